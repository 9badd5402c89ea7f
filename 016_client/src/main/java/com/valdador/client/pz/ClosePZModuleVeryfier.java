/*
 * Checks the VAT rates of the records being saved against the distinct rates read from a database
 * table, and blocks the save when any rate is not among them. save first loads the allowed set
 * inside a Hibernate transaction through getAlowedVatSet. It then renders that set as bold HTML
 * with getAllowedVatText and scans each record's pz_vat value. The result starts as successful and
 * becomes a failure with an HTML message naming the rejected rates. Any exception during the check
 * also yields a failure carrying the exception message.
 */
package com.valdador.client.pz;

import com.valdador.cuf.sql.query.QueryExecutor;
import com.valdador.cuf.sql.query.SelectQuery;
import com.valdador.cuf.sql.query.type.SqlTypes;
import com.valdador.cuf.util.CufComponentFactory;
import com.valdador.plugin.pzmodule.api.dto.configuration.ConfigurationDto;
import com.valdador.plugin.pzmodule.api.info.SaveInfo;
import com.valdador.plugin.pzmodule.api.record.Record;
import com.valdador.plugin.pzmodule.api.result.CustomSaveResult;
import com.valdador.plugin.pzmodule.api.saver.record.CustomRecordSaver;
import com.valdador.pwfl.transaction.TransactionManagerFactory;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.enhydra.shark.api.SharkTransaction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class ClosePZModuleVeryfier implements CustomRecordSaver {

	private Logger log = LoggerFactory.getLogger(ClosePZModuleVeryfier.class);
	/**
	 * The procent column is read as a long scalar further down, so only whole-number rates reach
	 * the allowed set.
	 */
	private String VAT_LIST_QUERY = "select distinct procent from pm_client_musvat_matrix order by procent";

	@Override
	public CustomSaveResult save(SharkTransaction sharkTransaction, ConfigurationDto configuration, SaveInfo saveInfo,
			List<Record> attachedRecords) {

		CustomSaveResult customSaveResult = new CustomSaveResult();
		customSaveResult.setSuccess(true);
		try {
			Set<BigDecimal> vatSet = getAlowedVatSet();
			String allowedVatList = getAllowedVatText(vatSet);
			log.debug("allowedVatList: "+allowedVatList);

			StringBuffer bf = new StringBuffer();
			for (Record record : attachedRecords) {
				// pz_vat must hold a String that BigDecimal can parse; a null or non-numeric value
				// throws and ends in the catch below. Matching uses BigDecimal.equals, which also
				// compares scale, so "23.0" does not match an allowed 23.
				BigDecimal vatProcentage = new BigDecimal((String) record.get("pz_vat"));
				if (!vatSet.contains(vatProcentage)) {
					// Rejected rates are joined as a comma-separated list, e.g. 7 then 9 gives
					// "<b>7</b>, <b>9</b>"; a rate found on several records is listed once per
					// record.
					if (bf.length() == 0) {
						bf.append("<b>"+vatProcentage+"</b>");
					} else {
						bf.append(", ").append("<b>"+vatProcentage+"</b>");
					}
				}
			}


			// Any rejected rate turns the result into a failure; an empty record list leaves it
			// successful.
			if (bf.length() > 0) {
				customSaveResult.setSuccess(false);
				customSaveResult.setErrorMessage("Stawki VAT "+bf.toString()+" są nieprawidłowe. Proszę poprawić zgodnie z poniższą listą dostępnych stawek:<br>"+allowedVatList);
			}

		} catch (Exception e) {
			customSaveResult.setSuccess(false);
			customSaveResult.setErrorMessage("Błąd podczas weryfikacji stawek VAT: " + e.getMessage());
			log.error(e.getMessage(), e);
		}

		return customSaveResult;
	}

	/**
	 * Same joining rule as in save: only the first value has no leading separator, and an empty
	 * set gives an empty string.
	 */
	private String getAllowedVatText(Set<BigDecimal> vatSet) {
		StringBuffer bf = new StringBuffer("");
		for (BigDecimal value : vatSet) {
			if (bf.length() == 0) {
				bf.append("<b>"+value+"</b>");
			} else {
				bf.append(", ").append("<b>"+value+"</b>");
			}
		}
		return bf.toString();
	}

	private Set<BigDecimal> getAlowedVatSet() {
		final Set<BigDecimal> allowedVatSet = new HashSet<BigDecimal>();

		// The query runs in its own TransactionTemplate on the Hibernate transaction manager,
		// separate from the SharkTransaction passed to save.
		TransactionTemplate tt = new TransactionTemplate(TransactionManagerFactory.getHibernateTransactionManager());
		tt.execute(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {

				QueryExecutor executor = CufComponentFactory.getQueryExecutor();
				SelectQuery query = new SelectQuery();
				query.setQuery(VAT_LIST_QUERY);

				query.addScalar("procent", SqlTypes.LONG);

				List<Map<String,Object>> results = executor.list(query);
				log.debug("results: "+results);

				// A null result list leaves the set empty, so every record rate is then rejected.
				if (results != null) {
					for (Map<String,Object> row:results) {
						BigDecimal vat = new BigDecimal((long) row.get("procent"));
						if (vat != null) {
							allowedVatSet.add(vat);
						}
					}
				}
			}

		});

		return allowedVatSet;
	}
}
