/*
 * Turns an RE-type invoice into the parameter maps for a posting: one header map, plus lists of PO
 * item lines, tax lines summed per tax code, GL account lines and material lines. Inputs are the
 * processContext values and invoiceTable rows of string columns. Each row is routed by its
 * columns: a non-empty t2_po_number gives an item line, and an empty one gives a GL line. An empty
 * t2_po_number with an empty t1_account and a non-empty t2_material also gives a material line.
 * Amounts are always passed as absolute values, and the sign is expressed through separate
 * indicator fields.
 */
package com.valdador.client.processes.invoices;

import com.valdador.client.utils.P0044Tools;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class P0044InvoiceRE{
	
	/**
	 * Shared by all the static methods: header failures are logged at error level, and unparseable
	 * amounts at info level.
	 */
	public static Logger log = Logger.getLogger(P0044InvoiceRE.class);
	
	/**
	 * Metoda do uzyskiwania parametrów nagłówka, faktur typu RE
	 */
	public static HashMap<String, Object> RE_InvoiceHeaderParameters(Map<String, Object> processContext) throws Exception{
		// Any exception below (missing or non-String context value, null gross_value, unparseable
		// date) is logged and rethrown, so the caller takes its error path instead of posting a
		// half-filled header.
		HashMap<String, Object> headerData = new HashMap<String, Object>();
		try{
			// The context dates arrive as yyyy-MM-dd (sdfWf) and are re-emitted as yyyyMMdd, or as
			// dd.MM.yyyy for the header text. The formatters are created per call, so concurrent
			// calls never share an instance.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat sdfWf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yyyy");
			
			String company_code = (String) processContext.get("company_code");
			String invoice_ind = "";
			
			// The unboxing in the comparison below throws NullPointerException when gross_value is
			// absent, which sends control to the catch block.
			Double invoiceSum = (Double) processContext.get("gross_value");
			
			// A zero or positive gross gives "X". A negative gross, such as -120.5, leaves the
			// indicator empty, and GROSS_AMOUNT later becomes 120.5.
			if (invoiceSum < 0)
				invoice_ind = "";
			else
				invoice_ind = "X";
			
			
			headerData.put("INVOICE_IND", invoice_ind);
			headerData.put("DOC_TYPE", processContext.get("invoice_type_id"));
			headerData.put("DOC_DATE", 
					sdf.format(sdfWf.parse((String)processContext.get("invoice_date"))));
			headerData.put("PSTNG_DATE", 
					sdf.format(sdfWf.parse((String)processContext.get("posting_date"))));
			headerData.put("REF_DOC_NO", processContext.get("invoice_no"));
			headerData.put("COMP_CODE", processContext.get("company_code"));

			String vendor_number = (String) processContext.get("vendor_number");
			String bankAccount = (String) processContext.get("bank_account");
			
			// The bank type is looked up with the vendor number as it came from the context,
			// before the zero-padding below alters it.
			String partner_bk = P0044Tools.getVendorBankType(company_code, vendor_number, bankAccount);
			
			// Left-pads to 10 characters, so "12345" becomes "0000012345". A longer value is kept
			// unchanged.
			while (vendor_number.length() < 10)
				vendor_number = "0".concat(vendor_number);
			
			
			
			headerData.put("DIFF_INV", vendor_number);
			headerData.put("CURRENCY", processContext.get("currency"));
			headerData.put("CURRENCY_ISO", "");
			headerData.put("EXCH_RATE", processContext.get("exchange_rate"));
			headerData.put("EXCH_RATE_V", "");
			
			// The absolute value goes into GROSS_AMOUNT, because the sign is already carried by
			// INVOICE_IND.
			Double invoiceSumAbs = invoiceSum;
			if (invoiceSum < 0)
				invoiceSumAbs = -1 * invoiceSumAbs;
			
			
			headerData.put("GROSS_AMOUNT", invoiceSumAbs);
			headerData.put("CALC_TAX_IND", "");
			headerData.put("PMNTTRMS", "0001");
			headerData.put("BLINE_DATE", 
					sdf.format(sdfWf.parse((String) processContext.get("due_date"))));
			headerData.put("DSCT_DAYS1", 0);
			headerData.put("DSCT_DAYS2", 0);
			headerData.put("NETTERMS", 0);
			headerData.put("DSCT_PCT1", 0);
			headerData.put("DSCT_PCT2", 0);
			headerData.put("IV_CATEGORY", "");
			String barcode = (String) processContext.get("barcode");
			// HEADER_TXT carries the tax date, reformatted from yyyy-MM-dd to dd.MM.yyyy.
			String headerText =
					sdf2.format(sdfWf.parse((String)processContext.get("tax_date")));
			headerData.put("HEADER_TXT", headerText );
			headerData.put("PMNT_BLOCK", processContext.get("payment_block"));
			headerData.put("DEL_COSTS", "");
			headerData.put("DEL_COSTS_TAXC", "");
			headerData.put("DEL_COSTS_TAXJ", "");
			headerData.put("PERSON_EXT", "");
			headerData.put("PYMT_METH", "");
			headerData.put("PMTMTHSUPL", "");
			headerData.put("INV_DOC_NO", "");
			headerData.put("SCBANK_IND", "");
			headerData.put("SUPCOUNTRY", "");
			headerData.put("BLLSRV_IND", "");
			headerData.put("REF_DOC_NO_LONG", "");
			headerData.put("DSCT_AMOUNT", 0);
			headerData.put("PO_SUB_NO", "");
			headerData.put("PO_CHECKDG", "");
			headerData.put("PO_REF_NO", "");
			headerData.put("PAYEE_PAYER", "");
			headerData.put("PARTNER_BK", partner_bk);
			headerData.put("HOUSEBANKID", "");
			headerData.put("ALLOC_NMBR", "");
			headerData.put("PAYMT_REF", processContext.get("kid"));
			headerData.put("INV_REF_NO", "");
			headerData.put("INV_YEAR", "");
			headerData.put("INV_REC_DATE", "");
			headerData.put("PLANNING_LEVEL", "");
			headerData.put("PLANNING_DATE", "");
			headerData.put("FIXEDTERMS", "");
			headerData.put("BUS_AREA", "");
			headerData.put("LOT_NUMBER", "");
			headerData.put("ITEM_TEXT", "");
			
		}
		catch(Exception e){
			log.error("Błąd podczas przygotowywania parametrów Header dla faktury typu RE");
			log.error(e.getMessage(), e);
			throw e;
		}
		
		// Only reached when every step above succeeded, so the map returned here is always fully
		// populated.
		return headerData;
	}
	
	/**
	 * Metoda do uzyskiwania danych adresowych w procesie faktur typu RE
	 */
	public static HashMap<String, Object> RE_AddresDataParameters(Map<String, Object> processContext){
		// A new empty map is returned, and processContext is not read.
		HashMap<String, Object> addressData = new HashMap<String, Object>();
		return addressData;
	}
	
	/**
	 * Metoda do uzyskiwania danych pozycji faktury typu RE
	 */
	public static ArrayList<HashMap<String, Object>> RE_ItemDataParameters(Map<String, Object> processContext, 
			List<Map<String, String>> invoiceTable ){
		ArrayList<HashMap<String, Object>> itemData = new ArrayList<HashMap<String, Object>>();
		Map<String, String> invoiceRow;
		HashMap<String, Object> oneItem;
		String po_number, db_cr_ind, freight_cond, ref_doc, COND_ST_NO, COND_COUNT;
		String ref_doc_item, sheet_no;
		Double item_amount;
		DecimalFormat df = new DecimalFormat("00000"); 
		
		//pętla po pozycjach
		for(int i=0; i < invoiceTable.size(); i++){
			invoiceRow = invoiceTable.get(i);
			//wybieranie pozycji z niepustym numerem PO
			po_number = invoiceRow.get("t2_po_number");
			// Only rows with a PO number become item lines. A row missing that column (null)
			// throws NullPointerException, and nothing here catches it.
			if( po_number.compareTo("") != 0){
				oneItem = new HashMap<String, Object>();
			
				// Numbered from the table row index rather than from the count of kept lines. If
				// rows 0 and 2 carry PO numbers, the items are "00001" and "00003". The GL and
				// material lists use the same scheme, so a number always points back to its source
				// row.
				oneItem.put("INVOICE_DOC_ITEM", df.format(i+1));
				
				while (po_number.length() < 10)
					po_number = "0".concat(po_number);
				
				oneItem.put("PO_NUMBER", po_number);
				oneItem.put("PO_ITEM", invoiceRow.get("t2_po_item"));
				
				ref_doc = invoiceRow.get("t2_ref_doc");
				
				// An empty reference document stays empty; otherwise it is padded to 10 digits.
				if( ref_doc.compareTo("") != 0){
					while( ref_doc.length() < 10)
						ref_doc = "0".concat(ref_doc);
				}
				oneItem.put("REF_DOC", ref_doc);
				
				oneItem.put("REF_DOC_YEAR", invoiceRow.get("t2_ref_doc_year"));
				oneItem.put("REF_DOC_IT", invoiceRow.get("t2_ref_doc_it"));
				
				db_cr_ind = "";
				
				oneItem.put("DE_CRE_IND", db_cr_ind);
				oneItem.put("TAX_CODE", invoiceRow.get("t2_vat_code"));
				oneItem.put("TAXJURCODE", "");
				// Unlike the tax and material parsing, this parse has no guard: a non-numeric net
				// amount throws NumberFormatException out of the method.
				item_amount = Double.valueOf(invoiceRow.get("t2_net_amount"));
				
				if (item_amount < 0)
					item_amount = -1 * item_amount;
				
				oneItem.put("ITEM_AMOUNT", item_amount);
				oneItem.put("QUANTITY", invoiceRow.get("t2_po_quantity"));
				oneItem.put("PO_UNIT", invoiceRow.get("t2_po_unit"));
				oneItem.put("PO_UNIT_ISO", "");
				oneItem.put("PO_PR_QNT", "");
				oneItem.put("PO_PR_UOM", "");
				oneItem.put("PO_PR_UOM_ISO", "");
				
				freight_cond = invoiceRow.get("t2_freight_cond");
				oneItem.put("COND_TYPE", freight_cond);
				
				COND_ST_NO = "";
				COND_COUNT = "";
				// Needs at least 10 characters. For "ABCDE12345", COND_COUNT is "12" (positions
				// 5–6) and COND_ST_NO is "345" (positions 7–9). A shorter value leaves both empty.
				if( freight_cond.length() >= 10){
					COND_ST_NO = freight_cond.substring(7, 10);
					COND_COUNT = freight_cond.substring(5, 7);
				}
				oneItem.put("COND_ST_NO", COND_ST_NO);
				oneItem.put("COND_COUNT", COND_COUNT);
				
				ref_doc_item = invoiceRow.get("t2_ref_doc_it");
				sheet_no = "";
				// SHEET_NO gets the raw, unpadded t2_ref_doc only when the reference item is "0"
				// or empty; otherwise it stays empty.
				if( ref_doc_item.compareTo("0") == 0 || ref_doc_item.compareTo("") == 0)
					sheet_no = invoiceRow.get("t2_ref_doc");
				
				oneItem.put("SHEET_NO", sheet_no);
				oneItem.put("ITEM_TEXT", invoiceRow.get("t2_po_text"));
				oneItem.put("FINAL_INV", "");
				oneItem.put("SHEET_ITEM", "");
				oneItem.put("GRIR_CLEAR_SRV", "");
				oneItem.put("FREIGHT_VEN", "");
				oneItem.put("CSHDIS_IND", "");
				oneItem.put("VALUATION_TYPE", "");
				
				itemData.add(oneItem);
			}
		}
		
		return itemData;
	}
	
	/**
	 * Metoda do uzyskiwania danych z Accounting, dla faktur typu RE
	 */
	public static ArrayList<HashMap<String, Object>> RE_AccountingDataParameters (
			Map<String, Object> processContext, 	List<Map<String, String>> invoiceTable){
		ArrayList<HashMap<String, Object>> accountData = new ArrayList<HashMap<String, Object>>();
		
		//pętla po pozycjach
		for(int i=0; i < invoiceTable.size(); i++){
			
		}
		
		return accountData;
	}
	
	/**
	 * Metoda do uzyskiwania danych faktury dotyczących podatków
	 */ 
	public static ArrayList<HashMap<String, Object>> RE_TaxDataParameters (
			Map<String, Object> processContext, 	List<Map<String, String>> invoiceTable){
		ArrayList<HashMap<String, Object>> taxDataBeforeSum = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> taxDataAfterSum= new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> oneData;
		Map<String, String> invoiceRow;
		String vat_code;
		String sVatAmount;
		Double vat_amount;
		
		//pętla po pozycjach kosztowych faktury
		for(int i=0; i < invoiceTable.size(); i++){
			invoiceRow = invoiceTable.get(i);
			// A non-empty t1_vat_code takes priority, with t1_vat_amount as its amount. Otherwise
			// the t2 code is used, with t2_vat_sum as its amount.
			vat_code = invoiceRow.get("t1_vat_code");
			vat_amount = 0.0;
			
			if( vat_code.compareTo("") == 0){
				vat_code = invoiceRow.get("t2_vat_code");
				
				sVatAmount = invoiceRow.get("t2_vat_sum");
				// A non-numeric string is logged and the amount stays 0.0, so that row still
				// yields a tax line with zero amount if its code is set.
				try{
					vat_amount = Double.valueOf(sVatAmount);
				}
				catch(NumberFormatException e){
					log.info("Nie udało się parsowanie kwoty podatku na liczbę, string to: "
							.concat(sVatAmount));  
				}
			}
			else{
				sVatAmount = invoiceRow.get("t1_vat_amount");
				try{
					vat_amount = Double.valueOf(sVatAmount);
				}
				catch(NumberFormatException e){
					log.info("Nie udało się parsowanie kwoty podatku na liczbę, string to: "
							.concat(sVatAmount));
				}
				
			}
			// Rows whose chosen tax code is still empty contribute no tax line.
			if( vat_code.compareTo("") != 0){

				oneData = new HashMap<String, Object>();
				
				oneData.put("TAX_CODE", vat_code);
				// The absolute value is taken before summing. Amounts 10 and -3 under the same
				// code therefore total 13, not 7.
				if (vat_amount < 0)
					vat_amount = -1 * vat_amount;
				
				oneData.put("TAX_AMOUNT", vat_amount);
				oneData.put("TAX_BASE_AMOUNT", 0);
				
				taxDataBeforeSum.add(oneData);
			}
		}//koniec for
		 //sumowanie podatków po rodzaju, dla faktur typu RE
		
		for (HashMap<String, Object> oneTaxData : taxDataBeforeSum){
			String tax_code = (String) oneTaxData.get("TAX_CODE");
			Double tax_amount = (Double) oneTaxData.get("TAX_AMOUNT");
			Boolean alreadyAdded = false;
			for (HashMap<String, Object> oneTaxAfterSumData : taxDataAfterSum){
				String tax_after_sum_code = (String) oneTaxAfterSumData.get("TAX_CODE");
								
				if ( tax_after_sum_code.compareTo(tax_code) == 0 ) {
					alreadyAdded = true;
					
					Double tax_amount_sum = (Double) oneTaxAfterSumData.get("TAX_AMOUNT");
					tax_amount_sum = tax_amount_sum + tax_amount;
					
					// This mutates a map that also sits in taxDataBeforeSum. That list is local
					// and discarded, so only the returned list is affected.
					oneTaxAfterSumData.put("TAX_AMOUNT", tax_amount_sum);
					break;
				}
			}
			if( !alreadyAdded)
				taxDataAfterSum.add(oneTaxData);
		}
		
		return taxDataAfterSum;
	}
	
	/**
	 * Metoda do uzyskiwania danych pozycji GL_ACCOUNT dla faktur typu RE
	 */
	public static ArrayList<HashMap<String, Object>> RE_GlAccountDataParameters(
			Map<String, Object> processContext, 	List<Map<String, String>> invoiceTable){
		ArrayList<HashMap<String, Object>> glData = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> oneRow;
		Map<String, String> invoiceRow;
		DecimalFormat df = new DecimalFormat("00000"); 
		
		String po_number, gl_account, db_cr_ind, neg_posting, person_no, order_id;
		String cost_center, profit_center;
		Double netAmount, netAmountAbs;
		
		//pętla po pozycjach kosztowych faktury
		for(int i=0; i < invoiceTable.size(); i++){
			invoiceRow = invoiceTable.get(i);
			
			po_number = invoiceRow.get("t2_po_number");
			
			// Every row without a PO number becomes a GL line, regardless of whether t1_account is
			// filled.
			if( po_number.compareTo("") == 0 ){
				
				oneRow = new HashMap<String, Object>();
				
				oneRow.put("INVOICE_DOC_ITEM", df.format(i+1));
				
				gl_account = invoiceRow.get("t1_account");
				
				// Pads to 10 digits. An empty account also enters the loop and becomes
				// "0000000000".
				while (gl_account.length() < 10)
					gl_account = "0".concat(gl_account);
				
				oneRow.put("GL_ACCOUNT", gl_account);
				
				// This parse has no guard; a non-numeric or missing net amount throws out of the
				// method.
				netAmount = Double.valueOf(invoiceRow.get("t1_net_amount"));
				netAmountAbs = netAmount;
				
				if( netAmount < 0)
					netAmountAbs = -1 * netAmountAbs;
				oneRow.put("ITEM_AMOUNT", netAmountAbs);
				
				//jeśli kwota < 0, to HABEN, w przeciwnym razie SOLL
				db_cr_ind = "S";
				if(netAmount < 0)
					db_cr_ind = "H";
				
				oneRow.put("DB_CR_IND", db_cr_ind);
				
				neg_posting = "";
				if (netAmount < 0)
					neg_posting = "X";
				
				oneRow.put("NEG_POSTNG", neg_posting);
				oneRow.put("COMP_CODE", processContext.get("company_code"));
				oneRow.put("TAX_CODE", invoiceRow.get("t1_vat_code"));
				oneRow.put("TAXJURCODE", "");
				oneRow.put("ITEM_TEXT", invoiceRow.get("t1_text"));
				
				cost_center = invoiceRow.get("t1_cost_center");
				
				// The while loop is the body of the if, so an empty cost center stays empty
				// instead of becoming all zeros. The order, profit center and customer fields
				// below follow the same pattern, with widths 12, 10 and 8.
				if ( cost_center.compareTo("") != 0 )
				while( cost_center.length() < 10)
					cost_center = "0".concat(cost_center);
				
				oneRow.put("COSTCENTER", cost_center);
				oneRow.put("SD_DOC", "");
				oneRow.put("SDOC_ITEM", "");
				
				order_id = invoiceRow.get("t1_internal_order");
				
				if ( order_id.compareTo("") != 0)
				while (order_id.length() < 12)
					order_id = "0".concat(order_id);
				
				oneRow.put("ORDERID", order_id);
				oneRow.put("REF_DATE", "");
				oneRow.put("CMMT_ITEM", "");
				oneRow.put("FUNDS_CTR", "");
				oneRow.put("FUNC_AREA", "");
				
				profit_center = invoiceRow.get("t1_profit_center");
				// The literal "PLA101" is also excluded from padding and passed through unchanged.
				if ( profit_center.compareTo("") != 0 && profit_center.compareTo("PLA101") != 0)
				while( profit_center.length() < 10)
					profit_center = "0".concat(profit_center);
				
				oneRow.put("PROFIT_CTR", profit_center);
				oneRow.put("FUND", "");
				oneRow.put("BUS_AREA", "");
				oneRow.put("TR_PART_BA", "");
				oneRow.put("COSTOBJECT", "");
				oneRow.put("NETWORK", "");
				oneRow.put("ACTIVITY", "");
				oneRow.put("WBS_ELEM", "");
				oneRow.put("ACTTYPE", "");
				oneRow.put("RL_EST_KEY", "");
				
				person_no = invoiceRow.get("t1_customer");
				if (person_no.compareTo("") != 0)
				while( person_no.length() < 8)
					person_no = "0".concat(person_no);
				
				oneRow.put("PERSON_NO", person_no);
				oneRow.put("CO_BUSPROC", "");
				oneRow.put("GRANT_NBR", "");
				oneRow.put("CMMT_ITEM_LONG", "");
				oneRow.put("FUNC_AREA_LONG", "");
				oneRow.put("QUANTITY", "");
				oneRow.put("BASE_UOM", "");
				oneRow.put("ALLOC_NMBR", "");
				oneRow.put("CSHDIS_IND", "");
				oneRow.put("TAX_BASE_AMOUNT", 0);
				oneRow.put("PROFIT_SEGM_NO", "");
				
				glData.add(oneRow);
			}
		}
		
		return glData;
	}
	
	/**
	 * Metoda do uzyskiwania danych pozycji MATERIAL dla faktury typu RE
	 */
	public static ArrayList<HashMap<String, Object>> RE_MaterialDataParameters (
			Map<String, Object> processContext, 	List<Map<String, String>> invoiceTable){
		ArrayList<HashMap<String, Object>> materialData = new ArrayList<HashMap<String, Object>>();
		
		Map<String, String> invoiceRow;
		Boolean ifAddRow;
		HashMap<String, Object> oneRow;
		
		String po_number, material, db_cr_ind, vat_code, account;
		String sNetAmount;

		Double netAmount;
		
		DecimalFormat df = new DecimalFormat("00000");
		for(int i=0; i < invoiceTable.size(); i++){
			invoiceRow = invoiceTable.get(i);
			
			ifAddRow = false;
			
			po_number = invoiceRow.get("t2_po_number");
			material = "";
			// A material line requires both an empty PO number and an empty t1_account, plus a
			// non-empty t2_material. Such a row also produced a GL line in the GL method.
			if( po_number.compareTo("") == 0){

				account = invoiceRow.get("t1_account");
				if (account.compareTo("") == 0){
					material = invoiceRow.get("t2_material");
					if ( material.compareTo("") != 0)
						ifAddRow = true;
				}
			}
			
			if( ifAddRow){
				oneRow = new HashMap<String, Object>();
				
				// Numbered from the one-based table row, e.g. the third row gives "00003".
				oneRow.put("INVOICE_DOC_ITEM", df.format(i+1));
				
				// Pads to 18 characters, so "4711" becomes fourteen zeros followed by "4711".
				while( material.length() < 18)
					material = "0".concat(material);
				
				oneRow.put("MATERIAL", material);
				oneRow.put("VAL_AREA", "");
				oneRow.put("VALUATION_TYPE", "");

				netAmount = 0.0;
				sNetAmount = invoiceRow.get("t1_net_amount");
				
				// On a parse failure the amount stays 0.0, so the line is still added with
				// ITEM_AMOUNT 0.0 and DB_CR_IND "S".
				try{
					netAmount = Double.valueOf(sNetAmount);
				}
				catch(NumberFormatException e){
					log.info("Nie powiodło się parsowanie kwoty na double, string do "
							.concat("parsowania to: ").concat(sNetAmount));
				}
				
				db_cr_ind = "S";
				// A negative amount flips the indicator to "H" and stores the magnitude, so -80.0
				// becomes "H" with 80.0.
				if( netAmount < 0){
					db_cr_ind = "H";
					netAmount = -1 * netAmount;
				}
				
				oneRow.put("DB_CR_IND", db_cr_ind);
				oneRow.put("ITEM_AMOUNT", netAmount);
				oneRow.put("QUANTITY", invoiceRow.get("t2_po_quantity"));
				oneRow.put("BASE_UOM", invoiceRow.get("t2_po_unit"));
				oneRow.put("BASE_UOM_ISO", "");
				
				vat_code = invoiceRow.get("t1_vat_code");
				
				// The tax code falls back from t1_vat_code to t2_vat_code, the same priority the
				// tax method uses.
				if( vat_code.compareTo("") == 0)
					vat_code = invoiceRow.get("t2_vat_code");
				
				oneRow.put("TAX_CODE", vat_code);
				oneRow.put("TAXJURCODE", "");
				
				materialData.add(oneRow);
			}
		}
		
		return materialData;
	}
}
