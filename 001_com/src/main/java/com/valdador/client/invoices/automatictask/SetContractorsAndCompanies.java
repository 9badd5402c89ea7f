/*
 * Fills the advance-receiver, company, supplier and payment-form parameters of a workflow activity
 * by looking them up in an external MySQL database through JDBI. It sets the dataError flag to
 * "tak" whenever a lookup that applies finds nothing. execute first normalizes the flag, then runs
 * four lookups in a fixed order. Each lookup opens its own handle on one DBI built per call from
 * connection properties read when the class loads. A missing row gives an empty result instead of
 * an exception, and execute treats empty as an error; after normalization the flag is only ever
 * raised, so one failure marks the whole run.
 */
package com.valdador.client.invoices.automatictask;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;
import org.skife.jdbi.v2.Query;
import org.skife.jdbi.v2.tweak.VoidHandleCallback;
import org.springframework.util.StringUtils;

public class SetContractorsAndCompanies {
	
	public static Logger log = Logger.getLogger(SetContractorsAndCompanies.class);
	
	/**
	 * Read once during class initialization from the workflow engine's properties and shared by
	 * every call; changing the properties afterwards has no effect on this class.
	 */
	static String fullUrl = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_URL");
	static String user = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_USER");
	static String password = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_PASSWORD");
	
	public static void execute (AppParameter fullName, AppParameter advanceReceiver, 
			AppParameter companyNIP, AppParameter company, AppParameter companyId, 
			AppParameter nip, AppParameter supplier, AppParameter supplierAddress, 
			AppParameter contractorNumber, AppParameter paymentSymbol, AppParameter paymentName, 
			AppParameter dataError) {
	
		// Loads the MySQL driver class so DBI can resolve the JDBC URL when it opens a connection;
		// a missing driver is only logged and execution goes on.
		registerDriver();
		// One DBI per call; each lookup below opens and closes its own handle through withHandle.
		DBI dbi = new DBI(fullUrl, user, password);
		
		log.debug("*** Błąd danych na początku aplikacji zwracającej dane kontrahentów i spółek: "
				+ dataError.the_value);
			
		// Any incoming value except "tak", including null, becomes "nie", so an error raised
		// earlier is kept, and the lookups below can only set "tak", never clear it.
		if(!"tak".equals(dataError.the_value))
			dataError.the_value = "nie";

		
		// The receiver lookup is optional: a blank name skips it without an error, while a
		// non-blank name that is incomplete or has no match sets "tak".
		if (StringUtils.hasText(fullName.the_value.toString())) {
			String receiver = getAdvanceReceiver(dbi, (String) fullName.the_value);
				
			if( StringUtils.isEmpty(receiver) ) {
				dataError.the_value = "tak";
			} else {
				advanceReceiver.the_value = receiver;					
			}
		}
			

		// An empty map means either a blank NIP, where getCompanyData has already set the flag, or
		// no matching row; both end in "tak" here and leave company and companyId unchanged.
		Map<String, Object> companyData = getCompanyData(dbi, (String) companyNIP.the_value, dataError);
			
		if(companyData.size() < 1) {
			dataError.the_value = "tak";
		} else {
			log.debug("Nazwa spolki: " + companyData.get("nazwa"));
			// The keys are the column names from the select in getCompanyData, so renaming a
			// column there must be mirrored here.
			company.the_value = companyData.get("nazwa");
			log.debug("Symbol spolki: " + companyData.get("symbol"));
			companyId.the_value = companyData.get("symbol");
		}
			

		// Same rule as the company lookup: an empty map flags an error and leaves supplier,
		// supplierAddress and contractorNumber unchanged.
		Map<String, Object> contractorData = getContractorData(dbi, (String) nip.the_value, dataError);
		
		if(contractorData.size() < 1) {
			dataError.the_value = "tak";
		} else {
			supplier.the_value = contractorData.get("nazwa");
			supplierAddress.the_value = contractorData.get("adres");
			contractorNumber.the_value = contractorData.get("numer");
		}
		
		// An empty map, from a blank symbol or an unknown one, flags an error and leaves
		// paymentName unchanged.
		Map<String, Object> paymentData = getPaymentData(dbi, (String) paymentSymbol.the_value, dataError);
		
		if(paymentData.size() < 1) {
			dataError.the_value = "tak";
		} else {
			paymentName.the_value = paymentData.get("nazwa");
		}
		
		log.debug("*** Błąd danych na końcu aplikacji zwracającej dane kontrahentów i spółek: "
				+ dataError.the_value);
		
	}
	
