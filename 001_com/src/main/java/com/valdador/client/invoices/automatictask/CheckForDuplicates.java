package com.valdador.client.invoices.automatictask;

import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.LogicOperator;
import com.valdador.pwfl.search.sql.SQLFilter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.workflow.process.ProcessFinder;
import com.valdador.pwfl.workflow.process.search.GroupIndexFilter;
import com.valdador.pwfl.workflow.process.search.IndexFilter;
import com.valdador.pwfl.workflow.process.search.SimpleIndexFilter;

import java.util.ArrayList;
import java.util.List;

import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/*
 * Aplikacja sprawdzająca faktury pod kątem duplikatów.
 */

public class CheckForDuplicates {

  /**
   * Only processes of this definition are searched for duplicates.
   */
  private static final String PROCESS_DEFINITION_ID = "proces_fak";
  private static final Logger log =
      LoggerFactory.getLogger(CheckForDuplicates.class);
  /**
   * The finder is fetched once, when the class loads, and is shared by all calls.
   */
  private static ProcessFinder processFinder = FinderFactory.getProcessFinder();

  public static void execute(AppParameter AP_ded_invoice_no,
      AppParameter AP_ded_contractor_no, AppParameter AP_invoice_issue_date,
      AppParameter AP_erp_document_id, AppParameter AP_duplicate,
      AppParameter AP_pId, AppParameter AP_has_data_error16) {

    /*
     * Duplikatem jest inny proces, który nie został odrzucony i ma to samo
     * id dokumentu albo tę samą datę wystawienia i numer kontrahenta, a do
     * tego ten sam numer faktury (bez względu na wielkość liter).
     */
    log.debug(
        "*** Błąd danych na początku aplikacji szukającej duplikatów: "
            + AP_has_data_error16.the_value);

    // All four values must be non-blank before any search runs. Otherwise AP_duplicate is left
    // untouched and the error flag is set to "tak".
    if (StringUtils.hasText((String) AP_ded_invoice_no.the_value)
        && StringUtils.hasText((String) AP_ded_contractor_no.the_value)
        && StringUtils.hasText((String) AP_invoice_issue_date.the_value)
        && StringUtils.hasText((String) AP_erp_document_id.the_value)) {
      // Zaczyna sie więc sprawdzenie - poprawnie zapelniono formularz
      List<com.valdador.pwfl.workflow.process.Process> processes = findDuplicates(
          (String) AP_pId.the_value, (String) AP_erp_document_id.the_value,
          (String) AP_ded_invoice_no.the_value, AP_invoice_issue_date.the_value,
          (String) AP_ded_contractor_no.the_value);

      // This path sets AP_duplicate to "tak" or "nie" but never changes the error flag.
      if (!processes.isEmpty()) {
        // Jezeli jakies znalezione duplikaty istnieje
        AP_duplicate.the_value = "tak";
      } else {
        AP_duplicate.the_value = "nie";
      }

    } else {
      // W przeciwnym razie ktos zapomnial wczesniej o czyms na formularzu!
      log.debug("*** Nr faktury: {}", AP_ded_invoice_no.the_value);
      log.debug("*** Nr kontrahenta: {}", AP_ded_contractor_no.the_value);
      log.debug("*** Data wystawienia faktury: {}",
          AP_invoice_issue_date.the_value);
      log.debug("*** Id dokumentu: {}", AP_erp_document_id.the_value);
      AP_has_data_error16.the_value = "tak";
    }

    log.debug("*** Błąd danych na końcu aplikacji szukającej duplikatów: "
        + AP_has_data_error16.the_value);

  }

  /**
   * The resulting filter is: processId != current AND akceptujacy_iii_stopnia != "odrzucona" AND
   * (id_dokumentu = ked_id OR (data_wystawienia_faktur = date AND nr_kontrahenta = contractor)).
   * The invoice number is not part of the index query.
   */
  private static List<com.valdador.pwfl.workflow.process.Process> findDuplicates(
      String processId, String ked_id, String invoiceNumber,
      Object invoiceIssueDate, String contractorNumber) {

    List<IndexFilter> filters = new ArrayList<>();

    GroupIndexFilter filterGroup1 = new GroupIndexFilter(LogicOperator.AND);
    GroupIndexFilter filterGroup2 = new GroupIndexFilter(LogicOperator.OR);
    GroupIndexFilter filterGroup3 = new GroupIndexFilter(LogicOperator.AND);

    // pomijamy biezacy proces
    filterGroup1.addFilter(new SimpleIndexFilter("processId",
        processId, FilterOperator.NOTEQ));
    // sprawdzamy, czy proces nie byl w przeszlosci juz odrzucony
    filterGroup1.addFilter(new SimpleIndexFilter(
        "akceptujacy_iii_stopnia",
        "odrzucona",
        FilterOperator.NOTEQ));
    // sprawdzamy id dokumentu jako pierwsze kryterium
    filterGroup2.addFilter(new SimpleIndexFilter("id_dokumentu",
        ked_id, FilterOperator.EQ));
    // sprawdzamy alternatywnie date wystawienia faktury
    filterGroup3.addFilter(new SimpleIndexFilter("data_wystawienia_faktur",
        invoiceIssueDate, FilterOperator.EQ));
    // razem z numerem kontrahenta
    filterGroup3.addFilter(new SimpleIndexFilter("nr_kontrahenta",
        contractorNumber, FilterOperator.EQ));
    // This nesting order places the OR group inside the AND group. Adding the filters flat would
    // change the logic.
    filterGroup2.addFilter(filterGroup3);
    filterGroup1.addFilter(filterGroup2);

    // wrzucamy te filtry calkowite do listy filtrow
    filters.add(filterGroup1);

    List<com.valdador.pwfl.workflow.process.Process> processes = processFinder
        .findByIndexes(PROCESS_DEFINITION_ID, filters);

    // The invoice number is compared after the fetch and ignores case, so "FV/1" and "fv/1" count
    // as the same invoice.
    processes = checkInvoiceNumbersIgnoringCase(processes, invoiceNumber);

    // Ilość znalezionych duplikatów.
    log.debug("*** Ilość znalezionych duplikatów faktury: " + processes.size());

    // Odpowiednio informacja z logami, jeśli mamy w bazie dane duplikaty.
    if (processes.size() > 0) {
      for (com.valdador.pwfl.workflow.process.Process process : processes) {
        log.debug("*** Znalezione duplikaty faktury: ");
        log.debug(process.getProcessId());
        log.debug((String) process.getIndexValue("id_dokumentu"));
        log.debug((String) process.getIndexValue("numer_faktury"));
        log.debug(process.getIndexValue("data_wystawienia_faktur").toString());
        log.debug((String) process.getIndexValue("nr_kontrahenta"));
      }

    }
    // Zwracamy liste znalezionych duplikatow
    return processes;
  }

  /**
   * Keeps only processes whose numer_faktury equals invoiceNumber ignoring case. A null index
   * value never matches. invoiceNumber is non-null because the caller checks it with hasText.
   */
  private static List<com.valdador.pwfl.workflow.process.Process> checkInvoiceNumbersIgnoringCase(
      List<com.valdador.pwfl.workflow.process.Process> processes,
      String invoiceNumber) {
    List<com.valdador.pwfl.workflow.process.Process> filteredProcesses =
        new ArrayList<>();
    for (com.valdador.pwfl.workflow.process.Process process : processes) {
      if (invoiceNumber
          .equalsIgnoreCase((String) process.getIndexValue("numer_faktury"))) {
        filteredProcesses.add(process);
      }
    }
    return filteredProcesses;
  }

}
