package com.valdador.client.integration.sap;

import com.valdador.cuf.search.custom.ParameterizedSimpleDataFinder;
import com.valdador.cuf.search.custom.SimpleDataFinder;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.SimpleFilter;
import com.valdador.pwfl.search.Sorter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * Supplies purchase order items for a lookup by PO number and/or vendor number, fetching them from
 * SAP and then dropping items already covered by active invoice processes. The lookup values come
 * from named parameters, not from the filters argument. The SAP rows are filtered in place against
 * a local query run once on a JNDI data source, and the remaining list becomes the result data and
 * total. If the local query cannot run, the SAP list is returned unfiltered; a failure in the SAP
 * call itself is rethrown as a RuntimeException.
 */
@Component
public class GetPOFromSAP extends ParameterizedSimpleDataFinder implements SimpleDataFinder {

	private Logger log = Logger.getLogger(getClass());

	@Override
	public CountedResult<Map<String, Object>> find(List<SimpleFilter> filters, List<Sorter> sorters, Integer start, Integer limit) {

		CountedResult<Map<String, Object>> result = new CountedResult<Map<String, Object>>();

		log.info("GetPOFromSAP.Find");

		String path = System.getProperty("java.library.path");
		log.debug("path:" + path);

		String po_material = "";

		String po_number = (String) getParameter("po_number");
		String vendor_number = (String) getParameter("vendor_number");
		// These three casts unbox Boolean, so a missing flag parameter throws NullPointerException
		// before any query runs.
		boolean raw_material = (Boolean) getParameter("raw_material");
		boolean additional_cost = (Boolean) getParameter("additional_cost");
		boolean correction = (Boolean) getParameter("correction");

		log.info("po_number:" + po_number);
		log.info("vendor_number:" + vendor_number);
		log.info("raw_material:" + raw_material);
		log.info("additional_cost:" + additional_cost);
		log.info("correction:" + correction);

		// With neither key given, the result carries a total of 0 and no data, and SAP is never
		// called.
		if ((StringUtils.isEmpty(vendor_number)) && (StringUtils.isEmpty(po_number))) {
			result.setTotal(0l);
			return result;
		}

		// pad the vendor number with leading zeros to 10 characters
		vendor_number = StringUtils.defaultString(vendor_number);
		po_number = StringUtils.defaultString(po_number);
		// Padding applies only to a non-empty number, e.g. "12345" becomes "0000012345"; numbers
		// already 10 characters or longer are left as they are.
		if (vendor_number.compareTo("") != 0)
			while (vendor_number.length() < 10) {
				vendor_number = "0".concat(vendor_number);
			}

		Connection connection = null;

		PreparedStatement stat = null;

		try {
		
			// The flags reach SAP as the strings "true" or "false".
			List<Map<String, Object>> listOfResults = SAPSynchronization.GetPurchaseOrderItems(po_number, vendor_number,
					po_material, String.valueOf(raw_material), String.valueOf(additional_cost), String.valueOf(correction));

			log.debug("Liczba znalezionych elementow: " + listOfResults.size());

			try {
				InitialContext initialContext = new InitialContext();
				// If the lookup fails the error is only logged and connection stays null, so
				// prepareStatement below fails inside the inner try and the SAP items are returned
				// without filtering.
				DataSource dataSource = (DataSource) initialContext.lookup("java:comp/env/PlusWorkflowResource");
				connection = dataSource.getConnection();
			} catch (Exception e) {
				log.trace("połączenie B\ufffdAD");
				log.error(e.getMessage(), e);
			}

			String t2_vendor_number = vendor_number;

			String t2_material = po_material;

			// "where 1=1" lets each optional filter below be appended uniformly with "and".
			String sQuery = "select f.processid, f.t2_po_number, f.vendor_number, f.t2_po_item, f.t2_po_quantity, f.t2_material, t2_freight_cond, t2_ref_doc,t2_ref_doc_it,t2_ref_doc_year, f.invoice_status"
					+ " from pm_idx_ko_fakt f"
					+ " inner join (select id from processes where description = 'Invoices flow process' and state='1000000') p on f.processid = p.id"
					+ " where 1=1 ";

			// Values are added in the same order as the ? placeholders they bind to, since the
			// binding loop uses list position plus one.
			List<String> queryParams = new ArrayList<String>();

			if (t2_vendor_number.length() > 0 || vendor_number.length() > 0) {
				sQuery += "and (vendor_number = ? or   vendor_number = ?)";
				queryParams.add(t2_vendor_number);
				queryParams.add(vendor_number);
			}

			if (po_number.length() > 0) {
				sQuery += "and f.t2_po_number = ? ";
				queryParams.add(po_number);
			}

			if (po_material.length() > 0) {
				sQuery += "and (f.t2_material = ? or f.t2_material = ?) ";
				queryParams.add(po_material);
				queryParams.add(t2_material);
			}

			sQuery += " order by f.t2_po_item";

			log.debug("sQuery: " + sQuery);

			try {
				// A scroll-insensitive result set is needed so beforeFirst can rewind it once per
				// SAP item in the loop below.
				stat = connection.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				for (int p = 0; p < queryParams.size(); p++) {
					stat.setString(p + 1, queryParams.get(p));
				}

				ResultSet ResultSet1 = stat.executeQuery();

				log.debug("wykonanie OK");

				String t2_po_number = "";
				String t2_po_item = "";
				String t2_po_quantity = "";
				double d_t2_po_quantity = 0.0;
				double suma_t2_po_quantity = 0.0;
				t2_material = "";
				String t2_freight_cond = "";

				String Rpo_number = "";
				String Rpo_item = "";
				String Rpo_quantity = "";
				double d_po_quantity = 0.0;
				String Rpo_material = "";
				String Rpo_freight_cond = "";

				log.debug("*********************");
				
				// drop SAP items whose quantity is already covered by active invoice processes
				for (int i = 0; i < listOfResults.size(); i++) {
					log.debug("i: " + i);
					Map<String, Object> wiersz = listOfResults.get(i);
					Rpo_number = (String) wiersz.get("po_number");
					Rpo_item = (String) wiersz.get("po_item");
					Rpo_quantity = String.valueOf(wiersz.get("po_quantity"));
					d_po_quantity = Double.parseDouble(Rpo_quantity);
					Rpo_material = (String) wiersz.get("po_material");
					Rpo_freight_cond = (String) wiersz.get("po_freight_cond");
					String Rt2_ref_doc = (String) wiersz.get("t2_ref_doc");
					String Rt2_ref_doc_it = (String) wiersz.get("t2_ref_doc_it");
					String Rt2_ref_doc_year = (String) wiersz.get("t2_ref_doc_year");

					suma_t2_po_quantity = 0.0;

					log.debug("item: " + Rpo_item + " quantity: " + Rpo_quantity + " material: " + Rpo_material + " freight_cond: "
							+ Rpo_freight_cond);

					if (d_po_quantity != 0.0)
						while (true) {
							log.debug("suma_t2_po_quantity: " + suma_t2_po_quantity);
							ResultSet1.beforeFirst();
							while (ResultSet1.next()) {
								t2_po_number = ResultSet1.getString("t2_po_number");
								t2_po_item = ResultSet1.getString("t2_po_item");

								t2_po_quantity = ResultSet1.getString("t2_po_quantity");
								t2_material = ResultSet1.getString("t2_material");
								t2_freight_cond = ResultSet1.getString("t2_freight_cond");

								String t2_ref_doc = ResultSet1.getString("t2_ref_doc");
								String t2_ref_doc_it = ResultSet1.getString("t2_ref_doc_it");
								String t2_ref_doc_year = ResultSet1.getString("t2_ref_doc_year");

								log.debug("item: " + t2_po_item + " quantity: " + t2_po_quantity + " material: " + t2_material
										+ " freight_cond: " + t2_freight_cond);
								// equals is called on the SAP-side values, so a null there throws
								// inside the inner try and stops filtering with the list only
								// partly processed.
								if (Rpo_number.equals(t2_po_number) && Rpo_item.equals(t2_po_item) && Rpo_material.equals(t2_material)
										&& Rpo_freight_cond.equals(t2_freight_cond) && (Rt2_ref_doc.equals(t2_ref_doc))
										&& (Rt2_ref_doc_it.equals(t2_ref_doc_it)) && (Rt2_ref_doc_year.equals(t2_ref_doc_year))) {
									d_t2_po_quantity = Double.parseDouble(t2_po_quantity);
									suma_t2_po_quantity += d_t2_po_quantity;
									log.debug("suma_t2_po_quantity: " + suma_t2_po_quantity);

									if (d_po_quantity <= suma_t2_po_quantity) {
										listOfResults.remove(wiersz);
										// Removing shifts the next item into slot i, so stepping
										// back keeps it from being skipped.
										i--;
										log.debug("usuniety");
										break;
									} else
										log.debug("nie usuniety");
								}
							}
							break;
						}
					log.debug("*********************");
				}
			} catch (Exception e) {
				log.debug("wykonanie BłąD sQuery: " + sQuery);
				log.error(e.getMessage(), e);
			}

			result.setData(listOfResults);
			// The total is the count left after filtering.
			result.setTotal(listOfResults.size());

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new RuntimeException(e);
		} finally {
			// Closing the statement also closes the result set it produced.
			try {
				if (stat != null)
					stat.close();
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
				log.error("Błąd podczas zamykania Statement/Conection.");
			}
		}

		return result;
	}

}
