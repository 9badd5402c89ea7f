/*
 * Returns cost centre rows (konto, nazwa, symbol_spolki) for one company from the view v_wf_mpk,
 * paged and optionally filtered by typed text. The company comes from the id_spolki criterion and
 * is compared with symbol_spolki. getResults registers the MySQL driver, reads the connection
 * settings from the Shark properties and opens a new DBI on each call. The page and the size each
 * rerun the full query.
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

public class MPKDataChooser implements DataChooser {
	
	/**
	 * Each page makes two or three queries. For 30 rows, start 25 and limit 10, the end is min(35,
	 * 30) = 30, giving 5 rows.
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
		// The size is taken from a full result list.
		return getResults(mCriteria).size();
	}

	private List<Map<String, String>> getResults(Map<String, String> mCriteria) {
		final List<Map<String, String>> results = new ArrayList<>();
		final String query = mCriteria.get("GetDataChooserContentServlet_parameter_query");
		// When id_spolki is absent, null is bound and symbol_spolki = NULL selects nothing.
		final String companyId = mCriteria.get("id_spolki");
		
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
				// Blank or null text returns every cost centre of the company. Otherwise "%text%"
				// may match konto or nazwa, and the company condition still applies to both.
				if (StringUtils.hasText(query)) {
					reply = handle.createQuery("select konto, nazwa, symbol_spolki from v_wf_mpk where symbol_spolki=:id_spolki and (konto like :typed_text or nazwa like :typed_text)");
					reply.bind("typed_text", "%" + query + "%");
					reply.bind("id_spolki", companyId);
				} else {
					reply = handle.createQuery("select konto, nazwa, symbol_spolki from v_wf_mpk where symbol_spolki=:id_spolki");
					reply.bind("id_spolki", companyId);
				}
				results.addAll(MapListUtils.convertLMSOToLMSS(reply.list()));
				// This null satisfies HandleCallback<Void>; the data leave through results.
				return null;
			}
		});
		return results;
	}
}
