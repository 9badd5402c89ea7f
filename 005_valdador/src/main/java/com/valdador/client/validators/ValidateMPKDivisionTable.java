/*
 * Validates a cost-centre split table whose columns arrive as ';'-separated strings and are
 * matched row by row by index. When the SN column contains "S", it checks four things: a buyer
 * acronym exists when reinvoicing is "tak", the net amounts sum exactly to the invoice net amount,
 * and rows with certain account numbers have a registration number and a liter amount. If SN has
 * no "S", it reports the table as unfilled. Each failed check adds its own global error, so
 * several can appear together.
 */
package com.valdador.client.validators;

import com.valdador.client.ClientTools;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(

		description = "Walidacja tabeli podziału MPK.",
		parameters = {"Kwota netto dla MPK w PLN",
		"Refaktura",
		"Akronim nabywcy",
		"Kwota netto w PLN",
		"Konto",
		"Numer rejestracyjny",
		"Ilość litrów",
		"Rodzaj kosztu",
		"SN" }
		)
public class ValidateMPKDivisionTable implements CustomValdadorFormValidator {

	public static Logger log = Logger.getLogger(ValidateMPKDivisionTable.class);

	public void validate (CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {

		log.debug("Podział MPK Validator");

		String sNettoForMPKColumnValues = parameters[0].getValue();
		String sReinvoice = parameters[1].getValue();
		// No split limit here, so trailing empty cells are dropped. That is harmless because only
		// non-blank cells matter.
		String[] sBuyerAcronymColumn = parameters[2].getValue().split(";");
		Double dNettoPLN = Double.valueOf(parameters[3].getValue());
		List<String> sAccountNumberColumn = Arrays.asList(parameters[4].getValue().split(";"));
		// The -1 limit keeps trailing empty cells in these columns so their indexes stay aligned
		// with the account column and blank last rows are still seen.
		String[] sRegistrationNumbersColumn = parameters[5].getValue().split(";",-1);
		String[] sLiterAmountColumn = parameters[6].getValue().split(";",-1);
		String[] sTypeOfCostColumn = parameters[7].getValue().split(";",-1);
        List<String> lSN = Arrays.asList(parameters[8].getValue().split(";"));


		List<String> lAccNumbersForRegistrationNumberChecking = Arrays.asList( new String[]{"401-08-001", "401-08-002", "401-08-999" , "401-09-001", "402-02-002", "402-14-001", "402-14-002", "402-14-003", "402-99-018"});
		// The liter check applies only to this subset of the registration-checked accounts.
		List<String> lAccNumbersForLitersAmountChecking = Arrays.asList( new String[]{"401-08-001", "401-08-002", "401-08-999"});
		List<Integer> lIndexes = null;

		// contains needs an exact "S" entry, so "s" or " S" falls through to the unfilled-table
		// error.
		if (lSN.contains("S") && lSN != null) {

			if (sReinvoice.compareToIgnoreCase("tak") == 0 && !hasAtLeastOneNotBlankElement(sBuyerAcronymColumn)) {

				errors.addGlobalError("Proszę uzupełnić 'Akronim nabywcy' w przynajmniej jednym wierszu");
			}

			// Uses exact double inequality, so the split must sum to exactly the same double as
			// the net amount.
			if (ClientTools.sumValuesFromDTColumn(sNettoForMPKColumnValues) != dNettoPLN.doubleValue()) {

				errors.addGlobalError("Kwota netto w PLN nie została w całości rozpisana w tabeli podziału MPK");
			}

			lIndexes = getBlankAndComparedItemsIndexes(sAccountNumberColumn, lAccNumbersForRegistrationNumberChecking, sRegistrationNumbersColumn );

			if (!lIndexes.isEmpty()) {

				// Lists the cost type of each offending row, for example "Paliwo, Serwis".
				errors.addGlobalError("Proszę podać numer rejestracyjny dla wierszy o rodzaju kosztu: " + ArrayToStringWithSeparatorByIndexes(lIndexes, sTypeOfCostColumn, ", "));
			}

			lIndexes = getBlankAndComparedItemsIndexes(sAccountNumberColumn, lAccNumbersForLitersAmountChecking, sLiterAmountColumn);

			if (!lIndexes.isEmpty()) {

				errors.addGlobalError("Proszę podać ilość litrów dla wierszy o rodzaju kosztu: " + ArrayToStringWithSeparatorByIndexes(lIndexes, sTypeOfCostColumn, ", "));
			}

		} else {

			errors.addGlobalError("Proszę uzupełnić tabelę podziału MPK." );
		}
	}

	// Returns true at the first non-blank entry. An empty array, or one with only blank or
	// whitespace entries, gives false.
	boolean hasAtLeastOneNotBlankElement(String[] sTable) {

		for (String x : sTable) {

			if (StringUtils.isNotBlank(x)) {

				return true;
			}
		}
		return false;
	}

	// row indexes whose value is in ListForEqualChecking and whose cell in ListForBlankChecking is blank
	List<Integer> getBlankAndComparedItemsIndexes(List<String> ListForIndexes, List<String> ListForEqualChecking, String[] ListForBlankChecking) {


		List<Integer> Indexes = getIndexesForEqualListsElements(ListForIndexes,ListForEqualChecking);
		// Keeps only rows that are also blank in the checked column. Example: accounts
		// ["401-08-001", "500", "402-14-001"] with registrations ["", "", "ABC"] gives matches [0,
		// 2] and blanks [0, 1], leaving [0].
		Indexes.retainAll(getBlankItemsIndexes(ListForBlankChecking));

		return Indexes;
	}

	// Collects, in ascending order, the index of every element of ListForIndexes that appears
	// exactly in ListForChecking.
	List<Integer> getIndexesForEqualListsElements(List<String> ListForIndexes, List<String> ListForChecking) {
		List<Integer> lIndexes = new ArrayList<Integer>();

		for (int i = 0; i < ListForIndexes.size(); i++) {

			if (ListForChecking.contains(ListForIndexes.get(i))) {

				lIndexes.add(i);
			}
		}
		return lIndexes;
	}

	// Collects the indexes of null, empty or whitespace-only entries.
	List<Integer> getBlankItemsIndexes(String[] ListForIndexes) {

		List<Integer> lIndexes = new ArrayList<Integer>();

		for (int i = 0; i < ListForIndexes.length; i++) {

			if (StringUtils.isBlank(ListForIndexes[i])) {

				lIndexes.add(i);
			}
		}
		return lIndexes;
	}

	String ArrayToStringWithSeparatorByIndexes(List<Integer> Indexes, String[] Array, String Separator) {

		String sElements = "";

		for (Integer i : Indexes) {

			// Each element is prefixed with the separator, so indexes [0, 2] over ["Paliwo", "X",
			// "Serwis"] build ", Paliwo, Serwis".
			sElements = sElements + Separator + Array[i.intValue()];
		}
		// Drops the leading separator to give "Paliwo, Serwis". replaceFirst reads the separator
		// as a regex, which works for ", " because it has no special characters.
		sElements = sElements.replaceFirst(Separator, "");
		return sElements;
	}
}
