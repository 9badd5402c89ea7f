/*
 * Offers company rows (nip, nazwa, symbol) from the view v_wf_spolki, paged and optionally matched
 * against typed text, with no register or other criterion. getResults loads the MySQL driver,
 * reads the connection settings from the Shark properties, opens a new DBI and fills a list
 * through a callback. Both interface methods rebuild that list from a fresh query on every call.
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

public class CompanyDataChooser implements DataChooser {
	
	/**
	 * getResults runs two or three times for one page. For 8 rows, start 5 and limit 5, the end is
	 * min(10, 8) = 8, so 3 rows.
	 */
	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem,
			int nLimit, String sOrderProperty, String sOrder,
			Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		// one page of results, end index clamped to the result size
		return getResults(mCriteria).subList(nStartItem, nStartItem+nLimit<getResults(mCriteria).size()?nStartItem+nLimit:getResults(mCriteria).size());
	}

	@Override
	public int getDataChooserResultSize(Map<String, String> mCriteria,Map<String, String> mCustomKeys) {
		return getResults(mCriteria).size();
	}

	private List<Map<String, String>> getResults(Map<String, String> mCriteria) {
		// The list is final so that the anonymous callback can add rows to it; it is the only way
		// rows leave the callback.
		final List<Map<String, String>> results = new ArrayList<>();
		final String query = mCriteria.get("GetDataChooserContentServlet_parameter_query");
		
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		final String fullUrl = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_URL");
		final String user = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_USER");
		final String password = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_PASSWORD");
		
		DBI dbi = new DBI(fullUrl, user, password);
		dbi.withHandle(new HandleCallback<Void>() {
			@Override
			public Void withHandle(Handle handle) throws Exception {
				Query<Map<String, Object>> reply = null;
				// Null or blank text returns every company. Otherwise "%text%" is tried against
				// nip, nazwa and symbol, and a row matching any one of them is kept.
				if (StringUtils.hasText(query)) {
					reply = handle.createQuery("select nip, nazwa, symbol from v_wf_spolki where nip like :typed_text or nazwa like :typed_text or symbol like :typed_text");
					reply.bind("typed_text", "%" + query + "%");
				} else {
					reply = handle.createQuery("select nip, nazwa, symbol from v_wf_spolki");
				}
				results.addAll(MapListUtils.convertLMSOToLMSS(reply.list()));
				// The returned Void is ignored; the results list carries the data out.
				return null;
			}
		});
		return results;
	}
}
