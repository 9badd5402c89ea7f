/*
 * Builds a batch-input table that posts one invoice, of type DR or any other type, with its line
 * items. Each entry of the table is one of two kinds: a screen header holding PROGRAM, DYNPRO and
 * DYNBEGIN set to "X", or a field row holding FNAM and FVAL that fills the screen opened last.
 * DR_PrepareParameterTable first reads header values from the process context and one map per
 * invoice row into screen maps and lists. It then flattens them in a fixed order: header, vendor
 * and bank screens, the item and account-assignment screens of each row, the tax screens, and the
 * post and confirm steps. Amount strings and the vendor bank type come from P0044Tools.
 */
package com.valdador.client.processes.invoices;

import com.valdador.client.utils.P0044Tools;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds a single static builder; it keeps no state between calls apart from the logger.
 */
public class P0044InvoiceDR {

	/**
	 * Shared logger. Unparsable row amounts are logged at info level, and any failure that ends
	 * the build is logged at error level by the method's catch.
	 */
	public static Logger log = Logger.getLogger(P0044InvoiceDR.class);

	/**
	 * Returns the ordered screen and field rows for one invoice. processContext must hold strings
	 * for company_code, currency, invoice_type_id, vendor_number, invoice_no and the yyyy-MM-dd
	 * dates, and Doubles for gross_value and exchange_rate. Every invoiceTable row must map each
	 * t1_/t2_ key read below to a string, with "" meaning absent. A missing key or a wrong type
	 * throws inside the try, and the method then returns only the rows already added, which is an
	 * empty list if the failure comes before emission starts.
	 */
	public static ArrayList<HashMap<String, Object>> DR_PrepareParameterTable(
			Map<String, Object> processContext, List<Map<String, String>> invoiceTable) {
		
		// Returned as it stands even when an exception stops the build part way.
		ArrayList<HashMap<String, Object>> tableOfParameters = new ArrayList<HashMap<String, Object>>();

		try {

			// Input dates arrive as yyyy-MM-dd; the three output patterns give a six-digit
			// day-month-year, a dotted day.month.year and a two-digit month.
			SimpleDateFormat sdfWf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdfSap = new SimpleDateFormat("ddMMyy");
			SimpleDateFormat sdfSap2 = new SimpleDateFormat("dd.MM.yyyy");
			SimpleDateFormat sdfSapMonth = new SimpleDateFormat("MM");

			// faktura FI
			String company_code = (String) processContext.get("company_code");
			String currency = (String) processContext.get("currency");
			// Compared with "DR" below; any other value takes the swapped posting keys.
			String invoice_type = (String) processContext.get("invoice_type_id");
			String vendor_number = (String) processContext.get("vendor_number");

			// dane fakturowe ogólne (wstawka / kolejny ekran)
			HashMap<String, Object> headerData = new HashMap<String, Object>();

			// dane fakturowe dostawcy (wstawka / kolejny ekran / part 1)
			HashMap<String, Object> vendorData = new HashMap<String, Object>();

			// dane fakturowe dostawcy (wstawka / kolejny ekran / part 2)
			HashMap<String, Object> vendorBankData = new HashMap<String, Object>();

			// lista pozycji (strona glowna)
			ArrayList<HashMap<String, Object>> listOfItems = new ArrayList<HashMap<String, Object>>();

			// lista pozycji (wstawka / kolejny ekran / vendor data 3)
			ArrayList<HashMap<String, Object>> listOfVendorData3 = new ArrayList<HashMap<String, Object>>();

			// lista pozycji posrednich (SAPMF05A - 0300)
			ArrayList<HashMap<String, Object>> listOfGlAccount = new ArrayList<HashMap<String, Object>>();

			// lista pozycji asset (wstawka / kolejny ekran)
			ArrayList<HashMap<String, Object>> listOfAsset = new ArrayList<HashMap<String, Object>>();

			// lista pozycji w tab Vat
			ArrayList<HashMap<String, Object>> listOfVat = new ArrayList<HashMap<String, Object>>();

			// lista pozycji (wstawka / kolejny ekran)
			ArrayList<HashMap<String, Object>> listOfGlAccount2 = new ArrayList<HashMap<String, Object>>();

			// lista pozycji (wstawka / kolejny ekran / codeblock)
			ArrayList<HashMap<String, Object>> listOfCodeblock = new ArrayList<HashMap<String, Object>>();

			// lista pozycji (wstawka / kolejny ekran / assign copablock  1)
			ArrayList<HashMap<String, Object>> listOfCopablock1 = new ArrayList<HashMap<String, Object>>();

			// lista pozycji (wstawka / kolejny ekran / assign copablock  2)
			ArrayList<HashMap<String, Object>> listOfCopablock2 = new ArrayList<HashMap<String, Object>>();

			// lista pozycji (wstawka / taksy)
			ArrayList<HashMap<String, Object>> listOfTaxes = new ArrayList<HashMap<String, Object>>();

			// All three dates are parsed before any screen data is built, so a malformed date
			// stops the whole table.
			Date invoiceDate = sdfWf.parse((String) processContext.get("invoice_date"));
			Date postingDate = sdfWf.parse((String) processContext.get("posting_date"));
			Date taxDate = sdfWf.parse((String) processContext.get("tax_date"));

			// Header screen values. At emission only non-empty strings are sent, so every key put
			// with "" never reaches the table.
			headerData.put("BDC_OKCODE", "=SB");

			// BKPF-BLDAT
			headerData.put("BKPF-BLDAT", sdfSap.format(invoiceDate));

			headerData.put("BKPF-BLART", processContext.get("invoice_type_id"));
			headerData.put("BKPF-BUKRS", processContext.get("company_code"));
			headerData.put("BKPF-BUDAT", sdfSap.format(postingDate));
			// The period is the posting-date month, so a posting date in March gives "03".
			headerData.put("BKPF-MONAT", sdfSapMonth.format(postingDate));
			headerData.put("BKPF-WAERS", processContext.get("currency"));

			// ograniczenie do 16 znaków z "Referencja"
			String invoiceNo = (String) processContext.get("invoice_no");
			// The reference keeps at most 16 characters; an 18-character invoice number keeps its
			// first 16.
			if (invoiceNo.length() > 16) {
				invoiceNo = invoiceNo.substring(0, 16);
			}
			headerData.put("BKPF-XBLNR", invoiceNo);
			
			// The rate is sent with a decimal comma: a Double of 4.2512 becomes "4,2512".
			headerData.put("BKPF-KURSF", String.valueOf(((Double) processContext.get("exchange_rate"))).replace(".", ","));

			Double invoiceSum = (Double) processContext.get("gross_value");
			// The absolute value is only tested against zero here; the sign of invoiceSum still
			// chooses the posting key.
			Double invoiceSumAbs = P0044Tools.absoluteValue(invoiceSum);
			
			// obsluga 0100 tam gdzie invoiceSum nie jest rowny 0
			String RF05A_NEWBS = "";
			String RF05A_NEWKO = "";
			
			// A non-zero gross gives the first line a posting key and an account. DR gives 01 for
			// a positive sum and 11 otherwise. Other types give 14 or 04 for CUST- accounts and 34
			// or 24 for the rest, the first of each pair for a positive sum. With a zero gross
			// both values stay "" and are dropped at emission.
			if(invoiceSumAbs > 0) {
				if (invoice_type.compareTo("DR") == 0) {
					if (invoiceSum > 0) {
						RF05A_NEWBS = "01";
					} else {
						RF05A_NEWBS = "11";
					}

				} else {
					if (vendor_number.startsWith("CUST-")) {
						if (invoiceSum > 0) {
							RF05A_NEWBS = "14";
						} else {
							RF05A_NEWBS = "04";
						}
					} else {
						if (invoiceSum > 0) {
							RF05A_NEWBS = "34";
						} else {
							RF05A_NEWBS = "24";
						}
					}

				}

				if (vendor_number.startsWith("CUST-")) {
					// Drops the five-character "CUST-" prefix, so "CUST-12345" becomes "12345".
					RF05A_NEWKO = vendor_number.substring(5);
				} else {
					RF05A_NEWKO = vendor_number;					
				}		
			} else {
				RF05A_NEWBS = "";
				RF05A_NEWKO = "";
			}
			

			headerData.put("RF05A-NEWBS", RF05A_NEWBS);
			headerData.put("RF05A-NEWKO", RF05A_NEWKO);

			// The header text and the VAT date both carry the tax date in dotted form.
			headerData.put("BKPF-BKTXT", sdfSap2.format(taxDate));
			headerData.put("BKPF-VATDATE", sdfSap2.format(taxDate));
			headerData.put("RF05A-PARGB", "");

			Double invoiceSum1 = (Double) processContext.get("gross_value");
			Double invoiceSumAbs1 = P0044Tools.absoluteValue(invoiceSum1);
			
			// Vendor screen data exists only for a non-zero gross. Otherwise vendorData becomes
			// null, its screen is skipped, and a 0310 screen is sent in its place further down.
			if(invoiceSumAbs1.compareTo(0.0) !=0) {			

				// The helper receives the unsigned sum, so on this screen the sign is carried only
				// by the posting key.
				String sInvoiceSum = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency, invoiceSumAbs1);
	
				// due_date is parsed only inside this branch, so it is required only when the
				// gross is non-zero.
				Date dueDate = sdfWf.parse((String) processContext.get("due_date"));
	
				vendorData.put("BDC_OKCODE", "=ZK");
	
				vendorData.put("BSEG-WRBTR", sInvoiceSum);
				vendorData.put("BKPF-XMWST", "");
				vendorData.put("BSEG-ZTERM", "0001");
				vendorData.put("BSEG-ZFBDT", sdfSap2.format(dueDate));
				vendorData.put("BSEG-ZLSPR", processContext.get("payment_block"));
				// The item text gets the full invoice number, not the 16-character cut used for
				// BKPF-XBLNR.
				vendorData.put("BSEG-SGTXT", processContext.get("invoice_no"));
				vendorData.put("BSEG-REBZG", "");
				vendorData.put("BSEG-ZLSCH", "");
				vendorData.put("BSEG-GSBER", "");
				vendorData.put("BSEG-ZUONR", "");
				vendorData.put("BSEG-WMWST", "");
	
				vendorData.put("BSEG-KIDNO", processContext.get("kid"));
				
			}else {
				vendorData = null;
			}
			

			// Pozycje dostawcy 3 - jeśli Gross Value nie jest zerowe
			Double invoiceSum2 = (Double) processContext.get("gross_value");
			// The bank screen also needs a non-zero gross. The bank type is looked up only for a
			// positive gross, so for a negative gross BSEG-BVTYP is left out.
			if(invoiceSum2.compareTo(0.0) !=0) {
				
				String BSEG_BVTYP = "";
				if(invoiceSum2> 0) {
					String bankAccount = (String) processContext.get("bank_account");
					BSEG_BVTYP = P0044Tools.getVendorBankType(company_code, vendor_number, bankAccount);
				}

				vendorBankData.put("BDC_OKCODE", "=AB");

				// Only a non-empty bank type is put; an empty one would be dropped at emission
				// anyway.
				if (BSEG_BVTYP.compareTo("") != 0) {
					vendorBankData.put("BSEG-BVTYP", BSEG_BVTYP);
				}

				vendorBankData.put("BSEZ-EGMLD", "");
				vendorBankData.put("BSEG-XEGDR", "");
				
			}else {
				vendorBankData = null;
			}

			// pozycje (strona glowna)
			for (int i = 0; i < invoiceTable.size(); i++) {

				Map<String, String> invoiceRow = invoiceTable.get(i);
				// Absent assets arrive as ""; a row without the key gives null and throws at the
				// compareTo below.
				String asset = invoiceRow.get("t1_asset");

				Double invoiceSum3 = (Double) processContext.get("gross_value");				
				
				String RF05A_NEWBS1 = "";
				String RF05A_NEWKO1 = "";
				String RF05A_NEWBW = "";
				// kwota z tabeli 2 tam gdzie brak kwoty w tabeli 1
				Double rowAmount = 0.0;
				// The net amount comes from t1, falling back to t2. When both are empty it stays
				// 0.0, which counts as non-negative for the key choice.
				String sRowAmount = invoiceRow.get("t1_net_amount");
				if (sRowAmount.compareTo("") == 0) {
					sRowAmount = invoiceRow.get("t2_net_amount");
				}				
				if(sRowAmount.compareTo("") != 0) {
					try {
						// In this loop a malformed amount is only logged, and the row goes on with
						// 0.0.
						rowAmount = Double.valueOf(sRowAmount).doubleValue();
					} catch(NumberFormatException e) {
						log.info("Nie udało się przetworzyć zmiennej na liczbę, string to: ".concat(sRowAmount));
					}
				}	
				
				// DR asset rows get 70 when negative and 75 otherwise, and DR rows without an
				// asset get 40 or 50 the same way. Any other type swaps each pair, so a non-DR row
				// without an asset and a net of -100 gets 50.
				if (invoice_type.compareTo("DR") == 0) {
					
					if (asset.compareTo("") != 0) {
						if (rowAmount < 0.0) {
							RF05A_NEWBS1 = "70";
						} else {
							RF05A_NEWBS1 = "75";
						}
					} else {
						if (rowAmount < 0.0) {
							RF05A_NEWBS1 = "40";
						} else {
							RF05A_NEWBS1 = "50";
						}
					}

				} else {

					if (asset.compareTo("") != 0) {
						if (rowAmount < 0.0) {
							RF05A_NEWBS1 = "75";
						} else {
							RF05A_NEWBS1 = "70";
						}
					} else {
						if (rowAmount < 0.0) {
							RF05A_NEWBS1 = "50";
						} else {
							RF05A_NEWBS1 = "40";
						}
					}
				}

				if (asset.compareTo("") == 0) {
					RF05A_NEWKO1 = invoiceRow.get("t1_account");
				} else {

					// Asset rows post to the asset number with "-0" appended, so "1000" becomes
					// "1000-0". The transaction type is 100, or 122 when the vendor number starts
					// with "A".
					RF05A_NEWKO1 = asset.concat("-").concat("0");
					RF05A_NEWBW = "100";
					if (vendor_number.startsWith("A")) {
						RF05A_NEWBW = "122";
					}
				}

				// One item map is added per invoice row, so listOfItems stays index-aligned with
				// invoiceTable for the emission loop.
				HashMap<String, Object> oneData = new HashMap<String, Object>();
				oneData.put("BDC_OKCODE", "/00");
				oneData.put("RF05A-NEWBS", RF05A_NEWBS1);
				oneData.put("RF05A-NEWKO", RF05A_NEWKO1);
				oneData.put("RF05A-NEWUM", "");
				oneData.put("RF05A-NEWBW", RF05A_NEWBW);
				oneData.put("RF05A-NEWBK", "");

				listOfItems.add(oneData);
			}

			for (int i = 0; i < invoiceTable.size(); i++) {
				listOfVendorData3.add(null);
			}

			for (int i = 0; i < invoiceTable.size(); i++) {
				listOfGlAccount.add(null);
			}

			// Lista pozycji na zakładce *Asset data* (SAPMF05A - 0305)			
			for (int i = 0; i < invoiceTable.size(); i++) {

				Map<String, String> invoiceRow = invoiceTable.get(i);

				// Only rows with an asset get asset screen data; the others add null so that index
				// i still matches row i.
				Boolean include = false;
				
				String asset = invoiceRow.get("t1_asset");
				if (asset.compareTo("") != 0) {
					include = true;					
				}

				if (include) {
					
					Double rowAmount = 0.0;
					String sRowAmount = invoiceRow.get("t1_net_amount");
					if (sRowAmount.compareTo("") == 0) {
						sRowAmount = invoiceRow.get("t2_net_amount");
					}				
					if(sRowAmount.compareTo("") != 0) {
						// Unlike the item loop, a malformed amount here is rethrown, which ends
						// the build through the outer catch.
						try {
							rowAmount = Double.valueOf(sRowAmount).doubleValue();
						} catch(NumberFormatException e) {
							log.info("Nie udało się przetworzyć zmiennej na liczbę, string to: ".concat(sRowAmount));
							throw e;
						}
					}
					
					String vat_code = invoiceRow.get("t1_vat_code");
					if (vat_code.compareTo("") == 0) {
						vat_code = invoiceRow.get("t2_vat_code");
					}
				
					// The asset screen gets the unsigned amount: -250.5 is sent as the helper's
					// string for 250.5.
					if(rowAmount< 0) {
						rowAmount = -1.0 * rowAmount;
					}
					Double rowAmountAbs = P0044Tools.absoluteValue(rowAmount);
					String sAmount = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency, rowAmountAbs);

					HashMap<String, Object> oneData = new HashMap<String, Object>();
					oneData.put("BDC_OKCODE", "=ZK");
					oneData.put("BSEG-WRBTR", sAmount);
					oneData.put("BSEG-MWSKZ", vat_code);
					oneData.put("BSEG-SGTXT", invoiceRow.get("t1_text"));

					listOfAsset.add(oneData);
					
				} else {
					
					listOfAsset.add(null);
				}
			}
			

