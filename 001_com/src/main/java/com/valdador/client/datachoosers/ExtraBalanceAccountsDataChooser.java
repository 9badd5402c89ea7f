/*
 * Lists off-balance account rows (konto, nazwa) from the view v_wf_konta_pozabilansowe, paged and
 * optionally filtered by typed text, with no register or company criterion. getResults loads the
 * MySQL driver, takes the URL and credentials from the Shark engine properties and opens a new
 * DBI. A callback then adds the rows to a captured list. Both interface methods rebuild that list
 * from scratch.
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

public class ExtraBalanceAccountsDataChooser implements DataChooser {
	
	/**
	 * Two or three full queries per page. For 15 rows, start 10 and limit 10, the end is min(20,
	 * 15) = 15, so 5 rows.
	 */
	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem,
			int nLimit, String sOrderProperty, String sOrder,
			Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		// one page of results, end index clamped to the result size
		return getResults(mCriteria).subList(nStartItem, nStartItem+nLimit<getResults(mCriteria).size()?nStartItem+nLimit:getResults(mCriteria).size());
	}

	@Override
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		// The count comes from the size of a full list.
		return getResults(mCriteria).size();
	}

	private List<Map<String, String>> getResults(Map<String, String> mCriteria) {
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
				// Null or blank text returns all accounts. Other text is wrapped in % and matched
				// against konto or nazwa, and a typed % or _ acts as a wildcard.
				if (StringUtils.hasText(query)) {
					reply = handle.createQuery("select konto, nazwa from v_wf_konta_pozabilansowe where konto like :typed_text or nazwa like :typed_text");
					reply.bind("typed_text", "%" + query + "%");
				} else {
					reply = handle.createQuery("select konto, nazwa from v_wf_konta_pozabilansowe");
				}
				results.addAll(MapListUtils.convertLMSOToLMSS(reply.list()));
				// The Void result is unused; the rows leave through the results list.
				return null;
			}
		});
		return results;
	}
}
