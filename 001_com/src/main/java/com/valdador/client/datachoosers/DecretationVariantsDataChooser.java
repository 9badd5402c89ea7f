/*
 * Returns decree variant header rows of one register from the view
 * v_wf_warianty_dekretacji_naglowek, paged and optionally narrowed by typed text. Unlike the other
 * choosers it selects every column, so the keys of each row map follow whatever the view defines.
 * getResults registers the MySQL driver, reads the Shark connection properties and runs a new
 * query on each call.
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

public class DecretationVariantsDataChooser implements DataChooser {
	
	/**
	 * Two or three getResults calls run here. For 3 rows, start 0 and limit 10, the end is min(10,
	 * 3) = 3.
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
		// Rerunning the full query is how the size is found.
		return getResults(mCriteria).size();
	}

	private List<Map<String, String>> getResults(Map<String, String> mCriteria) {
		this.registerDriver();
		final List<Map<String, String>> results = new ArrayList<>();
		final String query = mCriteria.get("GetDataChooserContentServlet_parameter_query");
		final String fullUrl = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_URL");
		final String user = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_USER");
		final String password = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_PASSWORD");
		// A missing id_rejestru binds null, and the equality test then matches nothing.
		final String registerSymbol = mCriteria.get("id_rejestru");
		
		final DBI dbi = new DBI(fullUrl, user, password);
		dbi.withHandle(new VoidHandleCallback() {
			@Override
			public void execute(Handle handle) throws Exception {
				Query<Map<String, Object>> reply = null;
				// Only wariant_dekretacji is searched with "%text%". Blank or null text lists
				// every variant of the register.
				if (StringUtils.hasText(query)) {
					reply = handle.createQuery("select * from v_wf_warianty_dekretacji_naglowek where symbol_rejestru=:register_symbol and wariant_dekretacji like :typed_text");
					reply.bind("typed_text", "%" + query + "%");
					reply.bind("register_symbol", registerSymbol);
				} else {
					reply = handle.createQuery("select * from v_wf_warianty_dekretacji_naglowek where symbol_rejestru=:register_symbol");
					reply.bind("register_symbol", registerSymbol);
				}
				// The rows, with whatever columns the view returns, go through
				// MapListUtils.convertLMSOToLMSS and are appended to the captured list.
				results.addAll(MapListUtils.convertLMSOToLMSS(reply.list()));
			}
		});
		return results;
	}
	
	private void registerDriver() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			// A missing driver class is printed and execution continues to the DBI call.
			e.printStackTrace();
		}
	}
}