			// Lista pozycji na zakładce *Vat data* (SAPMF05A - 312)					
			for (int i = 0; i < invoiceTable.size(); i++) {

				Map<String, String> invoiceRow = invoiceTable.get(i);

				Boolean include = false;				
				
				if (include) {
					
					Double rowAmount = 0.0;
					String sRowAmount = invoiceRow.get("t1_net_amount");
					if (sRowAmount.compareTo("") == 0) {
						sRowAmount = invoiceRow.get("t2_net_amount");
					}				
					if(sRowAmount.compareTo("") != 0) {
						try {
							rowAmount = Double.valueOf(sRowAmount).doubleValue();
						} catch(NumberFormatException e) {
							log.info("Nie udało się przetworzyć zmiennej na liczbę, string to: ".concat(sRowAmount));
						}
					}
					
					String vat_code = invoiceRow.get("t1_vat_code");
					if (vat_code.compareTo("") == 0) {
						vat_code = invoiceRow.get("t2_vat_code");
					}
				
					if(rowAmount< 0) {
						rowAmount = -1.0 * rowAmount;
					}
					Double rowAmountAbs = P0044Tools.absoluteValue(rowAmount);
					String sAmount = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency, rowAmountAbs);

					HashMap<String, Object> oneData = new HashMap<String, Object>();
					oneData.put("BDC_OKCODE", "=AB");
					oneData.put("BSEG-WRBTR", sAmount);
					oneData.put("BSEG-FWBAS", sAmount);
					oneData.put("BSEG-MWSKZ", vat_code);
					oneData.put("BSEG-SGTXT", invoiceRow.get("t1_text"));
					oneData.put("RF05A-XSTBA", "X");


					listOfVat.add(oneData);
					
				} else {
					
					listOfVat.add(null);
				}
			}			
			

			// Lista posrednich pozycji na zakladce *G/L Account 2* (bez assetu lub gdy InvoiceSum3 = 0)
			for( int i=0; i<invoiceTable.size(); i++) {
				
				Map<String, String> invoiceRow = invoiceTable.get(i);
				
				Boolean include = true;
				
				Boolean assetZero = false;
				Double invoiceSum3 = (Double) processContext.get("gross_value");
				String asset = invoiceRow.get("t1_asset");
				// A row is left out only when the gross is non-zero and the row has an asset. Rows
				// without an asset always get this G/L screen, and asset rows get it only for a
				// zero gross.
				if((invoiceSum3.compareTo(0.0) !=0) && (asset.compareTo("") != 0)) {
					assetZero = true;
				} else {
					assetZero = false;
				}
				include = !assetZero;
								
				if(include) {
					
					Double rowAmount = 0.0;
					String sRowAmount = invoiceRow.get("t1_net_amount");
					if (sRowAmount.compareTo("") == 0) {
						sRowAmount = invoiceRow.get("t2_net_amount");
					}				
					if(sRowAmount.compareTo("") != 0) {
						try {
							rowAmount = Double.valueOf(sRowAmount).doubleValue();
						} catch(NumberFormatException e) {
							log.info("Nie udało się przetworzyć zmiennej na liczbę, string to: ".concat(sRowAmount));
							// A malformed amount aborts the build here as in the asset loop.
							throw e;
						}
					}
					
					String vat_code = invoiceRow.get("t1_vat_code");
					if (vat_code.compareTo("") == 0) {
						vat_code = invoiceRow.get("t2_vat_code");
					}
				
					if(rowAmount< 0) {
						rowAmount = -1.0 * rowAmount;
					}
					Double rowAmountAbs = P0044Tools.absoluteValue(rowAmount);
					String sAmount = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency, rowAmountAbs);

					HashMap<String, Object> oneData = new HashMap<String, Object>();
					oneData.put("BDC_OKCODE", "=ZK");
					oneData.put("BSEG-WRBTR",sAmount);
					oneData.put("BSEG-MWSKZ",  vat_code);
					oneData.put("BSEG-SGTXT",invoiceRow.get("t1_text"));
					oneData.put("BSEG-ZUONR", "");
					
					listOfGlAccount2.add(oneData);
					
				} else {
					
					listOfGlAccount2.add(null);
				}
								
			}
		
			
			// Lista pozycji na zakładce *Codeblock (SAPLKACB - 0002)
			for (int i = 0; i < invoiceTable.size(); i++) {
				
				Map<String, String> invoiceRow = invoiceTable.get(i);

				// Every row gets a coding block screen.
				Boolean include = true;
									
				if (include) {
					
					String prodHier = invoiceRow.get("t1_product_hier_1");
					String customer = invoiceRow.get("t1_customer");
					
					String bdc_okcode = "=COBL_XERGO";
					// The ok-code is "=COBL_XERGO" when the row has a product hierarchy or a
					// customer, the same rows that get copa block screens below, and "=ENTE" when
					// both are empty.
					if(prodHier.compareTo("") == 0 && customer.compareTo("") == 0) {
						bdc_okcode = "=ENTE";
					}
						
					HashMap<String, Object> oneData = new HashMap<String, Object>();
					oneData.put("BDC_OKCODE", bdc_okcode);
					oneData.put("COBL-KOSTL", invoiceRow.get("t1_cost_center"));
					oneData.put("COBL-AUFNR", invoiceRow.get("t1_internal_order"));
					
					// wypelniane opcjonalnie
					String profit_center = invoiceRow.get("t1_profit_center");
					// The profit center is sent only when present. Cost center and order are put
					// as read and are dropped at emission when empty.
					if(profit_center.compareTo("") != 0) {
						oneData.put("COBL-PRCTR", profit_center);
					}
					
					listOfCodeblock.add(oneData);
					
				} else {
					
					listOfCodeblock.add(null);
				}
								
			}
					
			
			// Lista pozycji na zakładce *CopaBlock 1 (SAPLKEAK - 0300)
			for (int i = 0; i < invoiceTable.size(); i++) {
				
				Map<String, String> invoiceRow = invoiceTable.get(i);

				Boolean include = true;

									
				if (include) {
					
					String prodHier = invoiceRow.get("t1_product_hier_1");
					String customer = invoiceRow.get("t1_customer");
					// Copa block 1 exists only for rows with a product hierarchy or a customer. It
					// sends the customer in FIELD(01), which is dropped when empty.
					if(prodHier.compareTo("") != 0 || customer.compareTo("") != 0) {
						
						HashMap<String, Object> oneData = new HashMap<String, Object>();
						oneData.put("BDC_OKCODE", "=P+");
						oneData.put("RKEAK-FIELD(01)", customer);
						oneData.put("BDC_CURSOR", "RKEAK-FIELD(01)");

						listOfCopablock1.add(oneData);
					} else {
						
						listOfCopablock1.add(null);
					}

				} else {
					
					listOfCopablock1.add(null);
				}
								
			}			
			

			// Lista pozycji na zakładce *Menu-Assign Copablock 2* (SAPLKEAK - 0300)
			for (int i = 0; i < invoiceTable.size(); i++) {
				
				Map<String, String> invoiceRow = invoiceTable.get(i);

				Boolean include = true;
									
				if (include) {
					
					String prodHier = invoiceRow.get("t1_product_hier_1");
					String customer = invoiceRow.get("t1_customer");
					// Copa block 2 covers the same rows and sends the product hierarchy in
					// FIELD(09); its other fields are "" and so are never sent.
					if(prodHier.compareTo("") != 0 || customer.compareTo("") != 0) {
					
						HashMap<String, Object> oneData = new HashMap<String, Object>();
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

				} else {
					
					listOfCopablock2.add(null);
				}
								
			}				
			
	
			// Dane podatkowe
			ArrayList<HashMap<String, Object>> taxDataBeforeSum = new ArrayList<HashMap<String, Object>>();
			// Two-digit suffix for numbered tax fields, so 1 becomes "01".
			DecimalFormat df = new DecimalFormat("00");
			
			// Builds one unmerged tax entry per invoice row; entries are merged by VAT code and
			// posting key afterwards.
			for( int i=0; i<invoiceTable.size(); i++) {
				
				Map<String, String> invoiceRow = invoiceTable.get(i);
				
				Boolean include = true;
								
				if(include) {
					
					Double rowAmount = 0.0;
					String sRowAmount = invoiceRow.get("t1_net_amount");
					if (sRowAmount.compareTo("") == 0) {
						sRowAmount = invoiceRow.get("t2_net_amount");
					}				
					if(sRowAmount.compareTo("") != 0) {
						try {
							rowAmount = Double.valueOf(sRowAmount).doubleValue();
						} catch(NumberFormatException e) {
							log.info("Nie udało się przetworzyć zmiennej na liczbę, string to: ".concat(sRowAmount));
						}
					}
					
					Double taxAmount = 0.0;
					// The VAT amount comes from t1_vat_amount, falling back to t2_vat_sum. A
					// malformed value is logged and treated as 0.0.
					String sTaxAmount = invoiceRow.get("t1_vat_amount");
					if(sTaxAmount.compareTo("") == 0) {
						sTaxAmount = invoiceRow.get("t2_vat_sum");
					}
					if(sTaxAmount.compareTo("") != 0) {
						try {
							taxAmount = Double.valueOf(sTaxAmount).doubleValue();
						} catch(NumberFormatException e) {
							log.info("Nie udało się przetworzyć zmiennej na liczbę, string to: ".concat(sTaxAmount));
						}							
					}
					
					String vat_code = invoiceRow.get("t1_vat_code");
					if (vat_code.compareTo("") == 0) {
						vat_code = invoiceRow.get("t2_vat_code");
					}				
									
					String BSEG_BSCHL = "";
					
					// The posting key follows the non-asset item rule: DR gives 40 for a negative
					// net and 50 otherwise, and other types swap them. A row without a VAT code
					// keeps "".
					if (invoice_type.compareTo("DR") == 0) {
						if ((vat_code.compareTo("") != 0) && (rowAmount < 0.0)) {
							BSEG_BSCHL = "40";
						} else if ((vat_code.compareTo("") != 0) && (rowAmount >= 0.0)) {
							BSEG_BSCHL = "50";
						}
					} else {
						if ((vat_code.compareTo("") != 0) && (rowAmount < 0.0)) {
							BSEG_BSCHL = "50";
						} else if ((vat_code.compareTo("") != 0) && (rowAmount >= 0.0)) {
							BSEG_BSCHL = "40";
						}
					}												
				
					if(taxAmount< 0) {
						taxAmount = -1.0 * taxAmount;
					}
										
					// Rounds to cents, with halves going up: 19.125 becomes 1912.5, rounds to
					// 1913, and gives 19.13.
					taxAmount = ((double) Math.round(taxAmount.doubleValue() * 100.0)) / 100.0; 
					
					
					String sAmount = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency, taxAmount);
							
					HashMap<String, Object> oneData = new HashMap<String, Object>();
					oneData.put("BSET-FWSTE", sAmount);
					oneData.put("BSET-MWSKZ", vat_code);
					oneData.put("BSEG-BSCHL", BSEG_BSCHL);
					
					taxDataBeforeSum.add(oneData);
				}
								
			}
			
			// Merges entries that share VAT code and posting key. counter is the suffix for the
			// next new entry, and entry k of listOfTaxes, counted from 0, stores its fields under
			// suffix k+1. That is why tempCounter, which starts at 1, finds the right keys.
			int counter = 1;
			for(HashMap<String, Object> oneTaxData: taxDataBeforeSum) {
				
				// 1. BSET-MWSKZ = code BSEG-BSCHL = position
				String tax_code = (String) oneTaxData.get("BSET-MWSKZ");
				String posting_key = (String) oneTaxData.get("BSEG-BSCHL");				
				// The helper's string is turned back into a number by swapping a decimal comma for
				// a dot.
				Double tax_amount = Double.valueOf(((String) oneTaxData.get("BSET-FWSTE")).replace(",", "."));
				
				Boolean alreadyAdded = false;
				int tempCounter = 1;
				for(HashMap<String, Object> oneTaxAfterSumData: listOfTaxes) {
					
					String tax_after_sum_code = (String) oneTaxAfterSumData.get("BSET-MWSKZ(".concat(df.format(tempCounter)).concat(")"));
					String tax_after_sum_posting_key = (String) oneTaxAfterSumData.get("BSEG-BSCHL(".concat(df.format(tempCounter)).concat(")"));
					
					if((tax_after_sum_code.compareTo(tax_code) == 0) && (tax_after_sum_posting_key.compareTo(posting_key) == 0)) {
						
						alreadyAdded = true;
						Double tax_amount_sum = Double.valueOf(((String) oneTaxAfterSumData.get("BSET-FWSTE(".concat(df.format(tempCounter)).concat(")"))).replace(",", "."));						
						
						// The sum is taken in whole cents so that repeated additions do not drift:
						// 12.34 and 0.66 give 1234 + 66 = 1300, stored as 13.0 and then
						// reformatted by the helper.
						Long longTaxSum = Math.round(tax_amount_sum.doubleValue() * 100.0) +
										  Math.round(tax_amount.doubleValue() * 100.0);
						
						tax_amount_sum = (double) longTaxSum.longValue()/100.0;
						
						String sSum = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency, tax_amount_sum);
						oneTaxAfterSumData.put("BSET-FWSTE(".concat(df.format(tempCounter)).concat(")"), sSum);
						
						break;
						
					}
					
					tempCounter = tempCounter + 1;
					
				}				
				
				// A new VAT code and posting key pair starts a new numbered entry and advances
				// counter.
				if(!alreadyAdded) {					
					
					HashMap<String, Object> temp = new HashMap<String, Object>(); 					
					temp.put("BSET-FWSTE(".concat(df.format(counter)).concat(")"), 
							P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency, tax_amount));
					
					temp.put("BSET-MWSKZ(".concat(df.format(counter)).concat(")"), tax_code);
					temp.put("BSEG-BSCHL(".concat(df.format(counter)).concat(")"), posting_key);					
					listOfTaxes.add(temp);
					
					counter = counter + 1;
				}
								
			}					

			
			// przygotowanie tablicy parametrów dla wywołania service taska

			HashMap<String, Object> oneTableRow = new HashMap<String, Object>();

			// wstawka
			oneTableRow.put("PROGRAM", "SAPMF05A");
			// Header screen 0100 opens the sequence; each screen header below is followed by its
			// own field rows.
			oneTableRow.put("DYNPRO", "0100");
			oneTableRow.put("DYNBEGIN", "X");
			tableOfParameters.add(oneTableRow);

			// Field rows come out in HashMap key order, not in the order of the put calls, and
			// empty values are skipped.
			Iterator<String> iter = headerData.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String paramValue = String.valueOf(headerData.get(key)); 
				if(paramValue.length()>0) {
					oneTableRow = new HashMap<String, Object>();
					oneTableRow.put("FNAM", key);
					oneTableRow.put("FVAL", paramValue);
					tableOfParameters.add(oneTableRow);
				}
			}
			
			// The vendor screen is 0301 for CUST- accounts and 0302 otherwise.
			if (vendorData != null) {

				oneTableRow = new HashMap<String, Object>();

				oneTableRow.put("PROGRAM", "SAPMF05A");
				if (vendor_number.startsWith("CUST-")) {
					oneTableRow.put("DYNPRO", "0301");
				} else {
					oneTableRow.put("DYNPRO", "0302");
				}
				oneTableRow.put("DYNBEGIN", "X");
				tableOfParameters.add(oneTableRow);

				iter = vendorData.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					String paramValue = String.valueOf(vendorData.get(key)); 
					if(paramValue.length()>0) {
						oneTableRow = new HashMap<String, Object>();
						oneTableRow.put("FNAM", key);
						oneTableRow.put("FVAL", paramValue);
						tableOfParameters.add(oneTableRow);
					}
				}
				
			}	
			
			Double invoiceSum3 = (Double) processContext.get("gross_value");		
			// A zero gross has no vendor screen; screen 0310 is passed with =AB instead.
			if(invoiceSum3.compareTo(0.0) == 0) {
				
				oneTableRow = new HashMap<String, Object>();
				oneTableRow.put("PROGRAM", "SAPMF05A");				
				oneTableRow.put("DYNPRO", "0310");							
				oneTableRow.put("DYNBEGIN", "X");
				tableOfParameters.add(oneTableRow);		
				
				oneTableRow = new HashMap<String, Object>();
				oneTableRow.put("FNAM", "BDC_OKCODE");
				oneTableRow.put("FVAL", "=AB");
				tableOfParameters.add(oneTableRow);					
			}						

			// The bank screen is 0331 for CUST- accounts and 0332 otherwise.
			if (vendorBankData != null) {
				
				oneTableRow = new HashMap<String, Object>();

				oneTableRow.put("PROGRAM", "SAPMF05A");
				if (vendor_number.startsWith("CUST-")) {
					oneTableRow.put("DYNPRO", "0331");
				} else {
					oneTableRow.put("DYNPRO", "0332");
				}
				oneTableRow.put("DYNBEGIN", "X");
				tableOfParameters.add(oneTableRow);
				
				iter = vendorBankData.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					String paramValue = String.valueOf(vendorBankData.get(key)); 
					if(paramValue.length()>0) {
						oneTableRow = new HashMap<String, Object>();
						oneTableRow.put("FNAM", key);
						oneTableRow.put("FVAL", paramValue);
						tableOfParameters.add(oneTableRow);
					}
				}
				
			}	
			
			
			// Pozycje na 700 i innych ekranach			
			HashMap<String, Object> tempData = null;
			
			// For each row, screens follow a fixed order: item 0700, the G/L and asset screens,
			// coding block, copa blocks, then a closing screen. Every list is read at the same
			// index i, so each list must hold exactly one entry per invoice row.
			for (int i = 0; i < listOfItems.size(); i++) {
				
				boolean isAssetInLine = false;
				
				tempData = listOfItems.get(i);
				if (tempData != null) {
					
					oneTableRow = new HashMap<String, Object>();
					
					oneTableRow.put("PROGRAM", "SAPMF05A");
					oneTableRow.put("DYNPRO", "0700");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);

					iter = tempData.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						String paramValue = String.valueOf(tempData.get(key)); 
						if(paramValue.length()>0) {
							oneTableRow = new HashMap<String, Object>();
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}					
					
				}

				tempData = listOfVendorData3.get(i);
				if (tempData != null) {

					
					oneTableRow = new HashMap<String, Object>();
					
					oneTableRow.put("PROGRAM", "SAPMF05A");
					oneTableRow.put("DYNPRO", "0700");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);

					iter = tempData.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						String paramValue = String.valueOf(tempData.get(key)); 
						if(paramValue.length()>0) {
							oneTableRow = new HashMap<String, Object>();
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}						
					
					
				}

				
				tempData = listOfGlAccount.get(i);
				if (tempData != null) {
									
					oneTableRow = new HashMap<String, Object>();
					
					oneTableRow.put("PROGRAM", "SAPMF05A");
					oneTableRow.put("DYNPRO", "0300");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);

					iter = tempData.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						String paramValue = String.valueOf(tempData.get(key)); 
						if(paramValue.length()>0) {
							oneTableRow = new HashMap<String, Object>();
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}						
				}
				
				tempData = listOfAsset.get(i);
				if (tempData != null) {
					
					// Marks the row as an asset row; this choice sets which closing screens
					// follow.
					isAssetInLine = true;
					oneTableRow = new HashMap<String, Object>();
					
					oneTableRow.put("PROGRAM", "SAPMF05A");
					oneTableRow.put("DYNPRO", "0305");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);

					iter = tempData.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						String paramValue = String.valueOf(tempData.get(key)); 
						if(paramValue.length()>0) {
							oneTableRow = new HashMap<String, Object>();
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}						
				}
				
				tempData = listOfVat.get(i);
				if (tempData != null) {

					oneTableRow = new HashMap<String, Object>();
					
					oneTableRow.put("PROGRAM", "SAPMF05A");
					oneTableRow.put("DYNPRO", "0312");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);

					iter = tempData.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						String paramValue = String.valueOf(tempData.get(key)); 
						if(paramValue.length()>0) {
							oneTableRow = new HashMap<String, Object>();
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}					
					
				}

				tempData = listOfGlAccount2.get(i);
				if (tempData != null) {

					oneTableRow = new HashMap<String, Object>();
					
					oneTableRow.put("PROGRAM", "SAPMF05A");
					oneTableRow.put("DYNPRO", "0300");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);

					iter = tempData.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						String paramValue = String.valueOf(tempData.get(key)); 
						if(paramValue.length()>0) {
							oneTableRow = new HashMap<String, Object>();
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}					
					
				}
				
				tempData = listOfCodeblock.get(i);
				if (tempData != null) {

					oneTableRow = new HashMap<String, Object>();
					
					oneTableRow.put("PROGRAM", "SAPLKACB");
					oneTableRow.put("DYNPRO", "0002");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);

					iter = tempData.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						String paramValue = String.valueOf(tempData.get(key)); 
						if(paramValue.length()>0) {
							oneTableRow = new HashMap<String, Object>();
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}					
					
				}
				
				boolean copaBlockUsed = false;
				tempData = listOfCopablock1.get(i);
				if (tempData != null) {

					copaBlockUsed = true;
					oneTableRow = new HashMap<String, Object>();
					
					oneTableRow.put("PROGRAM", "SAPLKEAK");
					oneTableRow.put("DYNPRO", "0300");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);

					iter = tempData.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						String paramValue = String.valueOf(tempData.get(key)); 
						if(paramValue.length()>0) {
							oneTableRow = new HashMap<String, Object>();
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}					
					
				}	
				
				tempData = listOfCopablock2.get(i);
				if (tempData != null) {

					oneTableRow = new HashMap<String, Object>();
					
					oneTableRow.put("PROGRAM", "SAPLKEAK");
					oneTableRow.put("DYNPRO", "0300");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);

					iter = tempData.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						String paramValue = String.valueOf(tempData.get(key)); 
						if(paramValue.length()>0) {
							oneTableRow = new HashMap<String, Object>();
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}
					
					// After copa block 2, the coding block screen is entered again and confirmed
					// with =ENTE.
					oneTableRow = new HashMap<String, Object>();
					
					oneTableRow.put("PROGRAM", "SAPLKACB");
					oneTableRow.put("DYNPRO", "0002");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);
					
					oneTableRow = new HashMap<String, Object>();
					oneTableRow.put("FNAM", "BDC_OKCODE");
					oneTableRow.put("FVAL", "=ENTE");
					tableOfParameters.add(oneTableRow);					
					
				}		
				
				// Asset rows also confirm the coding block when the gross is zero.
				if (isAssetInLine && (invoiceSum3.compareTo(0.0) == 0)) {
					oneTableRow = new HashMap<String, Object>();
					oneTableRow.put("PROGRAM", "SAPLKACB");
					oneTableRow.put("DYNPRO", "0002");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);			
					
					oneTableRow = new HashMap<String, Object>();
					oneTableRow.put("FNAM", "BDC_OKCODE");
					oneTableRow.put("FVAL", "=ENTE");
					tableOfParameters.add(oneTableRow);				
				}
				
				
				// w opcji 0330 przekazujemy zawsze tam gdzie nie ma Asset (czyli reszte dostwców)
				if(!isAssetInLine) {
					
					// Rows without an asset close with screen 0330 and =AB.
					oneTableRow = new HashMap<String, Object>();
					
					oneTableRow.put("PROGRAM", "SAPMF05A");
					if (!isAssetInLine) {
						oneTableRow.put("DYNPRO", "0330");
					} else {
						oneTableRow.put("DYNPRO", "0335");						
					}
					
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);		
					
					oneTableRow = new HashMap<String, Object>();
					oneTableRow.put("FNAM", "BDC_OKCODE");
					oneTableRow.put("FVAL", "=AB");
					tableOfParameters.add(oneTableRow);						
				}
				
				
				// przycisk "Existing G/L account account assignment" powinien zostać
				// wywołany także jeśli występował copa block i assety
				if (isAssetInLine) {
					
					// Asset rows close through screen 0305 with =AB, whether or not copa blocks
					// came before.
					oneTableRow = new HashMap<String, Object>();
					
					oneTableRow.put("PROGRAM", "SAPMF05A");
					oneTableRow.put("DYNPRO", "0305");
					oneTableRow.put("DYNBEGIN", "X");
					tableOfParameters.add(oneTableRow);		
					
					oneTableRow = new HashMap<String, Object>();
					oneTableRow.put("FNAM", "BDC_OKCODE");
					oneTableRow.put("FVAL", "=AB");
					tableOfParameters.add(oneTableRow);									
				}							
				
			}			
			
			
			// extra data
			oneTableRow = new HashMap<String, Object>();
			// After all rows, the item overview 0700 gets =PI with the cursor on the first line.
			oneTableRow.put("PROGRAM", "SAPMF05A");
			oneTableRow.put("DYNPRO", "0700");
			oneTableRow.put("DYNBEGIN", "X");
			tableOfParameters.add(oneTableRow);	
			
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "=PI");
			tableOfParameters.add(oneTableRow);										

			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("FNAM", "BDC_CURSOR");
			oneTableRow.put("FVAL", "RF05A-AZEI1(01)");
			tableOfParameters.add(oneTableRow);			
			
		
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("PROGRAM", "SAPMF05A");			
			Boolean includeAdditionalParam = false;
			// For a zero gross the screen depends only on the first invoice row: 0305 if it has an
			// asset, 0300 if not. An empty invoiceTable throws here, and the partial table is
			// returned.
			if(invoiceSum3.compareTo(0.0) == 0) {
				String assetInFirstLine = invoiceTable.get(0).get("t1_asset");
				if (assetInFirstLine.compareTo("") != 0) {
					oneTableRow.put("DYNPRO", "0305");
				} else {
					oneTableRow.put("DYNPRO", "0300");
				}
				
				includeAdditionalParam = true;
			} else if (vendor_number.startsWith("CUST-")) {
				oneTableRow.put("DYNPRO", "0301");
			} else {
				oneTableRow.put("DYNPRO", "0302");
			}			
			
			
			oneTableRow.put("DYNBEGIN", "X");
			tableOfParameters.add(oneTableRow);	
							
			
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "=STER");
			tableOfParameters.add(oneTableRow);										
			
			// extra parameter (Asset or G/L Acc located in Line Item)
			if(includeAdditionalParam) {
				oneTableRow = new HashMap<String, Object>();
				// The value is a single space, not empty, so the emission check lets it through.
				oneTableRow.put("FNAM", "DKACB-FMORE");
				oneTableRow.put("FVAL", " ");
				tableOfParameters.add(oneTableRow);				
			}
			
			// Taxes (300)
			for(int i=0;i<listOfTaxes.size();i++) {
				
				// One SAPLTAX1 0300 screen is sent per merged tax entry, each with =DELZ and the
				// cursor on BSET-FWSTE(01).
				oneTableRow = new HashMap<String, Object>();				
				
				oneTableRow.put("PROGRAM", "SAPLTAX1");
				oneTableRow.put("DYNPRO", "0300");
				oneTableRow.put("DYNBEGIN", "X");
				tableOfParameters.add(oneTableRow);								
				
				oneTableRow = new HashMap<String, Object>();
				oneTableRow.put("FNAM", "BDC_OKCODE");
				oneTableRow.put("FVAL", "=DELZ");
				tableOfParameters.add(oneTableRow);				

				oneTableRow = new HashMap<String, Object>();
				oneTableRow.put("FNAM", "BDC_CURSOR");
				oneTableRow.put("FVAL", "BSET-FWSTE(01)");
				tableOfParameters.add(oneTableRow);												
			}
			
			oneTableRow = new HashMap<String, Object>();				
			
			// A single further tax screen then carries the numbered fields of all entries; two
			// entries fill the suffixes (01) and (02).
			oneTableRow.put("PROGRAM", "SAPLTAX1");
			oneTableRow.put("DYNPRO", "0300");
			oneTableRow.put("DYNBEGIN", "X");
			tableOfParameters.add(oneTableRow);								
			
			for(int i=0;i<listOfTaxes.size();i++) {
				
				tempData = listOfTaxes.get(i);
				if (tempData != null) {
					
					iter = tempData.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();					
						String paramValue = String.valueOf(tempData.get(key)); 
						if(paramValue.length()>0) {
							oneTableRow = new HashMap<String, Object>();
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}
					
				}
					
			}
			
			// Additions (300)			
			oneTableRow = new HashMap<String, Object>();

			// =GO and the cursor field are added without a new screen header, so they belong to
			// the same tax screen as the numbered fields.
			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "=GO");
			tableOfParameters.add(oneTableRow);										
			
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("FNAM", "BDC_CURSOR");
			oneTableRow.put("FVAL", "BKPF-XMWST");
			tableOfParameters.add(oneTableRow);								

			
			oneTableRow = new HashMap<String, Object>();
			// Repeats the same screen choice as before the tax screens, this time sending =AB.
			oneTableRow.put("PROGRAM", "SAPMF05A");			
			includeAdditionalParam = false;
			if(invoiceSum3.compareTo(0.0) == 0) {
				String assetInFirstLine = invoiceTable.get(0).get("t1_asset");
				if (assetInFirstLine.compareTo("") != 0) {
					oneTableRow.put("DYNPRO", "0305");
				} else {
					oneTableRow.put("DYNPRO", "0300");
				}
				includeAdditionalParam = true;
			} else if (vendor_number.startsWith("CUST-")) {
				oneTableRow.put("DYNPRO", "0301");
			} else {
				oneTableRow.put("DYNPRO", "0302");
			}			
			
			oneTableRow.put("DYNBEGIN", "X");
			tableOfParameters.add(oneTableRow);	
			
			oneTableRow = new HashMap<String, Object>();

			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "=AB");
			tableOfParameters.add(oneTableRow);										
			
			// extra parameter (Asset or G/L Acc located in Line Item)
			if(includeAdditionalParam) {
				oneTableRow = new HashMap<String, Object>();
				oneTableRow.put("FNAM", "DKACB-FMORE");
				oneTableRow.put("FVAL", " ");
				tableOfParameters.add(oneTableRow);							
			}		
			
			
			// Back to Item data
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("PROGRAM", "SAPMF05A");
			oneTableRow.put("DYNPRO", "0700");
			oneTableRow.put("DYNBEGIN", "X");
			tableOfParameters.add(oneTableRow);					
			
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			// Back on the item overview, =BU is sent.
			oneTableRow.put("FVAL", "=BU");
			tableOfParameters.add(oneTableRow);							
				
			
			// Process
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("PROGRAM", "SAPMF05A");
			oneTableRow.put("DYNPRO", "0700");
			oneTableRow.put("DYNBEGIN", "X");
			tableOfParameters.add(oneTableRow);						
			
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			// A further 0700 screen sends /EEND.
			oneTableRow.put("FVAL", "/EEND");
			tableOfParameters.add(oneTableRow);									
			
			// confirm End
			oneTableRow = new HashMap<String, Object>();
			// The SAPLSPO1 0200 popup that follows is answered with =Yes.
			oneTableRow.put("PROGRAM", "SAPLSPO1");
			oneTableRow.put("DYNPRO", "0200");
			oneTableRow.put("DYNBEGIN", "X");
			tableOfParameters.add(oneTableRow);								

			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "=Yes");
			tableOfParameters.add(oneTableRow);						
			
		} catch (Exception e) {

			// Any failure is logged here and the rows built so far are returned; callers see no
			// exception.
			log.error("Błąd podczas przygotowywania parametrów dla faktury typu DR/DG/SA");
			log.error(e.getMessage(), e);
		}

		return tableOfParameters;
	}

}
