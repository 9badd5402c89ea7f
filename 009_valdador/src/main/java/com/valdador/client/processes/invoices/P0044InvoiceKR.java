/*
 * Turns an invoice's header context and its table of rows into an ordered list of screen-recording
 * rows for posting a vendor invoice. KR_PrepareParameterTable first builds field maps for the
 * header, vendor and vendor-bank screens. It then builds per-row lists for the item, VAT, GL
 * account, asset, cost and two segment screens, where a null entry means that row skips the
 * screen. Last, it builds tax entries merged by tax code and posting key. These maps are then
 * flattened in a fixed order: a row with PROGRAM, DYNPRO and DYNBEGIN "X" opens each screen,
 * followed by one FNAM/FVAL row per non-empty field and command steps. P0044Tools supplies the
 * amount strings and the vendor bank type, and any exception is logged while the rows built so far
 * are returned.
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
 * Has only static members, so callers use KR_PrepareParameterTable without creating an instance.
 */
public class P0044InvoiceKR {

	/**
	 * Shared logger for the debug trace of stripped vendor numbers, info lines for amounts that
	 * fail to parse, and the error logged when preparation fails.
	 */
	public static Logger log = Logger.getLogger(P0044InvoiceKR.class);
	
	/**
	 * Reads these keys from processContext: invoice_date, posting_date, tax_date and due_date as
	 * yyyy-MM-dd strings, gross_value and exchange_rate as Double, plus invoice_type_id,
	 * company_code, currency, invoice_no, vendor_number, payment_block, kid and bank_account. It
	 * reads each invoiceTable row through t1_ and t2_ keys. Every failure is caught inside, so the
	 * method does not throw and returns an empty or partial list instead.
	 */
	public static ArrayList<HashMap<String, Object>> KR_PrepareParameterTable(Map<String, Object> processContext, List<Map<String, String>> invoiceTable) {
		// The result list; entries are appended in screen order, and the list is returned even
		// after a failure.
		ArrayList<HashMap<String, Object>> tableOfParameters = new ArrayList<HashMap<String, Object>>();
				
		try {
			//przygotowanie zmiennych i zmienne tozsamosciowe
			SimpleDateFormat sdfWf = new SimpleDateFormat("yyyy-MM-dd");
			// Six-digit day, month, year form used for the document and posting dates.
			SimpleDateFormat sdfSap = new SimpleDateFormat("ddMMyy");
			// Dotted form with a four-digit year, used for the tax date and the baseline due date.
			SimpleDateFormat sdfSap2 = new SimpleDateFormat("dd.MM.yyyy");
			// Two-digit month used for the posting period field BKPF-MONAT.
			SimpleDateFormat sdfSapMonth = new SimpleDateFormat("MM");
			
			String company_code = (String) processContext.get("company_code");
			String currency = (String) processContext.get("currency");
			
			HashMap<String, Object> headerData = new HashMap<String, Object>();
			HashMap<String, Object> vendorData = new HashMap<String, Object>();
			HashMap<String, Object> vendorBankData = new HashMap<String, Object>();
			// Each per-row list below gets exactly one entry per invoiceTable row, possibly null.
			// This keeps index i in the emit loop pointing at the same invoice row in every list.
			ArrayList<HashMap<String, Object>> listOfItems = new ArrayList<HashMap<String, Object>>();
			ArrayList<HashMap<String, Object>> listOfVat = new ArrayList<HashMap<String, Object>>();
			ArrayList<HashMap<String, Object>> listOfGlAccount = new ArrayList<HashMap<String, Object>>();
			ArrayList<HashMap<String, Object>> listOfAsset = new ArrayList<HashMap<String, Object>>();
			ArrayList<HashMap<String, Object>> listOfCodeblock = new ArrayList<HashMap<String, Object>>();
			ArrayList<HashMap<String, Object>> listOfCopablock1 = new ArrayList<HashMap<String, Object>>();
			ArrayList<HashMap<String, Object>> listOfCopablock2 = new ArrayList<HashMap<String, Object>>();
			// Merged tax entries; entry k, counting from 1, stores its keys with k as a two-digit
			// suffix, such as BSET-FWSTE(01).
			ArrayList<HashMap<String, Object>> listOfTaxes = new ArrayList<HashMap<String, Object>>();
			
			//przygotowanie danych naglowka
				//daty
			Date invoiceDate = sdfWf.parse((String)processContext.get("invoice_date"));
			// A date string that doesn't match yyyy-MM-dd throws ParseException here, which the
			// outer handler catches; since nothing has been emitted yet, the result stays empty.
			Date postingDate = sdfWf.parse((String)processContext.get("posting_date"));
			Date taxDate = sdfWf.parse((String)processContext.get("tax_date"));
			
			// The header fields sit in a HashMap, so they are emitted in the map's iteration order
			// and not in this put order. Entries whose value is an empty string, such as
			// RF05A-PARGB, are dropped at emit time.
			headerData.put("BDC_CURSOR", "RF05A-NEWKO"); //POCZATEK
			headerData.put("BDC_OKCODE", "/00");
			headerData.put("BKPF-BLDAT", sdfSap.format(invoiceDate));//invoice_date
			headerData.put("BKPF-BLART", processContext.get("invoice_type_id"));//invoice_type_id
			headerData.put("BKPF-BUKRS", processContext.get("company_code"));//company_code
			
			headerData.put("BKPF-BUDAT", sdfSap.format(postingDate));//posting_date
			// The posting period is the posting date's month, so a posting date in March gives
			// "03".
			headerData.put("BKPF-MONAT", sdfSapMonth.format(postingDate));//posting_date
			
			headerData.put("BKPF-WAERS", processContext.get("currency"));//currency
			
				//invoice_no
			String invoiceNo = (String)processContext.get("invoice_no");
			// Keeps at most 16 characters, so a 20-character invoice number keeps its first 16; a
			// null invoice_no throws NullPointerException here.
			if (invoiceNo.length() > 16) {
				invoiceNo = invoiceNo.substring(0, 16);
			}
			
			headerData.put("BKPF-XBLNR",invoiceNo); 
			// The decimal point becomes a comma, so an exchange rate of 4.25 is sent as "4,25".
			headerData.put("BKPF-KURSF", String.valueOf((Double)processContext.get("exchange_rate")).replace(".", ","));//exchange_rate
			
			Double invoiceSum = (Double)processContext.get("gross_value");//gross_value
				//posting key
			String RF05A_NEWBS = "";
			// Chooses the header posting key by the sign of gross_value: 1230.0 gives "31", while
			// 0 or any negative value gives "21". A null gross_value fails on unboxing.
			if (invoiceSum > 0) {
				RF05A_NEWBS = "31";
			} else {
				RF05A_NEWBS = "21";
			}
			headerData.put("RF05A-NEWBS", RF05A_NEWBS); 
			
				//vendor_number
			String sVendorNumber = (String) processContext.get("vendor_number");
			// Every "CUST-" occurrence is removed, so "CUST-12345" becomes "12345"; other vendor
			// numbers pass through unchanged.
			if (sVendorNumber != null && sVendorNumber.startsWith("CUST-")) {
				sVendorNumber = sVendorNumber.replaceAll("(CUST-)", "");
				log.debug("New vendor number:" + sVendorNumber);
			}
			
			headerData.put("RF05A-NEWKO",sVendorNumber);//vendor_number
			
			// The same formatted tax date fills both the header text field and the VAT date field.
			headerData.put("BKPF-BKTXT",sdfSap2.format(taxDate));//tax_date					
			headerData.put("BKPF-VATDATE", sdfSap2.format(taxDate));//tax_date 
			headerData.put("RF05A-PARGB", "");
			
			//dane do zestawu kont i wartosc faktury (WRBTR)
			Double invoiceSum1 = (Double)processContext.get("gross_value");//gross_value - wartosc faktury z minusem jesli faktura KR (do sumy zestawu kont)
			// The vendor line amount is sent without a sign; the sign only picks the header
			// posting key above and decides whether a bank type is looked up below.
			Double invoiceSumAbs = P0044Tools.absoluteValue(invoiceSum1);
			
			// The helper's string result for this company code and currency is used unchanged as
			// BSEG-WRBTR on the vendor screen.
			String sInvoiceSum = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency, invoiceSumAbs);
			
			Date dueDate = sdfWf.parse((String)processContext.get("due_date"));	//due_date
			
			//przygotowanie danych DANYCH DOSTAWCY
			vendorData.put("BDC_CURSOR", "BSEG-WRBTR");//BDC_CURSOR
			vendorData.put("BDC_OKCODE", "=ZK");//BDC_OKCODE
			vendorData.put("BSEG-WRBTR",sInvoiceSum);//amount	
			vendorData.put("BKPF-XMWST", "");
			// Fixed payment terms value sent on every vendor line.
			vendorData.put("BSEG-ZTERM", "0001");
			vendorData.put("BSEG-ZFBDT", sdfSap2.format(dueDate));//due_date	
			// payment_block and kid are copied as given; an empty string is dropped at emit time.
			vendorData.put("BSEG-ZLSPR", processContext.get("payment_block"));//payment_block v	
			vendorData.put("BSEG-SGTXT", processContext.get("invoice_no"));//invoice_no v
			vendorData.put("BSEG-REBZG", "");
			vendorData.put("BSEG-ZLSCH", ""); 
			vendorData.put("BSEG-GSBER", "");
			vendorData.put("BSEG-ZUONR", "");
			vendorData.put("BSEG-WMWST", "");
			vendorData.put("BSEG-KIDNO", processContext.get("kid"));//kid
			
			Double invoiceSum2 = (Double)processContext.get("gross_value");//gross_value - wartosc faktury z minusem jesli faktura KR (do BSEG-BVTYP)
			
			String BSEG_BVTYP = "";
			// Looks up the bank type only for a positive gross value. For zero or negative values
			// BSEG_BVTYP stays empty, and screen 0332 gets no BSEG-BVTYP.
			if (invoiceSum2 > 0) {
				String bankAccount = (String) processContext.get("bank_account");
				
				String vendor_number = (String) processContext.get("vendor_number");
				// Strips the vendor number the same way as for RF05A-NEWKO, so the lookup uses the
				// same number that the header sends.
				if (vendor_number != null && vendor_number.startsWith("CUST-")) {
					vendor_number = vendor_number.replaceAll("(CUST-)", "");
					log.debug("New vendor number:" + vendor_number);
				}
				
				// Looks up the bank type from the company code, the stripped vendor number and
				// bank_account.
				BSEG_BVTYP = P0044Tools.getVendorBankType(company_code, vendor_number, bankAccount);//bank_account + vendor_number
			}
				
			//przygotowanie danych DANYCH BANKU DOSTAWCY
			vendorBankData.put("BDC_OKCODE", "=AB");//BDC_OKCODE
			// Stores only a non-empty result; an empty one would be dropped at emit time anyway.
			if (BSEG_BVTYP.compareTo("")!=0) {
				vendorBankData.put("BSEG-BVTYP", BSEG_BVTYP);//bank_id
			}
			
			vendorBankData.put("BSEZ-EGMLD", "");
			vendorBankData.put("BSEG-XEGDR", "");
			
			//przygotowanie danych DANNYCH POZYCJI
			for (int i=0; i<invoiceTable.size();i++) {
				// A row without a t1_asset key throws NullPointerException at the compareTo below,
				// which aborts the whole preparation. Rows without an asset must carry "" and not
				// null.
				Map<String, String> invoiceRow = invoiceTable.get(i);
				String RF05A_NEWBS1 ="";
				String RF05A_NEWKO = "";
				String RF05A_NEWBW = "";
				String asset   = invoiceRow.get("t1_asset");//asset
				String invoiceType = (String) processContext.get("invoice_type_id");
				
				Double rowAmount = new Double(0);
				// An empty t1_asset means a GL line. The posting key is 40 for a positive net
				// amount and 50 for zero or negative, so 100 gives 40 while -20 and 0 give 50. The
				// account comes from t1_account.
				if (asset.compareTo("")==0) {
					//brak srodka trwalego - pole RF05A_NEWKO
					 
					String sRowAmount = invoiceRow.get("t1_net_amount");//net_amount
					// The net amount comes from t1_net_amount, or from t2_net_amount when that is
					// empty. An unparsable value is logged and thrown, so the invoice is not posted.
					if (sRowAmount.compareTo("")==0) sRowAmount = invoiceRow.get("t2_net_amount");//net_amount
					
					// When both net amount fields are empty, rowAmount stays 0 and takes the 50 or
					// 75 branch.
					if (sRowAmount.compareTo("")!=0) {
						try {
						rowAmount = Double.valueOf(sRowAmount);
						}
						catch (NumberFormatException e){
							log.info("Nie udało się przetworzyć zmiennej na liczbę, string to: ".concat(sRowAmount));
							throw e;
						}
					}
					
					
					if (rowAmount > 0) {
						RF05A_NEWBS1 = "40";
					} else {
						RF05A_NEWBS1 = "50";
					}
					RF05A_NEWKO = invoiceRow.get("t1_account");//account
				} else {
					//srodek trwaly - pole RF05A_NEWKO 
					String sRowAmount = invoiceRow.get("t1_net_amount");//net_amount
					// Because this loop rethrows on an unparsable net amount, the later loops that
					// only log such a failure never see one for the net amount.
					if (sRowAmount.compareTo("")==0) sRowAmount = invoiceRow.get("t2_net_amount");//net_amount
					
					if (sRowAmount.compareTo("")!=0) {
						try {
						rowAmount = Double.valueOf(sRowAmount);
						}
						catch (NumberFormatException e){
							log.info("Nie udało się przetworzyć zmiennej na liczbę, string to: ".concat(sRowAmount));
							throw e;
						}
					}
					
					
					// Asset line: posting key 70 for a positive net amount, 75 for zero or
					// negative.
					if (rowAmount > 0) {
						RF05A_NEWBS1 = "70";
					} else {
						RF05A_NEWBS1 = "75";
					}
					
					// The account field is the asset number with "-0" appended, so "4711" becomes
					// "4711-0".
					RF05A_NEWKO = asset.concat("-0");
					
					//dodatkowy BW-key
					
					 
					String vendor_number = (String) processContext.get("vendor_number");//vendor_number
					
					// Transaction type for an asset line is "100", or "122" when the raw
					// vendor_number, taken before CUST- stripping, starts with "A". A null
					// vendor_number throws here.
					RF05A_NEWBW = "100";
					if (vendor_number.startsWith("A")) //vendor_number to tez i vendor type!
						RF05A_NEWBW = "122";										
				}
				
				// Empty values such as NEWUM and NEWBK, and NEWBW on GL lines, are dropped at emit
				// time. A GL item screen therefore carries only the command, posting key and
				// account.
				HashMap<String,Object> oneData = new HashMap<String, Object>();					
				oneData.put("BDC_OKCODE", "/00");
				oneData.put("RF05A-NEWBS", RF05A_NEWBS1);//RF05A_NEWBS1
				oneData.put("RF05A-NEWKO", RF05A_NEWKO);//RF05A_NEWKO
				oneData.put("RF05A-NEWUM", "");//jakas stala wartosc
				oneData.put("RF05A-NEWBW", RF05A_NEWBW);
				oneData.put("RF05A-NEWBK", "");//jakas stala wartosc
				
				listOfItems.add(oneData);	
			}

			//przygotowanie Danych VAT
			for (int i=0; i<invoiceTable.size();i++) {
				Map<String, String> invoiceRow = invoiceTable.get(i);
				Boolean include = false; //false
				
				
				if (include) {				
					Double rowAmount = new Double(0);
					
					String sRowAmount = invoiceRow.get("t1_net_amount");//net_amount
					if (sRowAmount.compareTo("")==0) sRowAmount = invoiceRow.get("t2_net_amount");//net_amount
					
					if (sRowAmount.compareTo("")!=0) {
						try {
						rowAmount = Double.valueOf(sRowAmount);
						}
						catch (NumberFormatException e){
							log.info("Nie udało się przetworzyć zmiennej na liczbę, string to: ".concat(sRowAmount));
						}
					}
					
					String vat_code = invoiceRow.get("t1_vat_code");//vat_code
					if (vat_code.compareTo("")==0) vat_code = invoiceRow.get("t2_vat_code");//vat_code
					
					if (rowAmount < 0) {
						rowAmount = -1 * rowAmount;
					}
					
					Double rowAmountAbs = P0044Tools.absoluteValue(rowAmount);
					String sAmount = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency,rowAmountAbs);
					
					HashMap<String,Object> oneData = new HashMap<String, Object>();
					oneData.put("BDC_OKCODE", "=AB");//BDC_OKCODE
					
					oneData.put("BSEG-WRBTR", sAmount);
					oneData.put("BSEG-FWBAS", sAmount);
					oneData.put("BSEG-MWSKZ", vat_code);
					oneData.put("BSEG-SGTXT", invoiceRow.get("t1_text"));
					oneData.put("RF05A-XSTBA", "X");//stala
					
					listOfVat.add(oneData);
				} else {
					// A null entry means the emit loop writes no VAT screen for this row, and it
					// keeps the list aligned with invoiceTable.
					listOfVat.add(null);//BRAK   
				}
			}
			
