/*
 * Looks up the cost centre numbers and extra-balance accounts entered on a form in an external
 * MySQL database, and adds an alert for each entry with no match. Connection settings are read
 * once from the Shark properties when the class loads. Each validation registers the driver,
 * builds a DBI, and runs the two checks one after the other, each on its own handle.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.enhydra.shark.Shark;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;
import org.skife.jdbi.v2.Query;
import org.skife.jdbi.v2.tweak.VoidHandleCallback;
import org.springframework.util.StringUtils;

@CustomValidator(description = "Walidator sprawdzający czy podane numery MPK i kont pozabilansowych znajdują się w zewnętrznej bazie danych.", parameters = { "MPK",
		"Konto pozabilansowe", "Alert MPK", "Alert konta" })
public class ValidateCostCentersAndExtraBalanceAccounts implements CustomValdadorFormValidator {
	private static final String URL = Shark.getInstance().getProperties()
			.getProperty("EXTERNAL_BASE_URL");
	private static final String USER = Shark.getInstance().getProperties()
			.getProperty("EXTERNAL_BASE_USER");

	private static final String PASSWORD = Shark.getInstance().getProperties()
			.getProperty("EXTERNAL_BASE_PASSWORD");

	@Override
	public void validate(CustomActivityForm form, final ValidationErrors errors,
			CustomParameter... parameters) {

		// Loading the driver class lets JDBC resolve the MySQL URL; if the class is missing, the
		// stack trace is printed and validation still goes on to connect.
		registerDriver();

		// 1. Pobierz połączenie z bazą
		DBI dbi = new DBI(URL, USER, PASSWORD);

		// 2. sprawdz MPKi
		String[] costCenters = parameters[0].getValue().split(";", -1);
		String alert = parameters[2].getValue();
		validateCostCenters(dbi, costCenters, alert, errors);

		// 3. Sprawdz konta pozabilansowe
		String[] accounts = parameters[1].getValue().split(";", -1);
		// Alerts follow the column order: index 2 goes with the cost centres and index 3 with the
		// accounts.
		alert = parameters[3].getValue();
		validateExtraBalanceAccounts(dbi, accounts, alert, errors);
	}

	private void registerDriver() {
		try {
			// mysql driver
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void validateCostCenters(DBI dbi, final String[] costCenters,
			final String alert, final ValidationErrors errors) {
		// 1. Pobierz połączenie z bazą

		dbi.withHandle(new VoidHandleCallback() {
			@Override
			public void execute(Handle handle) throws Exception {
				Query<Map<String, Object>> reply = null;

				List<Integer> faultyRows = new ArrayList<>();

				// iteruj po wszystkich
				for (int i = 0; i < costCenters.length; i++) {

					// jesli nie jest puste
					if (StringUtils.hasText(costCenters[i])) {
						reply = handle
								.createQuery("select * from v_wf_mpk where konto=:account");
						// The value is bound as a named parameter rather than joined into the SQL
						// text.
						reply.bind("account", costCenters[i]);

						// sprawdz czy zapytanie podalo dane
						if (reply.list().isEmpty()) {
							// A row counts as faulty when the view returns nothing for it; numbers
							// are 1-based.
							faultyRows.add(i + 1);
						}

					}
				}

				// wyrzuc bledy
				if (!faultyRows.isEmpty()) {
					for (int i = 0; i < faultyRows.size(); i++) {
						// One global error is added per faulty row, with "@row" replaced by its
						// number, so missing cost centres in rows 1 and 3 give two errors.
						errors.addGlobalError(alert.replace("@row",
								String.valueOf(faultyRows.get(i))));
					}
				}
			}
		});

	}

	// Works like validateCostCenters but queries the view of extra-balance accounts.
	private void validateExtraBalanceAccounts(DBI dbi, final String[] accounts,
			final String alert, final ValidationErrors errors) {
		// 1. Pobierz połączenie z bazą

		dbi.withHandle(new VoidHandleCallback() {
			@Override
			public void execute(Handle handle) throws Exception {
				Query<Map<String, Object>> reply = null;

				List<Integer> faultyRows = new ArrayList<>();

				// iteruj po wszystkich
				for (int i = 0; i < accounts.length; i++) {

					// jesli nie jest puste
					if (StringUtils.hasText(accounts[i])) {
						reply = handle
								.createQuery("select * from v_wf_konta_pozabilansowe where konto=:account");
						reply.bind("account", accounts[i]);

						// sprawdz czy zapytanie podalo dane
						if (reply.list().isEmpty()) {
							faultyRows.add(i + 1);
						}

					}
				}

				// wyrzuc bledy
				if (!faultyRows.isEmpty()) {
					for (int i = 0; i < faultyRows.size(); i++) {
						errors.addGlobalError(alert.replace("@row",
								String.valueOf(faultyRows.get(i))));
					}
				}
			}
		});

	}
}
