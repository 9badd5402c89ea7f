/*
 * Provides contractor rows (nip, nazwa, adres, numer) from the view v_wf_kontrahenci, paged and
 * optionally filtered by typed text. getResults loads the MySQL driver and reads the URL, user and
 * password from the Shark engine properties. It then opens a new DBI and collects the rows into a
 * captured list inside a HandleCallback. Paging and size both rerun that full query.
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

public class ContractorNIPDataChooser implements DataChooser {
	
	/**
	 * Every page costs two or three full queries. For 40 rows, start 30 and limit 20, the end is
	 * min(50, 40) = 40, giving 10 rows.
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
		// The size is the length of a full result list.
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
				// Text that is null, empty or only whitespace gives every contractor. Any other
				// text, wrapped in %, may match nip, nazwa, adres or numer, and all four uses
				// share the single bound typed_text value.
				if (StringUtils.hasText(query)) {
					reply = handle.createQuery("select nip, nazwa, adres, numer from v_wf_kontrahenci where nip like :typed_text or nazwa like :typed_text or adres like :typed_text or numer like :typed_text");
					reply.bind("typed_text", "%" + query + "%");
				} else {
					reply = handle.createQuery("select nip, nazwa, adres, numer from v_wf_kontrahenci");
				}
				results.addAll(MapListUtils.convertLMSOToLMSS(reply.list()));
				// The list is what leaves the callback; this null is the required Void result.
				return null;
			}
		});
		return results;
	}
}
