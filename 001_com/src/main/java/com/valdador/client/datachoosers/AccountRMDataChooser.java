/*
 * Lists account rows (konto, nazwa) of one register from the view v_wf_konta_4, paged and
 * optionally narrowed by typed text, in the same way as the other account chooser. getResults
 * registers the MySQL driver, takes the connection settings from the Shark engine properties and
 * runs a fresh query on each call. The page and the size are each worked out from a separate full
 * query.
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

public class AccountRMDataChooser implements DataChooser {
	
	/**
	 * Each getResults call here is a new query, two or three in all. Start 0 with limit 50 over 12
	 * rows gives an end of min(50, 12) = 12, so all 12 rows. A start past the size throws.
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
		// The count is taken from a full query's result list.
		return getResults(mCriteria).size();
	}

	private List<Map<String, String>> getResults(Map<String, String> mCriteria) {
		this.registerDriver();
		final List<Map<String, String>> results = new ArrayList<>();
		final String query = mCriteria.get("GetDataChooserContentServlet_parameter_query");
		final String fullUrl = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_URL");
		final String user = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_USER");
		final String password = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_PASSWORD");
		// The register is compared with =, so a missing id_rejestru (null) returns no rows.
		final String registerSymbol = mCriteria.get("id_rejestru");
		
		final DBI dbi = new DBI(fullUrl, user, password);
		dbi.withHandle(new VoidHandleCallback() {
			@Override
			public void execute(Handle handle) throws Exception {
				Query<Map<String, Object>> reply = null;
				// Blank or null text lists the whole register. Otherwise "%text%" is matched
				// against both konto and nazwa under one named parameter.
				if (StringUtils.hasText(query)) {
					reply = handle.createQuery("select konto, nazwa from v_wf_konta_4 where symbol_rejestru=:register_symbol and (konto like :typed_text or nazwa like :typed_text)");
					reply.bind("typed_text", "%" + query + "%");
					reply.bind("register_symbol", registerSymbol);
				} else {
					reply = handle.createQuery("select konto, nazwa from v_wf_konta_4 where symbol_rejestru=:register_symbol");
					reply.bind("register_symbol", registerSymbol);
				}
				// JDBI's column-to-Object rows are passed through MapListUtils.convertLMSOToLMSS,
				// and what it returns is appended to the captured list.
				results.addAll(MapListUtils.convertLMSOToLMSS(reply.list()));
			}
		});
		return results;
	}
	
	private void registerDriver() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
