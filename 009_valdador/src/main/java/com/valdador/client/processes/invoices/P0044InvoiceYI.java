/*
 * Turns one YI-type invoice, given as process variables plus its line rows, into an ordered
 * batch-input (BDC) parameter table that drives a posting transaction screen by screen. The single
 * static method first gathers header and vendor fields. It then builds several per-row lists, each
 * the same length as the invoice table, where null marks a screen that a row should skip. A merge
 * step walks those lists by index and emits, for each non-null map, a screen-start row followed by
 * one FNAM/FVAL row per non-empty field. It closes with fixed rows that post and confirm the
 * document, and amounts are reformatted through P0044Tools while dates are converted from
 * year-month-day strings.
 */
package com.valdador.client.processes.invoices;

import com.valdador.client.utils.P0044Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds only static members and keeps no state between calls, so each call builds its table from
 * its arguments alone.
 */
public class P0044InvoiceYI {

	
	/**
	 * Shared class logger, used for row amounts that fail to parse and for any exception that
	 * stops the table from being built.
	 */
	public static Logger log = Logger.getLogger(P0044InvoiceYI.class);
	
	/**
	 * 
	 * @param processContext - zmienne procesowe danej faktury
	 * @param invoiceTable - wiersze danej faktury
	 * @return lista parametrów BDC dla faktury typu YI
	 */
	public static ArrayList<HashMap<String, Object>> YI_PrepareParameterTable(Map<String, Object> processContext, List<Map<String, String>> invoiceTable) {
		// Result list: each element is either a screen-start row (PROGRAM, DYNPRO, DYNBEGIN="X")
		// or a field row (FNAM, FVAL), and list order is the order in which screens are filled.
		// Any exception inside the try block is logged, and the rows added before it are returned.
		ArrayList<HashMap<String, Object>> tableOfParameters = new ArrayList<HashMap<String, Object>>();
		// gross_value must be stored as a Double, because it is cast and later unboxed. Its sign
		// picks the header posting key and whether the zero-total path is taken.
		Double invoiceSum = (Double) processContext.get("gross_value");
		Double invoiceSumAbs = P0044Tools.absoluteValue(invoiceSum);
		String vendor_number = (String) processContext.get("vendor_number");
		String company_code = (String) processContext.get("company_code");
		String currency = (String) processContext.get("currency");
		String invoice_type = (String) processContext.get("invoice_type_id");
		
		HashMap<String, Object> headerData = new HashMap<String, Object>();
		HashMap<String, Object> vendorData = new HashMap<String, Object>();
		// Per-row lists filled by the passes below. Each pass adds exactly one entry per invoice
		// row, a map or null, so index i in every list refers to the same invoice row when they
		// are merged.
		ArrayList<HashMap<String, Object>> listOfItems = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> listOfAssets = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> listOfVat = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> listOfGlAccount = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> listOfCodeblock = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> listOfCopablock = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> listOfCopablock2 = new ArrayList<HashMap<String, Object>>();
		
		// Input dates arrive as yyyy-MM-dd. ddMMyy feeds the document and posting dates,
		// dd.MM.yyyy the tax and reversal dates, and MM the posting period.
		SimpleDateFormat sdfWf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfSap = new SimpleDateFormat("ddMMyy");
		SimpleDateFormat sdfSap2 = new SimpleDateFormat("dd.MM.yyyy");
		SimpleDateFormat sdfSapMonth = new SimpleDateFormat("MM");
		try {
			//Przetworzenie wykorzystywanych dat
			Date invoiceDate = sdfWf.parse((String) processContext.get("invoice_date"));
			Date postingDate = sdfWf.parse((String) processContext.get("posting_date"));
			Date taxDate = sdfWf.parse((String) processContext.get("tax_date"));
			// Dane do główki dokumentu
			headerData.put("BDC_OKCODE", "=SB");
			headerData.put("BKPF-BLDAT", sdfSap.format(invoiceDate));
			headerData.put("BKPF-BLART", processContext.get("invoice_type_id"));
			headerData.put("BKPF-BUKRS", processContext.get("company_code"));
			headerData.put("BKPF-BUDAT", sdfSap.format(postingDate));
			headerData.put("BKPF-MONAT", sdfSapMonth.format(postingDate));
			headerData.put("BKPF-WAERS", processContext.get("currency"));
			String invoiceNo = (String) processContext.get("invoice_no");
			// The reference field is cut to its first 16 characters: a 20-character invoice number
			// keeps characters 0 to 15 and drops the last four.
			if(invoiceNo.length() > 16) {
				invoiceNo = invoiceNo.substring(0, 16);
			}
			headerData.put("BKPF-XBLNR", invoiceNo);
			// The exchange rate is written with a decimal comma, so 4.25 becomes "4,25".
			headerData.put("BKPF-KURSF", String.valueOf((Double) processContext.get("exchange_rate")).replace(".", ","));
			// The header posting key follows the gross sign: 100.0 gives "01" and -100.0 gives
			// "11". A total of 0.0 leaves it empty, so the key is dropped from the output like
			// every empty value.
			String RF05A_NEWBS = "";
			if(invoiceSum > 0) {
				RF05A_NEWBS = "01";
			} else if(invoiceSum < 0) {
				RF05A_NEWBS = "11";
			}
			headerData.put("RF05A-NEWBS", RF05A_NEWBS);
			// With a non-zero total the "CUST-" prefix is removed, so "CUST-4711" becomes "4711";
			// with a zero total the account is blanked, which also keeps it out of the output. The
			// local vendor_number is reused later for the asset transaction type, so that check
			// sees the stripped or blank value.
			if(invoiceSumAbs.compareTo((Double)(0.0)) != 0) {
				if(vendor_number.startsWith("CUST-")) {
					vendor_number = vendor_number.substring(5);
				}
			} else {
				vendor_number = "";
			}
			headerData.put("RF05A-NEWKO", vendor_number);
			// The tax date is written twice in dd.MM.yyyy form, once as header text and once as
			// the VAT date.
			headerData.put("BKPF-BKTXT", sdfSap2.format(taxDate));
			headerData.put("BKPF-VATDATE", sdfSap2.format(taxDate));
			headerData.put("RF05A-PARGB", "");
			
			// reversal_date is parsed the same way as the other dates, so it must be present too.
			// The reversal date and reason code go into the header.
			Date reversalDate = sdfWf.parse((String) processContext.get("reversal_date"));
			headerData.put("BKPF-STODT", sdfSap2.format(reversalDate));
			headerData.put("BKPF-STGRD", "05");
			// Dane dostawcy
			
			Boolean include = true;
			
			// The vendor screen is built only for a non-zero total. Setting the map to null below
			// is what makes the merge step leave out the vendor screen entirely.
			if(invoiceSumAbs.doubleValue() == 0.0) include = false;
			
			if(include){
				vendorData.put("BDC_OKCODE", "=ZK");
				// Formatted and rounded through P0044Tools for the company code and currency,
				// the same way as the row amounts.
				vendorData.put("BSEG-WRBTR", P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency, invoiceSumAbs));
				vendorData.put("BSEG-ZLSPR", processContext.get("payment_block"));
				vendorData.put("BSEG-KIDNO", processContext.get("kid"));
				vendorData.put("BSEG-SGTXT", processContext.get("invoice_no"));
				vendorData.put("BSEG-REBZG", "");
				vendorData.put("BSEG-ZLSCH", "");
				vendorData.put("BSEG-GSBER", "");
				vendorData.put("BSEG-ZTERM", "0001");
				// due_date is copied exactly as stored in the context, without the conversion
				// applied to the header dates.
				vendorData.put("BSEG-ZFBDT", processContext.get("due_date"));	
			} else {
				vendorData = null;
			}
			/**
			 *  PARAM_1_1
			 */
			for(int i = 0; i < invoiceTable.size(); i++) {
				// First pass: builds one item-selection entry per row, holding a posting key, an
				// account and, for asset rows, a transaction type.
				Map<String, String> invoiceRow = invoiceTable.get(i);
				String RF05A_NEWBS1 = "";
				String RF05A_NEWKO = "";
				String RF05A_NEWBW = "";
				Double netSum = 0.0;
				// The net amount comes from t1_net_amount, falling back to t2_net_amount when that
				// is empty. An empty or unparsable value leaves netSum at 0.0, which counts as
				// non-negative below. The later passes repeat the same lookup.
				String sNetSum = invoiceRow.get("t1_net_amount");
				if(sNetSum.compareTo("") == 0) {
					sNetSum = invoiceRow.get("t2_net_amount");
				}
				if(sNetSum.compareTo("") != 0) {
					try{
						netSum = Double.valueOf(sNetSum);
					} catch(NumberFormatException ex) {
						log.info("Nie uda\u0142o si\u0119 sparsowa\u0107 kwoty na liczb\u0119. String to: ".concat(sNetSum));
					}
				}
				// t1_asset must be present in every row: an empty string marks a general-ledger
				// row, any other value an asset row.
				String asset = invoiceRow.get("t1_asset");
				// JEŚLI TOTAL JEST ZEROWY
				if(invoiceSumAbs.compareTo((Double)(0.0)) == 0) {
					// WARUNEK 2.1
					if(asset.compareTo("") != 0) { // JEŚLI TO ŚRODEK TRWAŁY
						// With a zero total, asset rows get "75" when negative and "70" otherwise;
						// other rows get "50" or "40".
						if(netSum < 0) { // JEŚLI KWOTA POZYCJI UJEMNA
							RF05A_NEWBS1 = "75";
						} else { // JEŚLI KWOTA POZYCJI NIEUJEMNA
							RF05A_NEWBS1 = "70";
						}
					// WARUNEK 2.2
					} else { // JEŚLI TO NIE ŚRODEK TRWAŁY
						if(netSum < 0) { // JEŚLI KWOTA POZYCJI UJEMNA
							RF05A_NEWBS1 = "50";							
						} else { // JEŚLI KWOTA POZYCJI NIEUJEMNA
							RF05A_NEWBS1 = "40";
						}
					}
				// JEŚLI TOTAL NIE JEST ZEROWY
				} else {
					// WARUNEK 1.1
					if(asset.compareTo("") != 0) { // JEŚLI TO ŚRODEK TRWAŁY
						// With a non-zero total the keys are swapped. For a total of 500.0, a
						// non-asset row of 200.0 gets "50" and one of -30.0 gets "40", while an
						// asset row of 200.0 gets "75".
						if(netSum < 0) { // JEŚLI KWOTA POZYCJI UJEMNA
							RF05A_NEWBS1 = "70";
						} else { // JEŚLI KWOTA POZYCJI NIEUJEMNA
							RF05A_NEWBS1 = "75";
						}
					// WARUNEK 1.2
					} else { // JEŚLI TO NIE ŚRODEK TRWAŁY
						if(netSum < 0) { // JEŚLI KWOTA POZYCJI UJEMNA
							RF05A_NEWBS1 = "40";
						} else { 
							RF05A_NEWBS1 = "50";
						}
					}
				}
				// General-ledger rows post to t1_account and leave the transaction type empty, so
				// that field is not emitted.
				if(asset.compareTo("") == 0) {
					// WARUNEK 1.3
					RF05A_NEWKO = invoiceRow.get("t1_account"); // GL ACCOUNT
				} else {
					// Asset rows post to the asset number with "-0" appended, so "1234" becomes
					// "1234-0". The transaction type is "100", or "122" when the vendor number,
					// after prefix removal, starts with "A".
					RF05A_NEWKO = asset.concat("-0"); // ŚRODEK TRWAŁY
					RF05A_NEWBW = "100";
					if(vendor_number.startsWith("A")) {
						RF05A_NEWBW = "122";
					}
				}
				HashMap<String, Object> oneData = new HashMap<>();
				// Fields set to "" here, such as NEWUM and NEWBK, never reach the output, because
				// the merge step drops empty values.
				oneData.put("BDC_OKCODE", "/00");
				oneData.put("RF05A-NEWBS", RF05A_NEWBS1);
				oneData.put("RF05A-NEWKO", RF05A_NEWKO);
				oneData.put("RF05A-NEWUM", "");
				oneData.put("RF05A-NEWBW", RF05A_NEWBW);
				oneData.put("RF05A-NEWBK", "");
				listOfItems.add(oneData);
			}
			/**
			 * PARAM_1_2
			 */
			for(int i = 0; i < invoiceTable.size(); i++) {
				// Second pass: only rows with an asset get an asset-detail map; all other rows get
				// null so the indexes stay aligned.
				Map<String, String> invoiceRow = invoiceTable.get(i);
				Boolean include1 = false;
				String asset = invoiceRow.get("t1_asset");
				if(asset.compareTo("") != 0) {
					include1 = true;
				}
				
				if(include1) {
					Double rowAmount = 0.0;
					String sRowAmount = invoiceRow.get("t1_net_amount");
					if(sRowAmount.compareTo("") == 0) {
						sRowAmount = invoiceRow.get("t2_net_amount");
					}
					if(sRowAmount.compareTo("") != 0) {
						try{
							rowAmount = Double.valueOf(sRowAmount);
						} catch(NumberFormatException ex) {
							log.info("Nie uda\u0142o si\u0119 przetworzy\u0107 zmiennej na liczb\u0119, string to: ".concat(sRowAmount));
						}
					}
					String vat_code = invoiceRow.get("t1_vat_code");
					if(vat_code.compareTo("") == 0) {
						vat_code = invoiceRow.get("t2_vat_code");
					}
					// konwersja kwoty
					Double rowAmountAbs = P0044Tools.absoluteValue(rowAmount);
					// The amount is made positive before formatting, since the posting key already
					// carries the debit or credit side. A row of -30.0 is sent as the rounded form
					// of 30.0.
					String sAmount = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency, rowAmountAbs);
					
					HashMap<String, Object> oneData = new HashMap<>();
					oneData.put("BDC_OKCODE", "=ZK");
					oneData.put("BSEG-WRBTR", sAmount);
					oneData.put("BSEG-MWSKZ", vat_code);
					oneData.put("BSEG-SGTXT", invoiceRow.get("t1_text"));
					oneData.put("BSEG-ZUONR", "");
					oneData.put("DKACB-FMORE", "");
					listOfAssets.add(oneData);
				} else {
					listOfAssets.add(null);
				}
			}
			
