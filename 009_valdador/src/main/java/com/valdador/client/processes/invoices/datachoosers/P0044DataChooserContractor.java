/*
 * Builds an SQL query from a stored template chosen by the "dataType" custom key, runs it and
 * returns one page of rows. For VENDOR the template's vendor number, name, tax number, bank
 * account and company code placeholders are filled; any other type fills only @input@ with the
 * query text. Every inserted value passes through escapeSql, and an ORDER BY is added only for a
 * column name of plain characters. When an invoice date is given, each row also gets a due_date
 * from its payment term code. The full row count is kept per thread for getDataChooserResultSize.
 */
package com.valdador.client.processes.invoices.datachoosers;

import com.valdador.client.utils.P0044Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class P0044DataChooserContractor {

	/**
	 * Holds the row count of the last query run on each thread.
	 */
	private static final ThreadLocal<Integer> iloscWynikow = ThreadLocal.withInitial(() -> 0);

	public static Logger log = Logger.getLogger(P0044DataChooserContractor.class);

	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		
		String invoiceDate = mCriteria.get("invoice_date");
		String query = "";
		List<Map<String, String>> results = new ArrayList<Map<String,String>>();

		// Dane wejściowe okna wyboru
		String input = mCriteria.get("GetDataChooserContentServlet_parameter_query");
		String type = mCustomKeys.get("dataType");
		Boolean czyWykonacZapytanie = true;
		
		if (type.compareToIgnoreCase("VENDOR") == 0) {
			query = P0044Tools.getQueryFromDatabase("VENDOR_NORMAL");
			
			String vendor_number = mCriteria.get("vendor_number");
			// Missing criteria become empty strings, because String.replace throws on a null
			// replacement and escapeSql passes null through.
			if (vendor_number == null) {
				vendor_number = "";
			}
			String vendor_name = mCriteria.get("vendor_name");
			if (vendor_name == null) {
				vendor_name = "";
			}
			String vendor_tax_no = mCriteria.get("vendor_tax_no");
			if (vendor_tax_no == null) {
				vendor_tax_no = "";
			}
			String bank_account = mCriteria.get("bank_account");
			if (bank_account == null) {
				bank_account = "";
			}

			if (vendor_number.compareTo("") == 0 && vendor_name.compareTo("") == 0 && vendor_tax_no.compareTo("") == 0 && bank_account.compareTo("") == 0) {
			}
			
			String company_code = mCriteria.get("company_code");
			if (company_code == null) {
				company_code = "";
			}
			
			query  = query.replace("@vendor_number@", escapeSql(vendor_number.toLowerCase())).replace("@vendor_name@", escapeSql(vendor_name.toLowerCase()));
			query  = query.replace("@vendor_tax_no@", escapeSql(vendor_tax_no.toLowerCase())).replace("@bank_account@", escapeSql(bank_account.toLowerCase()));
			// Unlike the other vendor fields, the company code is inserted without lower-casing.
			query  = query.replace("@company_code@", escapeSql(company_code));
		} else {
			// Here the query text must be present, since it is lower-cased before insertion.
			query = P0044Tools.getQueryFromDatabase("VENDOR_TABLE").replace("@input@", escapeSql(input.toLowerCase()));
		}
		
		
		
		if (czyWykonacZapytanie) {
			
			// Sortowanie tylko po poprawnej nazwie kolumny
			if (sOrderProperty != null && sOrderProperty.compareTo("") != 0 && sOrderProperty.matches("[A-Za-z0-9_.]+")) {
				query = query.concat(" ORDER BY ").concat(sOrderProperty).concat(" ").concat("DESC".equalsIgnoreCase(sOrder) ? "DESC" : "ASC");
			}
	
			results = P0044Tools.executeInternalQuery(query);
			
			// Without an invoice date, or with an empty one, rows are returned without a due_date.
			if (invoiceDate != null) {
				if (invoiceDate.compareTo("") != 0) {
					for (Map<String, String> oneResult : results) {
						String payterm = oneResult.get("payment_termcode");
						oneResult.put("due_date", P0044Tools.generateDueDate(payterm, invoiceDate));
					}
				}
			}
		}
		
		iloscWynikow.set(results.size());
		// Example: 12 rows, start 10, limit 10 gives end 20, clamped to 12, so rows 10 and 11 come
		// back.
		int nEndItem = nStartItem + nLimit;
		if (nEndItem >= results.size()) {
			nEndItem = results.size();
		}

		return results.subList(nStartItem, nEndItem);
	}

	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return iloscWynikow.get();
	}

	// Podwaja apostrofy, aby wartość nie mogła zamknąć literału SQL.
	private static String escapeSql(String value) {
		// For example O'Brien becomes O''Brien, and null stays null.
		return value == null ? null : value.replace("'", "''");
	}

}
