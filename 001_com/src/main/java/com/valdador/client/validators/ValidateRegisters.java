/*
 * Checks that every account in a dynamic table column belongs to the named accounting register by
 * querying view v_wf_konta. For each account with no match, it adds one global error. Connection
 * settings are read from Shark's properties once, when the class loads. Each validate call loads
 * the MySQL driver class and builds a DBI. The query work then runs inside withHandle, which opens
 * the handle and closes it after the callback.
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

@CustomValidator(description = "Walidator sprawdzający czy konta z tabeli dynamicznej należą do danego rejestru księgowego.", parameters = {"Nazwa rejestru", "Konto", "Alert"})
public class ValidateRegisters implements CustomValdadorFormValidator {

	// These static fields are set during class initialisation, so Shark and its properties must be
	// available before this validator is first loaded.
	private static final String URL = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_URL");
	private static final String USER = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_USER");
	private static final String PASSWORD = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_PASSWORD");
	
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		final String registerName = parameters[0].getValue();
		final String[] accounts = parameters[1].getValue().split(";");
		// Single quotes are stripped from the alert text before it is used in messages.
		final String alert = parameters[2].getValue().replaceAll("'", "");
		
		registerDriver();
		DBI dbi = new DBI(URL, USER, PASSWORD);
	
		dbi.withHandle(new VoidHandleCallback(){
			@Override
			public void execute(Handle handle) throws Exception {
				// split never returns null; an empty column gives one empty element, which the
				// hasText check below skips.
				if (accounts != null && accounts.length > 0) {
					Query<Map<String, Object>> reply = null;
					List<Integer> faultyRows = new ArrayList<Integer>();
					
					for (int i = 0; i < accounts.length; i++) {
						
						if (StringUtils.hasText(accounts[i])) {
							// Register name and account are bound as named parameters rather than
							// joined into the SQL text.
							reply = handle.createQuery("select konto from v_wf_konta where nazwa_rejestru=:register_name and konto=:account");
							reply.bind("register_name", registerName);
							reply.bind("account", accounts[i]);
							
							if (reply.list().isEmpty()) {
								// The row number is 1-based: for accounts "A;;B" with only B
								// missing, row 3 is reported.
								faultyRows.add(i+1);
							}
						}
					}
					
					if (!faultyRows.isEmpty()) {
						for (int i = 0; i < faultyRows.size(); i++) {
							// Each '@' in the alert is replaced by the row number, so "Row @
							// invalid" becomes "Row 3 invalid".
							errors.addGlobalError(alert.replace("@", String.valueOf(faultyRows.get(i))));
						}
					}
				}
			}
		});
	}
	
	// A missing driver class is only printed to stderr, not rethrown, so validate goes on to build
	// the DBI.
	private void registerDriver() {
		try
		{
			Class.forName("com.mysql.jdbc.Driver");
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}
}
