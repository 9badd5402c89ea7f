/*
 * Turns one YR invoice into the parameter maps for posting it: a header map, PO item rows, G/L
 * account rows, material rows and tax rows summed per VAT code. The header reads only the process
 * context. The row builders also walk the invoice table, whose rows are string maps with t1_ and
 * t2_ keys, and each row becomes at most one entry per list. The methods are static, share no
 * state except the logger and need no call order. Amounts are always stored as absolute values,
 * with the sign moved to separate indicator fields. Identifiers are left-padded with zeros to
 * fixed widths.
 */
package com.valdador.client.processes.invoices;

import com.valdador.client.utils.P0044Tools;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class P0044InvoiceYR {
	public static Logger log = Logger.getLogger(P0044InvoiceRE.class);

	//
	// Faktury - typ: YR
	//
	public static HashMap<String, Object> YR_InvoiceHeaderParameters(Map<String, Object> processContext) throws Exception {
		HashMap<String, Object> headerData = new HashMap<>();
		// Any failure below (missing key, bad date, null amount) is logged and rethrown, so the
		// caller takes its error path instead of posting a half-filled header.
		try {
			// Context dates arrive as yyyy-MM-dd strings, are parsed with sdfWf and rewritten with
			// sdf as yyyyMMdd. sdf2 gives the dd.MM.yyyy form used only for the header text.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat sdfWf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yyyy");
			
			String company_code = (String) processContext.get("company_code");
			//INVOICE_IND
			String invoice_ind = "";
			// gross_value must be a Double; the sign test below unboxes it, and it alone decides
			// INVOICE_IND. Zero or positive gives "X" and negative gives empty.
			Double invoiceSum = (Double) processContext.get("gross_value");
			if (invoiceSum < 0) {
				invoice_ind = "";   
			} else {
				invoice_ind = "X";
			}
			headerData.put("INVOICE_IND", invoice_ind);
			//DOC_TYPE
			headerData.put("DOC_TYPE", processContext.get("invoice_type_id"));
			//DOC_DATE
			headerData.put("DOC_DATE", sdf.format(sdfWf.parse((String) processContext.get("invoice_date"))));
			//PSTNG_DATE
			headerData.put("PSTNG_DATE", sdf.format(sdfWf.parse((String) processContext.get("posting_date"))));
			//REF_DOC_NO
			String nrOgl = (String) processContext.get("numer_ogl");
			// TODO: sprawdzić czy numr OGL da się przekonwertować na liczbę (Long)
			if(StringUtils.isNotBlank(nrOgl) && nrOgl.length() >= 16) {
				// Only values of 16 or more characters are changed. Each "OGL/" is removed and the
				// rest is cut to 16 characters. A 22-character value starting with "OGL/" drops to
				// 18 and keeps its first 16. A 20-character one drops to exactly 16 and is
				// unchanged.
				nrOgl = nrOgl.replaceAll("(OGL/)", "");
				nrOgl = nrOgl.substring(0, Math.min(16, nrOgl.length()));
			}
			headerData.put("REF_DOC_NO", nrOgl);
			//COMP_CODE
			headerData.put("COMP_CODE", processContext.get("company_code"));
			//DIFF_INV
			String vendor_number = (String) processContext.get("vendor_number");
			String bankAccount = (String) processContext.get("bank_account");
			// The bank type lookup receives the vendor number as stored in the context, because
			// the zero padding below runs only after this call.
			String partner_bk = P0044Tools.getVendorBankType(company_code, vendor_number, bankAccount);
			
			// Left-pads to 10 digits, so "123" becomes "0000000123"; longer numbers pass
			// unchanged.
			while(vendor_number.length() < 10) {
				vendor_number = "0".concat(vendor_number);
			}
			headerData.put("DIFF_INV", vendor_number);
			//CURRENCY
			headerData.put("CURRENCY", processContext.get("currency"));
			//CURRENCY_ISO
			headerData.put("CURRENCY_ISO", "");
			//EXCH_RATE
			headerData.put("EXCH_RATE", processContext.get("exchange_rate"));
			//EXCH_RATE_V
			headerData.put("EXCH_RATE_V", "");
			//GROSS_AMOUNT
			Double invoiceSumAbs = invoiceSum;
			// GROSS_AMOUNT carries no sign; a credit of -150.0 is sent as 150.0 with INVOICE_IND
			// empty.
			if(invoiceSumAbs < 0) {
				invoiceSumAbs = invoiceSumAbs * (-1);
			}
			headerData.put("GROSS_AMOUNT", invoiceSumAbs);
			//CALC_TAX_IND
			headerData.put("CALC_TAX_IND", "");
			//PMNTTRMS
			headerData.put("PMNTTRMS", "0001");
			//BLINE_DATE
			headerData.put("BLINE_DATE", sdf.format(sdfWf.parse((String) processContext.get("due_date"))));
			//DSCT_DAYS1
			headerData.put("DSCT_DAYS1", 0);
			//DSCT_DAYS2
			headerData.put("DSCT_DAYS2", 0);
			//NETTERMS
			headerData.put("NETTERMS", 0);
			//DSCT_PCT1
			headerData.put("DSCT_PCT1", 0);
			//DSCT_PCT2
			headerData.put("DSCT_PCT2", 0);
			//IV_CATEGORY
			headerData.put("IV_CATEGORY", "");
			//HEADER_TXT
			String barcode = (String) processContext.get("barcode");
			// The header text is the tax date in dd.MM.yyyy form.
			String headerText = sdf2.format(sdfWf.parse((String) processContext.get("tax_date"))); 
			headerData.put("HEADER_TXT", headerText);
			//PMNT_BLOCK
			headerData.put("PMNT_BLOCK", processContext.get("payment_block"));
			//DEL_COSTS
			headerData.put("DEL_COSTS", "");
			//DEL_COSTS_TAXC
			headerData.put("DEL_COSTS_TAXC", "");
			//DEL_COSTS_TAXJ
			headerData.put("DEL_COSTS_TAXJ", "");
			//PERSON_EXT
			headerData.put("PERSON_EXT", "");
			//PYMT_METH
			headerData.put("PYMT_METH", "");
			//PMTMTHSUPL
			headerData.put("PMTMTHSUPL", "");
			//INV_DOC_NO
			headerData.put("INV_DOC_NO", "");
			//SCBANK_IND
			headerData.put("SCBANK_IND", "");
			//SUPCOUNTRY
			headerData.put("SUPCOUNTRY", "");
			//BLLSRV_IND
			headerData.put("BLLSRV_IND", "");
			//REF_DOC_NO_LONG
			headerData.put("REF_DOC_NO_LONG", "");
			//DSCT_AMOUNT
			headerData.put("DSCT_AMOUNT", 0);
			//PO_SUB_NO
			headerData.put("PO_SUB_NO", "");
			//PO_CHECKDG
			headerData.put("PO_CHECKDG", "");
			//PO_REF_NO
			headerData.put("PO_REF_NO", "");
			//PAYEE_PAYER
			headerData.put("PAYEE_PAYER", "");
			//PARTNER_BK 
			headerData.put("PARTNER_BK", partner_bk); // Sprawdzić czy wartość która tu zostanie wstawiona mieści się w polu
			//HOUSEBANKID
			headerData.put("HOUSEBANKID", "");
			//ALLOC_NMBR
			headerData.put("ALLOC_NMBR", "");
			//PAYMT_REF
			headerData.put("PAYMT_REF", processContext.get("kid"));
			//INV_REF_NO 
			headerData.put("INV_REF_NO", "");
			//INV_YEAR 
			headerData.put("INV_YEAR", "");
			//INV_REC_DATE 
			headerData.put("INV_REC_DATE", "");
			//PLANNING_LEVEL 
			headerData.put("PLANNING_LEVEL", "");
			//PLANNING_DATE 
			headerData.put("PLANNING_DATE", "");
			//FIXEDTERMS 
			headerData.put("FIXEDTERMS", "");
			//BUS_AREA 
			headerData.put("BUS_AREA", "");
			//LOT_NUMBER
			headerData.put("LOT_NUMBER", "");
			//ITEM_TEXT
			headerData.put("ITEM_TEXT", (String) processContext.get("numer_ogl") + (String) processContext.get("numer_pwd"));
		} catch (Exception e) {
			// Both the fixed message and the exception are logged before rethrowing, so the stack
			// trace is kept even if the caller swallows it.
			log.error("Błąd podczas przygotowywania parametrów Header dla faktury typu YR");
			log.error(e.getMessage(), e);
			throw e;
		}
		
		return headerData;
	}
	
	public static HashMap<String, Object> YR_AddresDataParameters(Map<String, Object> processContext) {
		HashMap<String, Object> addressData = new HashMap<>();
		
		return addressData;
	}
	
	/**
	 * Emits one item per table row with a non-empty t2_po_number. Rows without a PO number go to
	 * the G/L and material builders instead.
	 */
	public static ArrayList<HashMap<String, Object>> YR_ItemDataParameters(Map<String, Object> processContext, List<Map<String, String>> invoiceTable) {
		ArrayList<HashMap<String, Object>> itemData = new ArrayList<>(); 
		DecimalFormat df = new DecimalFormat("00000");
		
		for(int i = 0;i < invoiceTable.size();i++) {
			Map<String, String> invoiceRow = invoiceTable.get(i);
			String po_number = invoiceRow.get("t2_po_number");
			
			if(po_number.compareTo("") != 0) {
				HashMap<String, Object> oneItem = new HashMap<>();
				// The item number comes from the row's position in the whole table, not from a
				// count of emitted items. Row index 2 gives "00003" even if earlier rows were
				// skipped, so numbers stay unique across the item, G/L and material lists.
				oneItem.put("INVOICE_DOC_ITEM", df.format(i + 1));//INVOICE_DOC_ITEM
				while(po_number.length() < 10)
					po_number = "0".concat(po_number);
				
				oneItem.put("PO_NUMBER", po_number);//PO_NUMBER
				oneItem.put("PO_ITEM", invoiceRow.get("t2_po_item"));//PO_ITEM
				String ref_doc = invoiceRow.get("t2_ref_doc"); //REF_DOC
				// An empty reference document stays empty instead of being padded to ten zeros.
				if(ref_doc.compareTo("") != 0) {
					while(ref_doc.length() < 10)
						ref_doc = "0".concat(ref_doc);
				}
				oneItem.put("REF_DOC", ref_doc);
				oneItem.put("REF_DOC_YEAR", invoiceRow.get("t2_ref_doc_year"));//REF_DOC_YEAR
				oneItem.put("REF_DOC_IT", invoiceRow.get("t2_ref_doc_it"));//REF_DOC_IT
				String db_cr_ind = "";
				oneItem.put("DE_CRE_IND", db_cr_ind);//DE_CRE_IND
				oneItem.put("TAX_CODE", invoiceRow.get("t2_vat_code"));//TAX_CODE
				oneItem.put("TAXJURCODE", "");//TAXJURCODE
				// Unlike the tax and material builders, a net amount that fails to parse is not
				// caught here and ends the whole call.
				Double item_amount = Double.valueOf(invoiceRow.get("t2_net_amount"));
				if(item_amount < 0)
					item_amount = item_amount * (-1);
				oneItem.put("ITEM_AMOUNT", item_amount);//ITEM_AMOUNT
				oneItem.put("QUANTITY", invoiceRow.get("t2_po_quantity"));//QUANTITY
				oneItem.put("PO_UNIT", invoiceRow.get("t2_po_unit"));//PO_UNIT
				oneItem.put("PO_UNIT_ISO", "");//PO_UNIT_ISO
				oneItem.put("PO_PR_QNT", "");//PO_PR_QNT
				oneItem.put("PO_PR_UOM", "");//PO_PR_UOM
				oneItem.put("PO_PR_UOM_ISO", "");//PO_PR_UOM_ISO
				oneItem.put("COND_TYPE", "");//COND_TYPE
				String freight_cond = invoiceRow.get("t2_freight_cond");//COND_ST_NO & COND_COUNT
				String COND_ST_NO = "";
				String COND_COUNT = "";
				// For a condition string of at least 10 characters, characters 5–6 give the count
				// and 7–9 the step number, so "ABCDE12345" yields COND_COUNT "12" and COND_ST_NO
				// "345". Shorter strings leave both empty.
				if(freight_cond.length() >= 10) {
					COND_ST_NO = freight_cond.substring(7, 10);				
					COND_COUNT = freight_cond.substring(5, 7);
				}				
				oneItem.put("COND_ST_NO", COND_ST_NO);
				oneItem.put("COND_COUNT", COND_COUNT);
				String ref_doc_item = invoiceRow.get("t2_ref_doc_it");  //SHEET_NO
				String sheet_no = "";
				// SHEET_NO is filled only when the reference item is "0" or empty. It takes the
				// raw t2_ref_doc, not the padded REF_DOC above.
				if ((ref_doc_item.compareTo("0") == 0) || (ref_doc_item.compareTo("") == 0))
					sheet_no = invoiceRow.get("t2_ref_doc");
				
				oneItem.put("SHEET_NO", sheet_no);					
				oneItem.put("ITEM_TEXT", invoiceRow.get("t2_po_text"));//ITEM_TEXT
				oneItem.put("FINAL_INV", "");//FINAL_INV
				oneItem.put("SHEET_ITEM", "");//SHEET_ITEM
				oneItem.put("GRIR_CLEAR_SRV", "");//GRIR_CLEAR_SRV
				oneItem.put("FREIGHT_VEN", "");//FREIGHT_VEN
				oneItem.put("CSHDIS_IND", "");//CSHDIS_IND
				oneItem.put("VALUATION_TYPE", "");//VALUATION_TYPE
				itemData.add(oneItem);
			}
		}
		
		return itemData;
	}
	
	public static ArrayList<HashMap<String, Object>> YR_AccountingDataParameters(Map<String, Object> processContext, List<Map<String, String>> invoiceTable) {
		ArrayList<HashMap<String, Object>> accountData = new ArrayList<>();
		DecimalFormat df = new DecimalFormat("00000");
		
		for(int i = 0;i < invoiceTable.size();i++) {
		}
		
		return accountData;
	}
	
	public static ArrayList<HashMap<String, Object>> YR_TaxDataParameters(Map<String, Object> processContext, List<Map<String, String>> invoiceTable) {
		ArrayList<HashMap<String, Object>> taxDataBeforeSum = new ArrayList<>();
		ArrayList<HashMap<String, Object>> taxDataAfterSum = new ArrayList<>();
		
		for(int i = 0;i < invoiceTable.size();i++) {
			Map<String, String> invoiceRow = invoiceTable.get(i);
			// The t1 code and amount win. Only when t1_vat_code is empty are t2_vat_code and
			// t2_vat_sum used. An amount that fails to parse is logged and counts as 0.
			String vat_code = invoiceRow.get("t1_vat_code");
			Double vat_amount = 0D;
			if(vat_code.compareTo("") == 0) {
				vat_code = invoiceRow.get("t2_vat_code");
				String sVatAmount = invoiceRow.get("t2_vat_sum");
				try {
					vat_amount = Double.valueOf(sVatAmount);
				} catch (NumberFormatException e ) {
					log.info("Nie udało się parsowanie kwoty podatku na liczbę, string to: ".concat(sVatAmount));
				}				
			} else {
				String sVatAmount = invoiceRow.get("t1_vat_amount");
				try {
					vat_amount = Double.valueOf(sVatAmount);
				} catch (NumberFormatException e) {
					log.info("Nie udało się parsowanie kwoty podatku na liczbę, string to: ".concat(sVatAmount));
				}
			}
			
			// Rows with no VAT code in either column add nothing to the tax list.
			if(vat_code.compareTo("") != 0) {
				HashMap<String, Object> oneData = new HashMap<>();
				
				oneData.put("TAX_CODE", vat_code);
				if(vat_amount < 0)
					vat_amount = vat_amount * -1;
				oneData.put("TAX_AMOUNT", vat_amount);
				oneData.put("TAX_BASE_AMOUNT", 0);
				taxDataBeforeSum.add(oneData);
			}
		}
		
		// sumowanie kwot podatku dla tego samego kodu VAT
		for(HashMap<String, Object> oneTaxData : taxDataBeforeSum) {
			String tax_code = (String) oneTaxData.get("TAX_CODE"); 
			Double tax_amount = (Double) oneTaxData.get("TAX_AMOUNT");
			Boolean alreadyAdded = false;
			for(HashMap<String, Object> oneTaxAfterSumData : taxDataAfterSum) {
				String tax_after_sum_code = (String) oneTaxAfterSumData.get("TAX_CODE");
				if(tax_after_sum_code.compareTo(tax_code) == 0) {
					alreadyAdded = true;
					Double tax_amount_sum = (Double) oneTaxAfterSumData.get("TAX_AMOUNT");
					tax_amount_sum = tax_amount_sum + tax_amount;
					oneTaxAfterSumData.put("TAX_AMOUNT", tax_amount_sum);
					break;
				}
			}
			
			if(alreadyAdded == false) 
				taxDataAfterSum.add(oneTaxData);
		}	
		
		return taxDataAfterSum;
	}
	
	/**
	 * Emits a G/L row for each table row with an empty t2_po_number, the complement of the item
	 * builder's filter.
	 */
	public static ArrayList<HashMap<String, Object>> YR_GlAccountDataParameters(Map<String, Object> processContext, List<Map<String, String>> invoiceTable) {
		ArrayList<HashMap<String, Object>> glData = new ArrayList<>();
		DecimalFormat df = new DecimalFormat("00000");
		
		for(int i = 0;i < invoiceTable.size();i++) {
			Map<String, String> invoiceRow = invoiceTable.get(i);
			
			String po_number = invoiceRow.get("t2_po_number");
			
			if(po_number.compareTo("") == 0) {				
				HashMap<String, Object> oneRow = new HashMap<String, Object>();
				oneRow.put("INVOICE_DOC_ITEM", df.format(i + 1));
				String gl_account = invoiceRow.get("t1_account");
				// The account is always padded to 10, so an empty t1_account becomes "0000000000".
				while(gl_account.length() < 10)
					gl_account = "0".concat(gl_account);
				oneRow.put("GL_ACCOUNT", gl_account);
				// A net amount that fails to parse is not caught and ends the call.
				Double netAmount = Double.valueOf(invoiceRow.get("t1_net_amount"));
				Double netAmountAbs = netAmount;
				// The sign decides three fields together: -250.0 gives ITEM_AMOUNT 250.0,
				// DB_CR_IND "H" and NEG_POSTNG "X". Zero or positive gives "S" and no flag.
				if(netAmount < 0)
					netAmountAbs *= -1;
				oneRow.put("ITEM_AMOUNT", netAmountAbs);
				String db_cr_ind = "S";
				if(netAmount < 0)
					db_cr_ind = "H"; 
				oneRow.put("DB_CR_IND", db_cr_ind);
				String neg_posting = "";
				if(netAmount < 0)
					neg_posting = "X"; 
				oneRow.put("NEG_POSTNG", neg_posting);
				oneRow.put("COMP_CODE", processContext.get("company_code"));
				oneRow.put("TAX_CODE", invoiceRow.get("t1_vat_code"));
				oneRow.put("TAXJURCODE", "");
				oneRow.put("ITEM_TEXT", invoiceRow.get("t1_text"));
				String cost_center = invoiceRow.get("t1_cost_center");
				if(cost_center.compareTo("") != 0) {
					while(cost_center.length() < 10) 
						cost_center = "0".concat(cost_center);
				}
				oneRow.put("COSTCENTER", cost_center);
				oneRow.put("SD_DOC", "");
				oneRow.put("SDOC_ITEM", "");
				String order_id = invoiceRow.get("t1_internal_order");
				if(order_id.compareTo("") != 0) {
					while(order_id.length() < 12)
						order_id = "0".concat(order_id);
				}
				oneRow.put("ORDERID", order_id);
				oneRow.put("REF_DATE", "");
				oneRow.put("CMMT_ITEM", "");
				oneRow.put("FUNDS_CTR", "");
				oneRow.put("FUNC_AREA", "");
				String profit_center = invoiceRow.get("t1_profit_center");
				// Non-empty profit centers are padded to 10, except the literal value "PLA101",
				// which is passed through as is.
				if ((profit_center.compareTo("") != 0) && (profit_center.compareTo("PLA101") != 0)) {
					while(profit_center.length() < 10) 
						profit_center = "0".concat(profit_center);
				}				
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
				// The customer column fills PERSON_NO, padded to 8 characters when present.
				String person_no = invoiceRow.get("t1_customer");
				if(person_no.compareTo("") != 0) {
					while(person_no.length() < 8)
						person_no = "0".concat(person_no);
				}				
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
	 * A row qualifies only with an empty PO number, an empty t1_account and a non-empty
	 * t2_material. Such a row also passes the G/L filter, which checks only the PO number, so it
	 * appears in both lists under the same item number.
	 */
	public static ArrayList<HashMap<String, Object>> YR_MaterialDataParameters(Map<String, Object> processContext, List<Map<String, String>> invoiceTable) {		
		ArrayList<HashMap<String, Object>> materialData = new ArrayList<>();
		DecimalFormat df = new DecimalFormat("00000");
		
		for(int i = 0;i < invoiceTable.size();i++) {			
			Map<String, String> invoiceRow = invoiceTable.get(i);			
			Boolean ifAddRow = false;
			String po_number = invoiceRow.get("t2_po_number");
			String material = "";
			
			if(po_number.compareTo("") == 0) {
				String account = invoiceRow.get("t1_account");
				if(account.compareTo("") == 0) {
					material = invoiceRow.get("t2_material");
					if(material.compareTo("") != 0) {
						ifAddRow = true;
					}
				}
			}			
			
			if(ifAddRow) {				
				HashMap<String, Object> oneRow = new HashMap<String, Object>();				
				oneRow.put("INVOICE_DOC_ITEM", df.format(i + 1));				
				// Material numbers are padded to 18 characters.
				while(material.length() < 18)
					material = "0".concat(material);				
				oneRow.put("MATERIAL", material);				
				oneRow.put("VAL_AREA", "");				
				oneRow.put("VALUATION_TYPE", "");				
				Double netAmount = 0D;
				String sNetAmount = invoiceRow.get("t1_net_amount");
				try {
					// An amount that fails to parse is logged and stays 0, which gives debit "S"
					// and a zero amount instead of an exception.
					netAmount = Double.valueOf(sNetAmount);
				} catch (NumberFormatException e) {
					log.info("Nie powiodło się parsowanie kwoty na double, string do parsowania to: ".concat(sNetAmount));
				}
				String db_cr_ind = "S";
				// A negative amount flips the indicator to "H" and is stored as its absolute
				// value, as in the G/L rows.
				if(netAmount < 0) {
					db_cr_ind = "H";
					netAmount = netAmount * -1;
				}
				oneRow.put("DB_CR_IND", db_cr_ind);
				oneRow.put("ITEM_AMOUNT", netAmount);
				oneRow.put("QUANTITY", invoiceRow.get("t2_po_quantity"));				
				oneRow.put("BASE_UOM", invoiceRow.get("t2_po_unit"));				
				oneRow.put("BASE_UOM_ISO", "");				
				String vat_code = invoiceRow.get("t1_vat_code");
				// The VAT code uses the same t1-then-t2 fallback as the tax builder, so both lists
				// carry the same code for a row.
				if(vat_code.compareTo("") == 0)
					vat_code = invoiceRow.get("t2_vat_code");				
				oneRow.put("TAX_CODE", vat_code);				
				oneRow.put("TAXJURCODE", "");				
				materialData.add(oneRow);
			}
		}				
		
		return materialData;
	}
	
	
}
