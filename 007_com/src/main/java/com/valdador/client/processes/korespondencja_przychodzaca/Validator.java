/*
 * Validates the correspondence registration form and may store a new sender as a side effect. The
 * checks run in order: receipt date against registration date, the forwarding choice against the
 * chosen addressee, and, when no sender id is set, a name lookup in pm_client_nadawca. That lookup
 * either reports the senders already there or inserts the typed name. Field errors are added as
 * each check fails, while one summary message is kept in sResult and added as a global error at
 * the end.
 */
package com.valdador.client.processes.korespondencja_przychodzaca;

import com.valdador.client.validators.ValidatorTools;
import com.valdador.cuf.sql.query.DMLQuery;
import com.valdador.cuf.sql.query.ParamValue;
import com.valdador.cuf.sql.query.QueryExecutor;
import com.valdador.cuf.sql.query.type.SqlTypes;
import com.valdador.cuf.util.CufComponentFactory;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

@CustomValidator(description="Walidacja formularza rejestracji")
public class Validator implements CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(Validator.class);

	/**
	 * Shared by all instances and taken once, when the class loads.
	 */
	public static SQLFinder finder = FinderFactory.getSQLFinder();

	public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors,
			CustomParameter... customParameters) {

		Map<String, String> formValues = customActivityForm.getVariables();

		String sNadawcaId = formValues.get("nadawca_id");
		String sNadawca = formValues.get("nazwa_nadawcy");
		String sPodlegaPrzekazaniu = formValues.get("podlega_przekazaniu");
		String sAdresatLogin = formValues.get("adresat_login");

		String sResult = new String("");
		
		int size = 0;

		log.debug("Uruchamiam walidację dla procesu korespondencji" + sAdresatLogin + "|");

		int nCompareDate = ValidatorTools.compareDateInForm("data_wplywu", "data_rejestracji", customActivityForm, validationErrors);

		// A positive comparison is reported as a registration date earlier than the receipt date.
		if (nCompareDate > 0) {

			validationErrors.addFormFieldError("data_wplywu", "Data rejestracji nie może być wcześniejsza od daty wpływu");
			sResult = "Sprawdź formularz";
		}

		// Matches "TAK" exactly, including case; an empty addressee login counts as no addressee
		// chosen.
		if (sPodlegaPrzekazaniu.equals("TAK") && sAdresatLogin.equals("")) {
			sResult = "Rejestrowany dokument nie może zostać zarchiwizowany bez przekazania do Adresata. Proszę wybrać Adresata.";
		}

		// Only a sender without an id is looked up or stored; when an id is set, this whole block
		// is skipped.
		if (sNadawcaId.isEmpty()) {

			//sprawdzanie czy nadawca o podobnej nazwie jest juz w bazie
			SQLBuilder sqlBuilder = new SQLBuilder();

			sqlBuilder.setQuery("select nazwa_nadawcy from pm_client_nadawca ");
			sqlBuilder.addScalar("nazwa_nadawcy", StandardBasicTypes.STRING);

			// Uses the LIKE operator with the typed name as given; the number of rows found
			// appears in both messages.
			sqlBuilder.addFilter(new SimpleSQLFilter("nazwa_nadawcy", sNadawca, FilterOperator.LIKE));

			List<Map<String, Object>> data = finder.find(sqlBuilder);
			size = data.size();

			if (size > 0) {

				validationErrors.addFormFieldError("nazwa_nadawcy", 
						"Podany Nadawca jest już " + size + " w bazie. Proszę wybrać z listy.");

				sResult = "Nadawca " + sNadawca + " jest już " + size + " w bazie. Proszę wybrać Nadawcę z listy.";

			} else //dodanie nadawcy do bazy, poniewaz go nie ma
			{
				QueryExecutor queryExecutor = CufComponentFactory.getQueryExecutor();

				DMLQuery dmlQueryOUList = new DMLQuery();

				dmlQueryOUList.setQuery("insert into pm_client_nadawca (nazwa_nadawcy) values (:nazwa_nadawcy)");

				dmlQueryOUList.addParameter(new ParamValue("nazwa_nadawcy", sNadawca, SqlTypes.STRING));				
								
				log.debug("****************** wykonuje insert");
								
				// The insert runs during validation, before the global error is decided, and the
				// user is told about it through a field error on nazwa_nadawcy.
				queryExecutor.executeUpdate(dmlQueryOUList);
				
				//informacja poprzez walidacje
				validationErrors.addFormFieldError("nazwa_nadawcy","Dodano Nadawcę");
			}
		}

		// Later checks overwrite sResult, so only the last summary message that was set becomes
		// the global error.
		if (!sResult.isEmpty()) {

			validationErrors.addGlobalError(sResult);

		}

	}


}
