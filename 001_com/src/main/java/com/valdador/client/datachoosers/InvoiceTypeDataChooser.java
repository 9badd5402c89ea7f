/*
 * Supplies invoice type rows (rodzaj_faktury, symbol_rodzaju_faktury) for one register, which is
 * identified by its name, nazwa_rejestru, rather than by a symbol. The view is
 * v_wf_rodzaje_faktur, and results are paged and optionally filtered by typed text. getResults
 * loads the MySQL driver, reads the Shark connection properties and runs a fresh query on every
 * call, so a page and its size come from separate queries.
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

public class InvoiceTypeDataChooser implements DataChooser {
	
	/**
	 * getResults is evaluated two or three times. For 6 rows, start 4 and limit 4, the end is
	 * min(8, 6) = 6, leaving 2 rows.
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
		// Size is the row count of a complete query.
		return getResults(mCriteria).size();
	}

	private List<Map<String, String>> getResults(Map<String, String> mCriteria) {
		final List<Map<String, String>> results = new ArrayList<>();
		final String query = mCriteria.get("GetDataChooserContentServlet_parameter_query");
		// nazwa_rejestru is read as given, and a missing key binds null, which matches no row
		// under =.
		final String registerName = mCriteria.get("nazwa_rejestru");
		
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
				// With text, "%text%" is tried against both type columns. Without it (null, empty
				// or blank) every type of the register is listed. Named parameters make the order
				// of the two bind calls irrelevant.
				if (StringUtils.hasText(query)) {
					reply = handle.createQuery("select rodzaj_faktury, symbol_rodzaju_faktury from v_wf_rodzaje_faktur where nazwa_rejestru=:registerName and (rodzaj_faktury like :typed_text or symbol_rodzaju_faktury like :typed_text)");
					reply.bind("registerName", registerName);
					reply.bind("typed_text", "%" + query + "%");
				} else {
					reply = handle.createQuery("select rodzaj_faktury, symbol_rodzaju_faktury from v_wf_rodzaje_faktur where nazwa_rejestru=:registerName");
					reply.bind("registerName", registerName);
				}
				results.addAll(MapListUtils.convertLMSOToLMSS(reply.list()));
				// Returns the required Void; rows are handed back through the captured list.
				return null;
			}
		});
		return results;
	}
}