	private static void registerDriver() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			log.debug("*** Nie znaleziono sterownika JDBC dla baz MySQL: " + e);
		}
	}

	/**
	 * Splits on a single space: the first token is the name and the second is the surname. An
	 * input with fewer than two tokens returns null, and any extra tokens are ignored, so "A B C" searches
	 * for name "A", surname "B". Returns null when no row matches.
	 */
	private static String getAdvanceReceiver(DBI dbi, final String fullName) {

		final String[] nameSurname = fullName.split(" ");
		if (nameSurname.length < 2) {
			log.debug("*** Niepełne imię i nazwisko zaliczkobiorcy: " + fullName);
			return null;
		}
		final String name = nameSurname[0];
		final String surname = nameSurname[1];
		// A final map is filled inside the callback because the anonymous class cannot assign to a
		// local variable of this method; it stays empty when nothing matches.
		final Map<String, Object> result = new HashMap<String, Object>();

		dbi.withHandle(new VoidHandleCallback() {
			public void execute(Handle handle) throws Exception {
				Query<Map<String, Object>> reply = handle
						.createQuery("select adresat from v_wf_zaliczkobiorcy where imie=:imie and nazwisko=:nazwisko");
				reply.bind("imie", name);
				reply.bind("nazwisko", surname);
				// Only the first matching row is copied, so when several people share the name and
				// surname, the receiver comes from whichever row the query returns first.
				if (reply.list().size() < 1) {
					log.debug("*** Nie znaleziono adresata dla zaliczkobiorcy: "
							+ name
							+ " "
							+ surname);
				} else {
					result.putAll(reply.first());
				}

			}
		});

		// Yields null when the map was left empty.
		return (String) result.get("adresat");
	}

	/**
	 * Returns nazwa and symbol of the company whose NIP matches, or an empty map; a blank or null
	 * NIP skips the query and sets dataError to "tak" directly.
	 */
	private static Map<String, Object> getCompanyData(DBI dbi,
			final String companyNIP, AppParameter dataError) {

		final Map<String, Object> result = new HashMap<String, Object>();

		if (StringUtils.hasText(companyNIP)) {
			dbi.withHandle(new VoidHandleCallback() {
				public void execute(Handle handle) throws Exception {
					Query<Map<String, Object>> reply = handle
							.createQuery("select nazwa, symbol from v_wf_spolki where nip=:nip");
					reply.bind("nip", companyNIP);
					if (reply.list().size() < 1) {
						log.debug("*** Nie znaleziono spółki o nipie: " + companyNIP);
					} else {
						result.putAll(reply.first());
						log.debug("Dane spolki: " + reply.first());
					}

				}
			});
		} else {
			log.debug("*** Nie podano nipu spółki.");
			dataError.the_value = "tak";
		}

		return result;
	}

	/**
	 * Returns nazwa, adres and numer of the contractor whose NIP matches, or an empty map; a blank
	 * or null NIP skips the query and sets dataError to "tak".
	 */
	private static Map<String, Object> getContractorData(DBI dbi, final String nip,
			AppParameter dataError) {

		final Map<String, Object> result = new HashMap<String, Object>();

		if (StringUtils.hasText(nip)) {
			log.debug("Podany NIP: " + nip);
			dbi.withHandle(new VoidHandleCallback() {
				public void execute(Handle handle) throws Exception {
					Query<Map<String, Object>> reply = handle
							.createQuery("select nazwa, adres, numer from v_wf_kontrahenci where nip=:nip");
					reply.bind("nip", nip);
					if (reply.list().size() < 1) {
						log.debug("*** Nie znaleziono kontrahenta o NIPie: " + nip);
					} else {
						result.putAll(reply.first());
					}

				}
			});
		} else {
			log.debug("*** Nie podano nipu kontrahenta.");
			dataError.the_value = "tak";
		}

		return result;
	}

	/**
	 * Returns nazwa of the payment form with the given symbol, or an empty map; a blank or null
	 * symbol skips the query and sets dataError to "tak".
	 */
	private static Map<String, Object> getPaymentData(DBI dbi,
			final String paymentSymbol, AppParameter dataError) {

		final Map<String, Object> result = new HashMap<String, Object>();

		if (StringUtils.hasText(paymentSymbol)) {
			dbi.withHandle(new VoidHandleCallback() {
				public void execute(Handle handle) throws Exception {
					Query<Map<String, Object>> reply = handle
							.createQuery("select nazwa from v_wf_formy_platnosci where symbol=:symbol");
					reply.bind("symbol", paymentSymbol);
					if (reply.list().size() < 1) {
						log.debug("*** Nie znaleziono formy płatności o symbolu: " + paymentSymbol);
					} else {
						result.putAll(reply.first());
					}

				}
			});
		} else {
			dataError.the_value = "tak";
			log.debug("*** Nie podano symbolu płatności.");
		}

		return result;
	}
	
}