			//Przygotowanie Danych dla Account 
			for (int i=0; i<invoiceTable.size();i++) {
				// Builds GL account screen data only for rows without an asset. Asset rows get
				// null here and their data in listOfAsset, so each row gets exactly one of screens
				// 0300 and 0305.
				Map<String, String> invoiceRow = invoiceTable.get(i);
				Boolean include = true; //true
				String asset   = invoiceRow.get("t1_asset");//asset
				if (asset.compareTo("")!=0) {
					//jesli dla danej pozycji podano asset to nie wypełniamy tego pola jesli nie to wypeliniamy
					include = false;
				}
				if (include) {				
					Double rowAmount = new Double(0);
					
					String sRowAmount = invoiceRow.get("t1_net_amount");//net_amount
					if (sRowAmount.compareTo("")==0) sRowAmount = invoiceRow.get("t2_net_amount");//net_amount
					
					if (sRowAmount.compareTo("")!=0) {
						try {
						rowAmount = Double.valueOf(sRowAmount);
						}
						catch (NumberFormatException e){
							log.info("Nie udało się przetworzyć zmiennej na liczbę, string to: ".concat(sRowAmount));
						}
					}
					
					String vat_code = invoiceRow.get("t1_vat_code");//vat_code
					// The VAT code comes from t1_vat_code and falls back to t2_vat_code when that
					// is empty.
					if (vat_code.compareTo("")==0) vat_code = invoiceRow.get("t2_vat_code");//vat_code
					
					if (rowAmount < 0) {
						rowAmount = -1 * rowAmount;
					}
					
					Double rowAmountAbs = P0044Tools.absoluteValue(rowAmount);
					// The amount is sent without a sign, because the sign already chose the item
					// posting key 40 or 50.
					String sAmount = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency,rowAmountAbs);
					
					HashMap<String,Object> oneData = new HashMap<String, Object>();
					oneData.put("BDC_OKCODE", "=ZK");
					
					oneData.put("BSEG-WRBTR", sAmount);
					oneData.put("BSEG-MWSKZ", vat_code);
					oneData.put("BSEG-SGTXT", invoiceRow.get("t1_text"));//text				
					oneData.put("BSEG-ZUONR", "");
						
						listOfGlAccount.add(oneData);
				} else {
					listOfGlAccount.add(null);
				}
			}
			
			//Przygotowanie Danych dla Asset 
			for (int i=0; i<invoiceTable.size();i++) {
				Map<String, String> invoiceRow = invoiceTable.get(i);
				Boolean include = false; //false
				String asset   = invoiceRow.get("t1_asset");//asset
				// The reverse of the GL account test: only rows with an asset get asset screen
				// data.
				if (asset.compareTo("")!=0) {
					//jesli dla danej pozycji podano asset to wypełniamy tego pole jesli nie nie wypeliniamy
					include = true;
				}
				
				if (include) {				
					Double rowAmount = new Double(0);
					
					String sRowAmount = invoiceRow.get("t1_net_amount");//net_amount
					if (sRowAmount.compareTo("")==0) sRowAmount = invoiceRow.get("t2_net_amount");//net_amount
					
					if (sRowAmount.compareTo("")!=0) {
						try {
						rowAmount = Double.valueOf(sRowAmount);
						}
						catch (NumberFormatException e){
							log.info("Nie udało się przetworzyć zmiennej na liczbę, string to: ".concat(sRowAmount));
						}
					}
					
					String vat_code = invoiceRow.get("t1_vat_code");//vat_code
					if (vat_code.compareTo("")==0) vat_code = invoiceRow.get("t2_vat_code");//vat_code
					
					if (rowAmount < 0) {
						rowAmount = -1 * rowAmount;
					}
					
					Double rowAmountAbs = P0044Tools.absoluteValue(rowAmount);
					String sAmount = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency,rowAmountAbs);
					
					HashMap<String,Object> oneData = new HashMap<String, Object>();
					oneData.put("BDC_OKCODE", "=ZK");
					
					oneData.put("BSEG-WRBTR", sAmount);
					oneData.put("BSEG-MWSKZ", vat_code);
					oneData.put("BSEG-SGTXT", invoiceRow.get("t1_text"));//text				
					oneData.put("BSEG-ZUONR", "");
					oneData.put("DKACB-FMORE", "X");//stała wartosc
						listOfAsset.add(oneData);
				} else {
					listOfAsset.add(null);
				}
			}
			
			//przygotowanie ekranu kosztow pozycji
			for (int i=0; i<invoiceTable.size();i++) {
				Map<String, String> invoiceRow = invoiceTable.get(i);
				
				Boolean include = true; //true
						
				if (include) {
					// A row without the t1_product_hier_1 or t1_customer key throws
					// NullPointerException at the test below.
					String prodHier = invoiceRow.get("t1_product_hier_1");//product_hier_1 
					String customer = invoiceRow.get("t1_customer");//customer
					
					String bdc_okcode = "=COBL_XERGO";
					// The command is "=COBL_XERGO" when the product hierarchy or the customer is
					// filled, and "=ENTE" when both are empty. The segment screens below use this
					// same test, so this command and the presence of those screens always go
					// together.
					if (prodHier.compareTo("")==0 && customer.compareTo("")==0) {
						bdc_okcode = "=ENTE";
					}
					
					HashMap<String,Object> oneData = new HashMap<String, Object>();
					oneData.put("BDC_OKCODE", bdc_okcode);//BDC_OKCODE
					
					oneData.put("COBL-KOSTL", invoiceRow.get("t1_cost_center"));//cost_center 
					oneData.put("COBL-AUFNR", invoiceRow.get("t1_internal_order"));//internal_order 
					
					String profit_center = invoiceRow.get("t1_profit_center");	//profit_center 
					// The profit center is added only when non-empty. Cost center and internal
					// order are always put, and empty ones are dropped at emit time.
					if (profit_center.compareTo("")!=0) {
						oneData.put("COBL-PRCTR", profit_center);	
					}
					
					listOfCodeblock.add(oneData);	                	
				} else {
					listOfCodeblock.add(null);
				}
			}
			
			//przygotowanie ekranu (1) segmentow dla pozycji
			for (int i=0; i<invoiceTable.size();i++) {
				Map<String, String> invoiceRow = invoiceTable.get(i);
				Boolean include = true; //true
				String prodHier = invoiceRow.get("t1_product_hier_1");//product_hier_l_1 
				String customer = invoiceRow.get("t1_customer");//customer
				// Segment screens exist only when the product hierarchy or the customer is
				// non-empty, matching the command chosen on the cost screen.
				if (prodHier.compareTo("")==0 && customer.compareTo("")==0) {
					include = false;
				}
				
				if (include) {
					HashMap<String,Object> oneData = new HashMap<String, Object>();
					oneData.put("BDC_OKCODE", "=P+");
					
					// The customer goes into field 01 and is dropped at emit time when empty.
					oneData.put("RKEAK-FIELD(01)", customer);//customer 
					oneData.put("BDC_CURSOR", "RKEAK-FIELD(01)");//BDC_CURSOR 
					
					listOfCopablock1.add(oneData);
				} else {
					listOfCopablock1.add(null);
				}
			}
			
			//przygotowanie ekranu (2) segmentow dla pozycji
			for (int i=0; i<invoiceTable.size();i++) {
				Map<String, String> invoiceRow = invoiceTable.get(i);
				Boolean include = true; //true			
				String prodHier = invoiceRow.get("t1_product_hier_1");//product_hier_l_1 
				String customer = invoiceRow.get("t1_customer");//customer
				if (prodHier.compareTo("")==0 && customer.compareTo("")==0) {
					include = false;
				}
				
				if (include) {
					HashMap<String,Object> oneData = new HashMap<String, Object>();
					oneData.put("BDC_OKCODE", "=WEIT");
					
					oneData.put("RKEAK-FIELD(10)", "");//stala
					oneData.put("RKEAK-FIELD(11)", "");//stala
					oneData.put("RKEAK-FIELD(12)", "");//stala
					
					// The product hierarchy goes into field 09. The constant empty fields are
					// dropped at emit time, so this screen sends only the command and, when set,
					// field 09.
					oneData.put("RKEAK-FIELD(09)", prodHier);//product_hier_l_1
					oneData.put("RKEAK-FIELD(05)", "");//stala 
					oneData.put("RKEAK-FIELD(08)", "");//stala 
					
					listOfCopablock2.add(oneData);
				} else {
					listOfCopablock2.add(null);
				}
			}
			
			//przygotowanie Vat taxes - dane przed sumowaniem	
			ArrayList<HashMap<String, Object>> taxDataBeforeSum = new ArrayList<HashMap<String, Object>>();
			// Formats the two-digit key suffix: 1 gives "01", 12 gives "12", and 100 or more
			// prints in full.
			DecimalFormat df = new DecimalFormat("00");
			
			// Adds one pre-sum tax entry per invoice row, whether or not the row has an asset.
			for (int i=0; i<invoiceTable.size();i++) {
				Map<String, String> invoiceRow = invoiceTable.get(i);
				
				Boolean include = true; //true
				
				
				if (include) {				
					Double rowAmount = new Double(0);
					
					String sRowAmount = invoiceRow.get("t1_net_amount");//net_amount
					if (sRowAmount.compareTo("")==0) sRowAmount = invoiceRow.get("t2_net_amount");//net_amount
					
					if (sRowAmount.compareTo("")!=0) {
						try {
						rowAmount = Double.valueOf(sRowAmount);
						}
						catch (NumberFormatException e){
							log.info("Nie udało się przetworzyć zmiennej na liczbę, string to: ".concat(sRowAmount));
						}
					}
					
					Double taxAmount = new Double(0);
					
					String sTaxAmount = invoiceRow.get("t1_vat_amount");//vat_amount
					// The tax comes from t1_vat_amount and falls back to t2_vat_sum. An unparsable
					// value is only logged and leaves the tax at 0.
					if (sTaxAmount.compareTo("")==0) sTaxAmount = invoiceRow.get("t2_vat_sum");//vat_sum
					if (sTaxAmount.compareTo("")!=0) {
						try {
						taxAmount = Double.valueOf(sTaxAmount);
						}
						catch (NumberFormatException e){
							log.info("Nie udało się przetworzyć zmiennej na liczbę, string to: ".concat(sTaxAmount));
						}
					}
					String vat_code = invoiceRow.get("t1_vat_code");//vat_code
					String BSEG_BSCHL = ""; //posting_key
					// The tax posting key is chosen from t1_vat_code alone, before the t2
					// fallback. A non-empty code with a negative net amount gives "50", and with a
					// zero or positive amount gives "40". An empty t1_vat_code leaves the key
					// empty. Unlike item lines, a zero net amount here gets "40".
					if (vat_code.compareTo("")!=0 && (rowAmount < 0)) {
						BSEG_BSCHL = "50";
					} else if (vat_code.compareTo("")!=0 && (rowAmount >= 0)) {
						BSEG_BSCHL = "40";
					}
					
					// This fallback changes only the stored tax code, not the posting key already
					// chosen.
					if (vat_code.compareTo("")==0) vat_code = invoiceRow.get("t2_vat_code");//vat_code
					
								
					if (taxAmount < 0) {
						taxAmount = -1 * taxAmount;
					}
					
					// Drops the sign and rounds to cents, so -12.346 becomes 12.346, then
					// Math.round(1234.6) is 1235, which gives 12.35.
					taxAmount = (double) Math.round(taxAmount*100) / 100;
					
					String sAmount = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency,taxAmount);
					
					HashMap<String,Object> oneData = new HashMap<String, Object>();
					
					oneData.put("BSET-FWSTE", sAmount);	//tax_amount			
					oneData.put("BSET-MWSKZ", vat_code);
					oneData.put("BSEG-BSCHL", BSEG_BSCHL);//poting_key
					
					taxDataBeforeSum.add(oneData);
				}
			}
			
			//przygotowanie taxes - dane po sumowaniu
			int counter = 1; //numer pozycji w kluczach, formatowany dwucyfrowo
			
			// Merges pre-sum entries that share a tax code and posting key. For each one it scans
			// listOfTaxes and reads entry k's fields under suffix k, which matches the counter
			// used when that entry was added. Example: two rows with code V1, key 40 and taxes
			// 10.10 and 5.05. The first creates entry 01 holding 10.10, and the second finds it
			// and stores 15.15.
			for (HashMap<String,Object> oneTaxData : taxDataBeforeSum) {
				String tax_code      = (String)oneTaxData.get("BSET-MWSKZ");
				String posting_key   = (String)oneTaxData.get("BSEG-BSCHL");
				// The helper's string may use a decimal comma, which is turned into a dot so
				// Double.valueOf can parse it.
				Double tax_amount    = Double.valueOf( ((String)oneTaxData.get("BSET-FWSTE")).replace(",", ".") );
				
				Boolean alreadyAdded = false;
				int tempCounter = 1;
				for (HashMap<String,Object> oneTaxAfterSumData : listOfTaxes) {
					String tax_after_sum_code       = (String)oneTaxAfterSumData.get("BSET-MWSKZ(".concat(df.format(tempCounter)).concat(")"));
					String tax_after_sum_posting_key= (String)oneTaxAfterSumData.get("BSEG-BSCHL(".concat(df.format(tempCounter)).concat(")"));				
					
					if (tax_after_sum_code.compareTo(tax_code)==0 && tax_after_sum_posting_key.compareTo(posting_key)==0) {
						alreadyAdded = true;
						
						Double tax_amount_sum = Double.valueOf( ((String)oneTaxAfterSumData.get("BSET-FWSTE(".concat(df.format(tempCounter)).concat(")"))).replace(",", ".") );
						
						// Adds both amounts as whole cents and then divides by 100, so 10.10 and
						// 5.05 give 1010 + 505 = 1515, which becomes 15.15.
						Long longTaxSum = Math.round(tax_amount_sum*100)+Math.round(tax_amount*100);
						
						
						tax_amount_sum = (double) longTaxSum / 100;
						String sSum = P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency,tax_amount_sum);
						
						oneTaxAfterSumData.put("BSET-FWSTE(".concat(df.format(tempCounter)).concat(")"), sSum);
						
						break;
					}
					tempCounter++;
				}				
				// A new code and key pair is appended under the next index. Counter always equals
				// the size of listOfTaxes plus one, so suffixes run 01, 02 and so on without gaps.
				if (alreadyAdded == false) {
					HashMap<String,Object> temp = new HashMap<String, Object>();
					
					temp.put("BSET-FWSTE(".concat(df.format(counter)).concat(")"), P0044Tools.roundAmountIfCurrencyRequieresRounded(company_code, currency,tax_amount));
					temp.put("BSET-MWSKZ(".concat(df.format(counter)).concat(")"), tax_code);
					temp.put("BSEG-BSCHL(".concat(df.format(counter)).concat(")"), posting_key);
					
					listOfTaxes.add(temp);
					counter++;
				}
			}
			//Uzupełnienie mapy parametrów
			
			//HEAD D A N E
			Iterator<String> iter;
			HashMap<String,Object> oneTableRow = new HashMap<String, Object>();
			
			// Screen 0100 opens the document header. Every screen block in the result starts with
			// such a PROGRAM, DYNPRO and DYNBEGIN "X" row, followed by its FNAM/FVAL rows.
			oneTableRow.put("PROGRAM", "SAPMF05A");
			oneTableRow.put("DYNPRO", "0100");
			oneTableRow.put("DYNBEGIN", "X");				
			tableOfParameters.add(oneTableRow);
				
			iter = headerData.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				// String.valueOf turns a null value into the text "null", which passes the length
				// test and is emitted, while an empty string is skipped.
				String paramValue = String.valueOf(headerData.get(key));
					
				if (paramValue.length() > 0) {
					oneTableRow = new HashMap<String, Object>();						
					oneTableRow.put("FNAM", key);
					oneTableRow.put("FVAL", paramValue);
					tableOfParameters.add(oneTableRow);
				}
			}
			//VENDOR  D A T A
			oneTableRow = new HashMap<String, Object>();
			
			oneTableRow.put("PROGRAM", "SAPMF05A");
			// Screen 0302 carries the vendor line: amount, payment terms, due date, block, text
			// and kid.
			oneTableRow.put("DYNPRO", "0302");
			oneTableRow.put("DYNBEGIN", "X");				
			tableOfParameters.add(oneTableRow);
		
			iter = vendorData.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String paramValue = String.valueOf(vendorData.get(key));
					
				if (paramValue.length() > 0) {
					oneTableRow = new HashMap<String, Object>();						
					oneTableRow.put("FNAM", key);
					oneTableRow.put("FVAL", paramValue);
					tableOfParameters.add(oneTableRow);
				}
			}
			
			//VENDOR BANK D A T A
			oneTableRow = new HashMap<String, Object>();
			
			oneTableRow.put("PROGRAM", "SAPMF05A");
			// Screen 0332 carries the vendor bank step, confirmed with "=AB".
			oneTableRow.put("DYNPRO", "0332");
			oneTableRow.put("DYNBEGIN", "X");				
			tableOfParameters.add(oneTableRow);
		
			iter = vendorBankData.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String paramValue = String.valueOf(vendorBankData.get(key));
					
				if (paramValue.length() > 0) {
					oneTableRow = new HashMap<String, Object>();						
					oneTableRow.put("FNAM", key);
					oneTableRow.put("FVAL", paramValue);
					tableOfParameters.add(oneTableRow);
				}
			}
			
			//I T E M  D A T A
			HashMap<String,Object> tempData = null;
			// For each invoice row, emits in this order: item screen 0700, VAT screen 0312, GL
			// screen 0300 or asset screen 0305, the cost screen, and the two segment screens with
			// a return to the cost screen. A closing screen follows. A null entry skips its
			// screen; listOfItems never holds null.
			for (int i=0; i<listOfItems.size(); i++) {
				// Set when the row has an asset screen; it picks the closing screen and adds an
				// extra cost-screen step after it.
				boolean isAssetInLine = false;
				//I T E M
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
							if (paramValue.length() > 0) {
								oneTableRow = new HashMap<String, Object>();						
								oneTableRow.put("FNAM", key);
								oneTableRow.put("FVAL", paramValue);
								tableOfParameters.add(oneTableRow);
							}
						}
					}
				//V A T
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
								
							if (paramValue.length() > 0) {
								oneTableRow = new HashMap<String, Object>();						
								oneTableRow.put("FNAM", key);
								oneTableRow.put("FVAL", paramValue);
								tableOfParameters.add(oneTableRow);
							}
						}
					}
				//GL Acount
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
								
							if (paramValue.length() > 0) {
								oneTableRow = new HashMap<String, Object>();						
								oneTableRow.put("FNAM", key);
								oneTableRow.put("FVAL", paramValue);
								tableOfParameters.add(oneTableRow);
							}
						}
					}
				//Asset
					tempData = listOfAsset.get(i);
					if (tempData != null) {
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
								
							if (paramValue.length() > 0) {
								oneTableRow = new HashMap<String, Object>();						
								oneTableRow.put("FNAM", key);
								oneTableRow.put("FVAL", paramValue);
								tableOfParameters.add(oneTableRow);
							}
						}
					}
				//Costs - Codeblock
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
								
							if (paramValue.length() > 0) {
								oneTableRow = new HashMap<String, Object>();						
								oneTableRow.put("FNAM", key);
								oneTableRow.put("FVAL", paramValue);
								tableOfParameters.add(oneTableRow);
							}
						}
					}
				//Segment(1) Copablock
					tempData = listOfCopablock1.get(i);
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
								
							if (paramValue.length() > 0) {
								oneTableRow = new HashMap<String, Object>();						
								oneTableRow.put("FNAM", key);
								oneTableRow.put("FVAL", paramValue);
								tableOfParameters.add(oneTableRow);
							}
						}
					}
				//Segment(2) Copablock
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
								
							if (paramValue.length() > 0) {
								oneTableRow = new HashMap<String, Object>();						
								oneTableRow.put("FNAM", key);
								oneTableRow.put("FVAL", paramValue);
								tableOfParameters.add(oneTableRow);
							}
						}
						//wyjscie z costs
						oneTableRow = new HashMap<String, Object>();
						
						// After the second segment screen, the row goes back to the cost screen
						// and confirms with "=ENTE"; only rows that have segment screens get this
						// step.
						oneTableRow.put("PROGRAM", "SAPLKACB");
						oneTableRow.put("DYNPRO", "0002");
						oneTableRow.put("DYNBEGIN", "X");				
						tableOfParameters.add(oneTableRow);
						
						oneTableRow = new HashMap<String, Object>();
						oneTableRow.put("FNAM", "BDC_OKCODE");
						oneTableRow.put("FVAL", "=ENTE");				
						tableOfParameters.add(oneTableRow);
					}

				// Closing screen for each row: 0330 for GL rows and 0305 for asset rows, each
				// confirmed with "=AB".
				String screenNo = "0330";
				if (isAssetInLine == true) {
					screenNo = "0305"; 
				}	
				
				oneTableRow = new HashMap<String, Object>();			
				oneTableRow.put("PROGRAM", "SAPMF05A");
				oneTableRow.put("DYNPRO", screenNo);
				oneTableRow.put("DYNBEGIN", "X");				
				tableOfParameters.add(oneTableRow);
				
				oneTableRow = new HashMap<String, Object>();
				oneTableRow.put("FNAM", "BDC_OKCODE");
				oneTableRow.put("FVAL", "=AB");				
				tableOfParameters.add(oneTableRow);
				
				// Asset rows then pass the cost screen once more, confirmed with "=ENTE".
				if (isAssetInLine == true) {//przejscie do kosztow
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
			}
			
			//przejscie taxes

			oneTableRow = new HashMap<String, Object>();
			// After all items, returns to screen 0700 with "=PI" and the cursor on the first line,
			// then to 0302 with "=STER" to reach the tax screen.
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
			oneTableRow.put("DYNPRO", "0302");
			oneTableRow.put("DYNBEGIN", "X");				
			tableOfParameters.add(oneTableRow);
			
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "=STER");				
			tableOfParameters.add(oneTableRow);			
			
			for (int i=0; i<listOfTaxes.size();i++) {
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
			
			//TAX'Y
			
			oneTableRow = new HashMap<String, Object>();
			
			// A single tax screen block carries the fields of all merged entries, told apart by
			// their two-digit suffix, followed by "=GO".
			oneTableRow.put("PROGRAM", "SAPLTAX1");
			oneTableRow.put("DYNPRO", "0300");
			oneTableRow.put("DYNBEGIN", "X");				
			tableOfParameters.add(oneTableRow);
			
			for (int i=0; i<listOfTaxes.size();i++) {
				tempData = listOfTaxes.get(i);
				
				if (tempData != null) {						
					iter = tempData.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						String paramValue = String.valueOf(tempData.get(key));
							
						if (paramValue.length() > 0) {
							oneTableRow = new HashMap<String, Object>();						
							oneTableRow.put("FNAM", key);
							oneTableRow.put("FVAL", paramValue);
							tableOfParameters.add(oneTableRow);
						}
					}
				}
			}
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "=GO");				
			tableOfParameters.add(oneTableRow);	
			
			oneTableRow = new HashMap<String, Object>();
			// Closing sequence: 0302 with "=AB", 0700 with "=BU", 0700 with "/EEND", then SAPLSPO1
			// 0200 answered with "=Yes".
			oneTableRow.put("PROGRAM", "SAPMF05A");
			oneTableRow.put("DYNPRO", "0302");
			oneTableRow.put("DYNBEGIN", "X");				
			tableOfParameters.add(oneTableRow);	
			
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "=AB");				
			tableOfParameters.add(oneTableRow);
			
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("PROGRAM", "SAPMF05A");
			oneTableRow.put("DYNPRO", "0700");
			oneTableRow.put("DYNBEGIN", "X");				
			tableOfParameters.add(oneTableRow);
			
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "=BU");				
			tableOfParameters.add(oneTableRow);
			
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("PROGRAM", "SAPMF05A");
			oneTableRow.put("DYNPRO", "0700");		
			oneTableRow.put("DYNBEGIN", "X");				
			tableOfParameters.add(oneTableRow);
			
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "/EEND");				
			tableOfParameters.add(oneTableRow);
			
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("PROGRAM", "SAPLSPO1");
			oneTableRow.put("DYNPRO", "0200");
			oneTableRow.put("DYNBEGIN", "X");				
			tableOfParameters.add(oneTableRow);
			
			oneTableRow = new HashMap<String, Object>();
			oneTableRow.put("FNAM", "BDC_OKCODE");
			oneTableRow.put("FVAL", "=Yes");				
			tableOfParameters.add(oneTableRow);			
		} catch (Exception e) {
			// Logs the exception with its stack trace. The caller gets the rows added before the
			// failure, which is an empty list when the failure happened while building the maps,
			// because emission starts only after all maps are built.
			log.error("Błąd podczas przygotowywania parametrów HEAD dla faktury typu KG/KR/AA");
			log.error(e.getMessage(),e);
		}
		
		return tableOfParameters;
	}

}
