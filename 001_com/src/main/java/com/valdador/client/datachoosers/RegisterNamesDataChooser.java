/*
 * Lists the distinct pairs of nazwa_rejestru and symbol_rejestru from the v_wf_rodzaje_faktur view
 * for a data chooser, optionally narrowed by the typed text. Both public methods call getResults,
 * which takes the connection settings from the Shark properties and queries through a JDBI handle.
 * It then converts the rows to string maps, so the size and each page are computed over a freshly
 * read list.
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
import org.skife.jdbi.v2.tweak.HandleCallback;
import org.springframework.util.StringUtils;

public class RegisterNamesDataChooser implements DataChooser {

	/**
	 * Ordering arguments and mCustomKeys are not used. The end index is the smaller of start plus
	 * limit and the list size: 8 rows, start 5 and limit 10 give rows 5 to 7.
	 */
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
			String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {

		return getResults(mCriteria).subList(nStartItem,
				nStartItem + nLimit < getResults(mCriteria).size() ? nStartItem + nLimit : getResults(mCriteria).size());

	}

	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return getResults(mCriteria).size();
	}

	/**
	 * Every call opens its own DBI and builds a new list. The search text is read from the chooser
	 * servlet's query parameter.
	 */
	private List<Map<String, String>> getResults(final Map<String, String> mCriteria) {

		final List<Map<String, String>> results = new ArrayList<Map<String, String>>();
		final String query = mCriteria.get("GetDataChooserContentServlet_parameter_query");

		try {
			// A missing driver class is only printed, and execution continues to the connection.
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		String fullUrl =Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_URL");
		String user = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_USER");
		String password = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_PASSWORD");
		
		DBI dbi = new DBI(fullUrl, user, password);
		dbi.withHandle(new HandleCallback<Void>() {
			@Override
			public Void withHandle(Handle handle) throws Exception {
				Query<Map<String, Object>> reply = null;
				// Blank or null text runs the unfiltered query. Otherwise "%text%" is bound to
				// both LIKE conditions through one named parameter, and DISTINCT collapses
				// repeated register pairs.
				if (StringUtils.hasText(query)) {
					reply = handle.createQuery("select distinct nazwa_rejestru, symbol_rejestru from v_wf_rodzaje_faktur where nazwa_rejestru like :typed_text  or symbol_rejestru like :typed_text");
					reply.bind("typed_text", ("%" + query + "%"));
				} else {
					reply = handle
							.createQuery("select distinct nazwa_rejestru, symbol_rejestru from v_wf_rodzaje_faktur");
				}
				results.addAll(MapListUtils.convertLMSOToLMSS(reply.list()));
				// Null satisfies the Void callback; the rows reach the caller through the captured
				// results list.
				return null;
			}
		});
		return results;
	}
}