			/**
			 * PARAM_1_3
			 */
			for(int i = 0; i < invoiceTable.size(); i++) {
				Map<String, String> invoiceRow = invoiceTable.get(i);
				Boolean include1 = false;
				if(include1) {
					Double rowAmount = 0.0;
					String sRowAmount = invoiceRow.get("t1_net_amount");
					if(sRowAmount.compareTo("") == 0) {
						sRowAmount = invoiceRow.get("t2_net_amount");
					}
					if(sRowAmount.compareTo("") != 0) {
						try{
							rowAmount = Double.valueOf(sRowAmount);
						} catch(NumberFormatException ex) {
							log.info("Nie uda\u0142o si\u0119 przetworzy\u0107 zmiennej na liczb\u0119, string to: ".concat(sRowAmount));
						}
					}
					String vat_code = invoiceRow.get("t1_vat_code");
					if(vat_code.compareTo("") == 0) {
						vat_code = invoiceRow.get("t2_vat_code");
					}
					// konwersja kwoty
					Double rowAmountAbs = P0044Tools.absoluteValue(rowAmount);
					String sAmount = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency, rowAmountAbs);
					
					HashMap<String, Object> oneData = new HashMap<>();
					oneData.put("BDC_OKCODE", "=AB");
					oneData.put("BSEG-WRBTR", sAmount);
					oneData.put("BSEG-FWBAS", sAmount);
					oneData.put("BSEG-MWSKZ", vat_code);
					oneData.put("BSEG-SGTXT", invoiceRow.get("t1_text"));
					oneData.put("RF05A-XSTBA","X");
					listOfVat.add(oneData);
				} else {
					listOfVat.add(null);
				}
			}
			
			/**
			 * PARAM_1_4
			 */
			for(int i = 0; i < invoiceTable.size(); i++) {
				// Fourth pass: adds a general-ledger detail map for every row, asset rows
				// included, so each row always gets a 0300 screen after any asset screen.
				Map<String, String> invoiceRow = invoiceTable.get(i);
				Boolean include1 = true;
				
				if(include1) {
					Double rowAmount = 0.0;
					String sRowAmount = invoiceRow.get("t1_net_amount");
					if(sRowAmount.compareTo("") == 0) {
						sRowAmount = invoiceRow.get("t2_net_amount");
					}
					if(sRowAmount.compareTo("") != 0) {
						try{
							rowAmount = Double.valueOf(sRowAmount);
						} catch(NumberFormatException ex) {
							log.info("Nie uda\u0142o si\u0119 przetworzy\u0107 zmiennej na liczb\u0119, string to: ".concat(sRowAmount));
						}
					}
					String vat_code = invoiceRow.get("t1_vat_code");
					if(vat_code.compareTo("") == 0) {
						vat_code = invoiceRow.get("t2_vat_code");
					}
					// konwersja kwoty
					Double rowAmountAbs = P0044Tools.absoluteValue(rowAmount);
					String sAmount = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency, rowAmountAbs);
					
					HashMap<String, Object> oneData = new HashMap<>();
					oneData.put("BDC_OKCODE", "=ZK");
					oneData.put("BSEG-WRBTR", sAmount);
					// The tax code is put only when non-empty, so rows without one get no MWSKZ
					// field.
					if(vat_code.compareTo("") != 0)
					oneData.put("BSEG-MWSKZ", vat_code);
					oneData.put("BSEG-SGTXT", invoiceRow.get("t1_text"));
					oneData.put("BSEG-ZUONR", "");
					oneData.put("DKACB-FMORE", "");
					listOfGlAccount.add(oneData);
				} else {
					listOfGlAccount.add(null);
				}
			}
			
			/**
			 * PARAM_1_5
			 */
			for(int i = 0; i < invoiceTable.size(); i++) {
				Map<String, String> invoiceRow = invoiceTable.get(i);
				Boolean include1 = true;
				if(include1) {
					HashMap<String, Object> oneData = new HashMap<>();
					// Fifth pass: every row gets a coding-block map. Its okcode is "=COBL_XERGO"
					// when the row has a product hierarchy or a customer, which leads into the
					// profitability screens added later, and "=ENTE" when both are empty.
					String prodHier = invoiceRow.get("t1_product_hier_1");
					String customer = invoiceRow.get("t1_customer");
					String bdc_okcode = "=COBL_XERGO";
					if(prodHier.compareTo("") == 0 && customer.compareTo("") == 0) {
						bdc_okcode = "=ENTE";
					}
					
					oneData.put("BDC_OKCODE", bdc_okcode);
					oneData.put("COBL-KOSTL", invoiceRow.get("t1_cost_center"));
					oneData.put("COBL-AUFNR", invoiceRow.get("t1_internal_order"));
					
					String profit_center = invoiceRow.get("t1_profit_center");
					
					// The profit center is put only when given; an empty value would have been
					// dropped anyway.
					if(profit_center.compareTo("") != 0) {
						oneData.put("COBL-PRCTR", profit_center);
				}
					
					listOfCodeblock.add(oneData);
				} else {
					listOfCodeblock.add(null); 
				}
			}
			
			/**
			 * PARAM_1_6_1
			 */
			for(int i = 0; i < invoiceTable.size(); i++) {
				Map<String, String> invoiceRow = invoiceTable.get(i);
				Boolean include1 = true;
				// Both profitability passes use the same test as the coding-block okcode, so a row
				// gets both maps or neither. The first map carries the customer and the second the
				// product hierarchy.
				String prodHier = invoiceRow.get("t1_product_hier_1");
				String customer = invoiceRow.get("t1_customer");
				if(prodHier.compareTo("") == 0 && customer.compareTo("") == 0) {
					include1 = false;
				}
				if(include1) {
					HashMap<String, Object> oneData = new HashMap<>();
					oneData.put("BDC_OKCODE", "=P+");
					oneData.put("RKEAK-FIELD(01)", customer);
					oneData.put("BDC_CURSOR", "RKEAK-FIELD(01)");
					listOfCopablock.add(oneData);
				} else {
					listOfCopablock.add(null);
				}
			}
			
			/**
			 * PARAM_1_6_2
			 */
			for(int i = 0; i < invoiceTable.size(); i++) {
				Map<String, String> invoiceRow = invoiceTable.get(i);
				Boolean include1 = true;
				String prodHier = invoiceRow.get("t1_product_hier_1");
				String customer = invoiceRow.get("t1_customer");
				if(prodHier.compareTo("") == 0 && customer.compareTo("") == 0) {
					include1 = false;
				}
				if(include1) {
					HashMap<String, Object> oneData = new HashMap<>();
					oneData.put("BDC_OKCODE", "=WEIT");
					oneData.put("RKEAK-FIELD(10)", "");
					oneData.put("RKEAK-FIELD(11)", "");
					oneData.put("RKEAK-FIELD(12)", "");
					oneData.put("RKEAK-FIELD(09)", prodHier);
					oneData.put("RKEAK-FIELD(05)", "");
					oneData.put("RKEAK-FIELD(08)", "");
					listOfCopablock2.add(oneData);
				} else {
					listOfCopablock2.add(null);
				}
			}
			
			
			//					~~~~  PODPIĘCIE PARAMETRÓW ~~~~
			// główka dokumentu
			HashMap<String, Object> oneTableRow = new HashMap<>();
			// Merge step: the header screen comes first, followed by its non-empty fields.
			oneTableRow.put("PROGRAM", "SAPMF05A");
			oneTableRow.put("DYNPRO", "0100");
			oneTableRow.put("DYNBEGIN", "X");
			tableOfParameters.add(oneTableRow);
			
			// Fields within one screen come out in the HashMap's iteration order, not the order of
			// the put calls. String.valueOf turns each value into text, and values whose text is
			// empty are skipped.
			for(Iterator<String> iter = headerData.keySet().iterator(); iter.hasNext();) {
				String key = iter.next();
				String paramValue = String.valueOf(headerData.get(key));
				if(paramValue.length() > 0) {
					oneTableRow = new HashMap<>();
					oneTableRow.put("FNAM", key);
					oneTableRow.put("FVAL", paramValue);
					tableOfParameters.add(oneTableRow);
				}
			}
			// vendor
			if(vendorData != null) {
			oneTableRow = new HashMap<>();
			oneTableRow.put("PROGRAM", "SAPMF05A");
			// The screen choice reads the original vendor_number from the context, because the
			// local copy has already lost its "CUST-" prefix. Prefixed numbers get screen 0301,
			// others 0302.
			if(((String) processContext.get("vendor_number")).startsWith("CUST-")) {
				oneTableRow.put("DYNPRO", "0301");
			} else {
				oneTableRow.put("DYNPRO", "0302");
			}
			oneTableRow.put("DYNBEGIN", "X");
			tableOfParameters.add(oneTableRow);
			
			for(Iterator<String> iter = vendorData.keySet().iterator(); iter.hasNext();) {
				String key = iter.next();
				String paramValue = String.valueOf(vendorData.get(key));
				if(paramValue.length() > 0) {
					oneTableRow = new HashMap<>();
					oneTableRow.put("FNAM", key);
					oneTableRow.put("FVAL", paramValue);
					tableOfParameters.add(oneTableRow);
				}
			}
			}
			// For a zero total no vendor screen was added; instead, screen 0310 with "=AB" is
			// inserted before the items.
			if(invoiceSum.compareTo(0.0) == 0) {
				oneTableRow = new HashMap<>();
				oneTableRow.put("PROGRAM", "SAPMF05A");
				oneTableRow.put("DYNPRO", "0310");
				oneTableRow.put("DYNBEGIN", "X");
				tableOfParameters.add(oneTableRow);
				
				oneTableRow = new HashMap<>();
				oneTableRow.put("FNAM", "BDC_OKCODE");
				oneTableRow.put("FVAL", "=AB");
				tableOfParameters.add(oneTableRow);
			}
			// pozycje faktury
			HashMap<String, Object> tempData = null;
			// One iteration per invoice row, reading entry i of every per-row list. All the lists
			// hold exactly one entry per row, so get(i) stays in range.
			for(int i = 0; i < listOfItems.size(); i++) {
				// Set when the row has an asset screen; it later decides which closing screen the
				// row ends on.
				boolean isAssetInLine = false; // określa, która transakcja linijki zostanie użyta
				tempData = listOfItems.get(i);
				if(tempData != null) {
				oneTableRow = new HashMap<>();
				oneTableRow.put("PROGRAM", "SAPMF05A");
				oneTableRow.put("DYNPRO", "0700");
				oneTableRow.put("DYNBEGIN", "X");
				tableOfParameters.add(oneTableRow);
				
				for(Iterator<String> iter = tempData.keySet().iterator(); iter.hasNext();) {
					String key = iter.next();
					String paramValue = String.valueOf(tempData.get(key));
					if(paramValue.length() > 0) {
						oneTableRow = new HashMap<>();
						oneTableRow.put("FNAM", key);
						oneTableRow.put("FVAL", paramValue);
						tableOfParameters.add(oneTableRow);
					}
				}
				}
				
				// Asset screen 0305 follows the item screen for asset rows only.
				tempData = listOfAssets.get(i);
				if(tempData != null) {
					isAssetInLine = true;
					
				oneTableRow = new HashMap<>();
				oneTableRow.put("PROGRAM", "SAPMF05A");
				oneTableRow.put("DYNPRO", "0305");
				oneTableRow.put("DYNBEGIN", "X");
				tableOfParameters.add(oneTableRow);
				
				for(Iterator<String> iter = tempData.keySet().iterator(); iter.hasNext();) {
					String key = iter.next();
					String paramValue = String.valueOf(tempData.get(key));
					if(paramValue.length() > 0) {
						oneTableRow = new HashMap<>();
						oneTableRow.put("FNAM", key);
						oneTableRow.put("FVAL", paramValue);
						tableOfParameters.add(oneTableRow);
					}
				}
				}
				
				tempData = listOfVat.get(i);
				if(tempData != null) {
				oneTableRow = new HashMap<>();
				oneTableRow.put("PROGRAM", "SAPMF05A");
				oneTableRow.put("DYNPRO", "0312");
				oneTableRow.put("DYNBEGIN", "X");
				tableOfParameters.add(oneTableRow);
				
				for(Iterator<String> iter = tempData.keySet().iterator(); iter.hasNext();) {
					String key = iter.next();
					String paramValue = String.valueOf(tempData.get(key));
					if(paramValue.length() > 0) {
						oneTableRow = new HashMap<>();
						oneTableRow.put("FNAM", key);
						oneTableRow.put("FVAL", paramValue);
						tableOfParameters.add(oneTableRow);
					}
				}
				}
				
				// General-ledger screen 0300, present for every row.
				tempData = listOfGlAccount.get(i);
				if(tempData != null) {
				oneTableRow = new HashMap<>();
				oneTableRow.put("PROGRAM", "SAPMF05A");
				oneTableRow.put("DYNPRO", "0300");
				oneTableRow.put("DYNBEGIN", "X");
				tableOfParameters.add(oneTableRow);
				
				for(Iterator<String> iter = tempData.keySet().iterator(); iter.hasNext();) {
					String key = iter.next();
					String paramValue = String.valueOf(tempData.get(key));
					if(paramValue.length() > 0) {
						oneTableRow = new HashMap<>();
						oneTableRow.put("FNAM", key);
						oneTableRow.put("FVAL", paramValue);
						tableOfParameters.add(oneTableRow);
					}
				}
				}
				
				// Coding-block screen. When profitability maps follow, its okcode has already been
				// set to lead into them.
				tempData = listOfCodeblock.get(i);
				if(tempData != null) {
					oneTableRow = new HashMap<>();
					oneTableRow.put("PROGRAM", "SAPLKACB");
					oneTableRow.put("DYNPRO", "0002");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);
					
					for(Iterator<String> iter = tempData.keySet().iterator(); iter.hasNext();) {
						String key = iter.next();
						String paramValue = String.valueOf(tempData.get(key));
						if(paramValue.length() > 0) {
							oneTableRow = new HashMap<>();
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}
				}
				boolean copaBlockUsed = false;
				tempData = listOfCopablock.get(i);
				if(tempData != null) {
					copaBlockUsed = true;
					oneTableRow = new HashMap<>();
					oneTableRow.put("PROGRAM", "SAPLKEAK");
					oneTableRow.put("DYNPRO", "0300");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);
					
					for(Iterator<String> iter = tempData.keySet().iterator(); iter.hasNext();) {
						String key = iter.next();
						String paramValue = String.valueOf(tempData.get(key));
						if(paramValue.length() > 0) {
							oneTableRow = new HashMap<>();
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}
				}
				
				// After the second profitability screen, control returns to the coding-block
				// screen, confirmed with "=ENTE".
				tempData = listOfCopablock2.get(i);
				if(tempData != null) {
					oneTableRow = new HashMap<>();
					oneTableRow.put("PROGRAM", "SAPLKEAK");
					oneTableRow.put("DYNPRO", "0300");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);
					
					for(Iterator<String> iter = tempData.keySet().iterator(); iter.hasNext();) {
						String key = iter.next();
						String paramValue = String.valueOf(tempData.get(key));
						if(paramValue.length() > 0) {
							oneTableRow = new HashMap<>();
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}
					oneTableRow = new HashMap<>();
					oneTableRow.put("PROGRAM", "SAPLKACB");
					oneTableRow.put("DYNPRO", "0002");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);
					oneTableRow = new HashMap<>();
					oneTableRow.put("FNAM", "BDC_OKCODE");
					oneTableRow.put("FVAL", "=ENTE");
					tableOfParameters.add(oneTableRow);
					
				}
				
				
				
				// Each row ends on screen 0335 for asset rows or 0330 otherwise, with "=AB".
				oneTableRow = new HashMap<>();
				oneTableRow.put("PROGRAM", "SAPMF05A");
				if(isAssetInLine) {
					oneTableRow.put("DYNPRO", "0335");
				} else {
					oneTableRow.put("DYNPRO", "0330");
				}
				
				oneTableRow.put("DYNBEGIN", "X");
				tableOfParameters.add(oneTableRow);
				
				oneTableRow = new HashMap<>();
				oneTableRow.put("FNAM", "BDC_OKCODE");
				oneTableRow.put("FVAL", "=AB");
				tableOfParameters.add(oneTableRow);
			}
			// po wszystkich pozycjach
			oneTableRow = new HashMap<>();
			oneTableRow.put("PROGRAM", "SAPMF05A");
			oneTableRow.put("DYNPRO", "0700");
			oneTableRow.put("DYNBEGIN", "X");
			tableOfParameters.add(oneTableRow);
			
			oneTableRow = new HashMap<>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "=BU");
			tableOfParameters.add(oneTableRow);
			
			oneTableRow = new HashMap<>();
			oneTableRow.put("PROGRAM", "SAPMF05A");
			oneTableRow.put("DYNPRO", "0700");
			oneTableRow.put("DYNBEGIN", "X");
			tableOfParameters.add(oneTableRow);
			
			oneTableRow = new HashMap<>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "/EEND");
			tableOfParameters.add(oneTableRow);
			
			oneTableRow = new HashMap<>();
			oneTableRow.put("PROGRAM", "SAPLSPO1");
			oneTableRow.put("DYNPRO", "0200");
			oneTableRow.put("DYNBEGIN", "X");
			tableOfParameters.add(oneTableRow);
			
			oneTableRow = new HashMap<>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "=Yes");
			tableOfParameters.add(oneTableRow);
			
			
			
		} catch(Exception ex) {
			// Any exception from parsing, casting or a missing row key ends up here. The message
			// and stack trace are logged, and the method still returns the rows built so far
			// instead of throwing.
			log.error("B\u0142\u0105d podczas przygotowywania parametr\u00f3w dla faktury typu YI");
			log.error(ex.getMessage(), ex);
		}
		return tableOfParameters;
	}
	

}
