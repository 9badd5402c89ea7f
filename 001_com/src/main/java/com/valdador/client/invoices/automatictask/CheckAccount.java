package com.valdador.client.invoices.automatictask;

import java.util.regex.Pattern;

import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Checks the bank account number on the form and rewrites the 26-digit form into the spaced form.
 */
public class CheckAccount {

  private static final Logger log = LoggerFactory.getLogger(CheckAccount.class);

  /*
   * Sprawdź poprawność formatu wpisanego numeru konta, pomiń puste formularze.
   * Dozwolone są dwa formaty: 26 cyfr bez spacji albo numer ze spacjami
   * w układzie 2 cyfry i sześć grup po 4 cyfry. Numer bez spacji zostaje
   * sformatowany do postaci ze spacjami. Jeżeli numer nie spełnia żadnego
   * z warunków, ustawiany jest błąd danych.
   */

  public static void execute(AppParameter AP_bank_account,
      AppParameter AP_has_data_error2) {

    // The parameter value must be a String. Any other type throws ClassCastException here.
    String numerKonta = (String) AP_bank_account.the_value;

    // A null, empty or whitespace-only value is skipped without setting the error flag.
    if (StringUtils.hasText(numerKonta)) {
      log.debug("Konto bankowe: {}", numerKonta);
      log.debug("Dlugosc: {}", numerKonta.length());

      // zezwalamy na numer bez spacji, 26 cyfr po 0-9
      Pattern PmumberWithoutSpaces = Pattern.compile("[0-9]{26}"); // expected:
                                                                   // 999999...
      // zezwalamy na numer ze spacjami, do tego wybranym sposobem
      Pattern PmumberWithSpaces = Pattern.compile(
          "[0-9]{2}\\s[0-9]{4}\\s[0-9]{4}\\s[0-9]{4}\\s[0-9]{4}\\s[0-9]{4}\\s[0-9]{4}"); // expected:
                                                                                         // 99
                                                                                         // 9999
                                                                                         // 9999
                                                                                         // 9999
                                                                                         // 9999
                                                                                         // 9999
                                                                                         // 9999

      // Numer konta nie jest w formacie ze spacjami
      if (!PmumberWithSpaces.matcher(numerKonta).matches()) {
        // This is reached only when the spaced form fails. matches() needs the whole string to
        // fit, so 25 digits, letters or other grouping set the error flag. Any whitespace, such as
        // a tab, counts as a separator in the spaced form, and such a value is left unchanged.
        if (PmumberWithoutSpaces.matcher(numerKonta).matches()) {
          formatAccountNumber(AP_bank_account);
        } else {
          log.debug("Numer konta nie jest poprawny!");
          // The flag is only ever set to "tak" here. A valid number does not reset an earlier
          // value.
          AP_has_data_error2.the_value = "tak";
        }
      }
    }
  }

  /**
   * The value must be exactly 26 digits. For example "12345678901234567890123456" becomes "12 3456
   * 7890 1234 5678 9012 3456".
   */
  private static void formatAccountNumber(AppParameter AP_bank_account) {
    String numerKonta = (String) AP_bank_account.the_value;
    StringBuilder sb = new StringBuilder();

    sb.append(numerKonta.substring(0, 2)).append(" ");
    sb.append(numerKonta.substring(2, 6)).append(" ");
    sb.append(numerKonta.substring(6, 10)).append(" ");
    sb.append(numerKonta.substring(10, 14)).append(" ");
    sb.append(numerKonta.substring(14, 18)).append(" ");
    sb.append(numerKonta.substring(18, 22)).append(" ");
    sb.append(numerKonta.substring(22, 26));

    log.debug("Sformatowany numer konta: {}", sb.toString());

    AP_bank_account.the_value = sb.toString();
  }

}
