/*
 * Returns account rows (konto, nazwa) for one register from the view v_wf_konta in an external
 * database, a page at a time and optionally filtered by typed text. Both interface methods go
 * through getResults. Each call registers the MySQL JDBC driver, reads the URL and credentials
 * from the Shark engine properties, opens a new DBI and runs the query again, so nothing is cached
 * between calls.
 */
package com.valdador.client.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.client.utils.MapListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.enhydra.shark.Shark;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;
import org.skife.jdbi.v2.Query;
import org.skife.jdbi.v2.tweak.VoidHandleCallback;
import org.springframework.util.StringUtils;

public class AccountDataChooser implements DataChooser {
	
	/**
	 * Calls getResults two or three times, and each call is a separate query. With 25 rows, start
	 * 20 and limit 10, the end is min(30, 25) = 25, giving 5 rows. A negative start or a start
	 * above the size makes subList throw.
	 */
	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem,
			int nLimit, String sOrderProperty, String sOrder,
			Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		// one page of results, end index clamped to the result size
		return getResults(mCriteria).subList(nStartItem, nStartItem+nLimit<getResults(mCriteria).size()?nStartItem+nLimit:getResults(mCriteria).size());
	}

	@Override
	public int getDataChooserResultSize(Map<String, String> mCriteria,
			Map<String, String> mCustomKeys) {
		// The size comes from running the full query and counting the list, not from a SQL count.
		return getResults(mCriteria).size();
	}

	private List<Map<String, String>> getResults(Map<String, String> mCriteria) {
		this.registerDriver();
		final List<Map<String, String>> results = new ArrayList<>();
		final String query = mCriteria.get("GetDataChooserContentServlet_parameter_query");
		final String fullUrl = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_URL");
		final String user = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_USER");
		final String password = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_PASSWORD");
		// If id_rejestru is absent this is null, and symbol_rejestru = NULL matches no row, so the
		// list is empty.
		final String registerSymbol = mCriteria.get("id_rejestru");
		
		final DBI dbi = new DBI(fullUrl, user, password);
		dbi.withHandle(new VoidHandleCallback() {
			@Override
			public void execute(Handle handle) throws Exception {
				Query<Map<String, Object>> reply = null;
				// Null, empty or blank text takes the unfiltered branch. Other text is wrapped in
				// %, so it matches anywhere in konto or nazwa, and a typed % or _ also acts as a
				// wildcard.
				if (StringUtils.hasText(query)) {
					reply = handle.createQuery("select konto, nazwa from v_wf_konta where symbol_rejestru=:register_symbol and (konto like :typed_text or nazwa like :typed_text)");
					reply.bind("typed_text", "%" + query + "%");
					reply.bind("register_symbol", registerSymbol);
				} else {
					reply = handle.createQuery("select konto, nazwa from v_wf_konta where symbol_rejestru=:register_symbol");
					reply.bind("register_symbol", registerSymbol);
				}
				results.addAll(MapListUtils.convertLMSOToLMSS(reply.list()));
			}
		});
		return results;
	}
	
	private void registerDriver() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			// If the driver class is missing, the error is only printed and the DBI connection is
			// still attempted.
			e.printStackTrace();
		}
	}
}
