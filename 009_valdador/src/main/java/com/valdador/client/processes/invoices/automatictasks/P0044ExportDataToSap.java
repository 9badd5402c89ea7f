/*
 * Posts one invoice held in a workflow process context to SAP and writes the outcome back into
 * that context. execute loads the context, merges its two dynamic line tables into one row list
 * with concatTablesIntoOne, and then picks a branch by invoice_type_id. RE and YR send grouped
 * header, address, item, accounting, tax, GL and material parameters and then look up the posted
 * number from a reference number. The other listed types send one flat parameter table and read
 * the number from SAP's message text. Errors gather in sError, and the finally block branches on
 * it to set status keys, add a comment and, on success, register a sequence-based document id in
 * SAP before the context is saved.
 */
package com.valdador.client.processes.invoices.automatictasks;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.client.integration.sap.MessgData;
import com.valdador.client.integration.sap.ReturnTableData;
import com.valdador.client.integration.sap.SAPInvoiceAccounting;
import com.valdador.client.processes.invoices.P0044InvoiceDR;
import com.valdador.client.processes.invoices.P0044InvoiceKR;
import com.valdador.client.processes.invoices.P0044InvoiceRE;
import com.valdador.client.processes.invoices.P0044InvoiceYI;
import com.valdador.client.processes.invoices.P0044InvoiceYR;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

/**
 * Has only static members, so nothing is shared between calls except the logger; each call to
 * execute works on its own process context.
 */
public class P0044ExportDataToSap {
	public static Logger log = Logger.getLogger(P0044ExportDataToSap.class);

	/**
	 * Reads the process and activity ids as strings from the_value of their AppParameters. The
	 * results reach the workflow only through context keys (akcja, invoice_status, voucher_no,
	 * voucher_date, doc_id) and one comment.
	 */
	public static void execute(AppParameter trans, AppParameter processId, AppParameter activityId) {
		log.trace("*************** faktury.P0044ExportDataToSap ********");
		String sProcessId = (String) processId.the_value;
		String sActivityId = (String) activityId.the_value;
		// The context map is changed in place by every later step and is saved only once, by
		// setProcessContext at the end of this method.
		Map<String, Object> processContext = ServiceFactory.getProcessService().getProcessContext(sProcessId);
		// Gets a value only in the RE and YR branches, which read their RETURN, INVOICEDOCNUMBER
		// and FISCALYEAR entries from it.
		HashMap<String, Object> exportReturn = null;

			// Built before the type switch, so every type-specific parameter builder gets the same
			// merged rows from both tables.
			List<Map<String, String>> invoiceTable = new ArrayList<Map<String,String>>();
			concatTablesIntoOne(processContext, invoiceTable);

		// The finally block treats an empty string as success and any non-empty text as failure,
		// so each error path must leave text here.
		String sError = ""; //lista błędów przekazanych z SAP
		String invoiceDocNumber = null; //pole przechowujące numer zaksięgowanego dokumentu
		String invoiceFiscalYear = null; //pole przechowujące rok obrotowy, w ktorym zaksięgowano dokument
		// Stays null outside RE and YR, so the success comment adds a reference number only for
		// those two types.
		String referenceNumber = null; //pole prezchowujeace numer wygenerowanego doc referencyjnego (pole INVOICEDOCNUMBER)

		// Each type is matched with compareToIgnoreCase, so lower-case codes such as "re" take the
		// same branch.
		String invoiceType = (String)processContext.get("invoice_type_id");
		try {
			//RE - tworzyc obiekt HashMap i parametry z tablic aplikacyjnych
			if (invoiceType.compareToIgnoreCase("RE") == 0) {
				// The first two builders use only the context, and the last five also use the
				// merged row table.
				HashMap<String, Object> headerDataParameters = P0044InvoiceRE.RE_InvoiceHeaderParameters(processContext);
				HashMap<String, Object> addressDataParameters = P0044InvoiceRE.RE_AddresDataParameters(processContext);
				ArrayList<HashMap<String, Object>> itemDataParameters = P0044InvoiceRE.RE_ItemDataParameters(processContext, invoiceTable);
				ArrayList<HashMap<String, Object>> accountingDataParameters = P0044InvoiceRE.RE_AccountingDataParameters(processContext, invoiceTable);
				ArrayList<HashMap<String, Object>> taxDataParameters = P0044InvoiceRE.RE_TaxDataParameters(processContext, invoiceTable);
				ArrayList<HashMap<String, Object>> glAccountDataParameters = P0044InvoiceRE.RE_GlAccountDataParameters(processContext, invoiceTable);
				ArrayList<HashMap<String, Object>> materialDataParameters = P0044InvoiceRE.RE_MaterialDataParameters(processContext, invoiceTable);

				// The two trailing parameters are passed as null.
				exportReturn = SAPInvoiceAccounting.sendRETypeInvoice(
						headerDataParameters, addressDataParameters, itemDataParameters,accountingDataParameters, 
						taxDataParameters, glAccountDataParameters, materialDataParameters, null, null);

				//jeśli nie ma w return komunikatu błędu - pobrać numer dokumentu
				Object returnTableObj = exportReturn.get("RETURN");
				// A missing RETURN entry means SAP sent no messages, and only then are
				// INVOICEDOCNUMBER and FISCALYEAR read.
				if (returnTableObj == null) {
					referenceNumber = (String)exportReturn.get("INVOICEDOCNUMBER");
					// An empty reference number with no messages is turned into an error text, so
					// the user is asked to check SAP by hand.
					if (referenceNumber.compareTo("") != 0) {
						invoiceFiscalYear = String.valueOf((Integer)exportReturn.get("FISCALYEAR"));
						// The lookup key is the reference number followed directly by the year,
						// e.g. "5105600001" and 2024 give "51056000012024".
						String tempValue = referenceNumber.concat(invoiceFiscalYear);
						log.debug("Reference doc number: ".concat(tempValue));
						//próba 10 razy pobrania numeru dokumentu na podstawie numeru referencyjnego
						for (int i = 0; i < 10; i++) {
							// Up to 10 lookups, stopping at the first non-empty result. The i < 9
							// test skips the pause after the last try, so the waiting totals at
							// most 9 seconds.
							log.debug("Próba pobrania nr ".concat(String.valueOf(i)));
							invoiceDocNumber = SAPInvoiceAccounting.getREDocumentNumer(tempValue);
							if (invoiceDocNumber.compareTo("") != 0) {
								break;
							}
							if (i < 9) {
								Thread.sleep(1000);
							}
						}
						log.debug("New invoice data: ".concat(invoiceDocNumber));
					} else {
						if (sError.compareTo("") != 0) { sError = sError.concat("<br>"); }
						sError = sError.concat("SAP didn't return any message. Check if document is posted in SAP and try again if not.");
					}
				} else { //odwolanie do tablicy z komunikatami bledow
					// RETURN holds an array of ReturnTableData, and each message is joined with
					// "<br>" so the comment shows one message per line.
					ReturnTableData[] rtdTable = ((ReturnTableData[])returnTableObj);
					for (ReturnTableData rtd: rtdTable) {
						if (sError.compareTo("") != 0) {sError = sError.concat("<br>");}
						sError = sError.concat(rtd.getMessage());
					}
				}
			} else if (invoiceType.compareToIgnoreCase("YR") == 0) {
				// Mirrors the RE branch but uses the YR builders, sendYRTypeInvoice and
				// getYRDocumentNumer, with the same 10-try lookup.
				HashMap<String, Object> headerDataParameters = P0044InvoiceYR.YR_InvoiceHeaderParameters(processContext);
				HashMap<String, Object> addressDataParameters = P0044InvoiceYR.YR_AddresDataParameters(processContext);
				ArrayList<HashMap<String, Object>> itemDataParameters = P0044InvoiceYR.YR_ItemDataParameters(processContext, invoiceTable);
				ArrayList<HashMap<String, Object>> accountingDataParameters = P0044InvoiceYR.YR_AccountingDataParameters(processContext, invoiceTable);
				ArrayList<HashMap<String, Object>> taxDataParameters = P0044InvoiceYR.YR_TaxDataParameters(processContext, invoiceTable);
				ArrayList<HashMap<String, Object>> glAccountDataParameters = P0044InvoiceYR.YR_GlAccountDataParameters(processContext, invoiceTable);
				ArrayList<HashMap<String, Object>> materialDataParameters = P0044InvoiceYR.YR_MaterialDataParameters(processContext, invoiceTable);
				exportReturn = SAPInvoiceAccounting.sendYRTypeInvoice(headerDataParameters, addressDataParameters, itemDataParameters, accountingDataParameters, taxDataParameters, glAccountDataParameters, materialDataParameters, null, null);
				Object returnTableObj = exportReturn.get("RETURN");
				if (returnTableObj == null) {
					referenceNumber = (String)exportReturn.get("INVOICEDOCNUMBER");
					if (referenceNumber.compareTo("") != 0) {
						invoiceFiscalYear = String.valueOf((Integer)exportReturn.get("FISCALYEAR"));
						String tempValue = referenceNumber.concat(invoiceFiscalYear);
						log.debug("Reference doc number: ".concat(tempValue));
						//próba 10 razy pobrania numeru dokumentu na podstawie numeru referencyjnego
						for (int i = 0; i < 10; i++) {
							log.debug("Próba pobrania nr ".concat(String.valueOf(i)));
							invoiceDocNumber = SAPInvoiceAccounting.getYRDocumentNumer(tempValue);
							if (invoiceDocNumber.compareTo("") != 0) {
								break;
							}
							if (i < 9) {
								Thread.sleep(1000);
							}
						}
						log.debug("New invoice data: ".concat(invoiceDocNumber));
					} else {
						if (sError.compareTo("") != 0) { sError = sError.concat("<br>"); }
						sError = sError.concat("SAP didn't return any message. Check if document is posted in SAP and try again if not.");
					}
				} else { //odwolanie do tablicy z komunikatami bledow
					ReturnTableData[] rtdTable = ((ReturnTableData[])returnTableObj);
					for (ReturnTableData rtd: rtdTable) {
						if (sError.compareTo("") != 0) {sError = sError.concat("<br>");}
						sError = sError.concat(rtd.getMessage());
					}
				}
			} else if (invoiceType.compareToIgnoreCase("KG") == 0) {
				MessgData returnMessage;
				String messageType;
				String messageText;
				// KG, KR and AA all build their flat table with P0044InvoiceKR and differ only in
				// the send call. Each gets back a single MessgData with a type and a text.
				ArrayList<HashMap<String, Object>> tableOfParameters = P0044InvoiceKR.KR_PrepareParameterTable(processContext, invoiceTable);
				returnMessage = SAPInvoiceAccounting.sendKGTypeInvoice(tableOfParameters);
				messageType = returnMessage.getMsgty();
				messageText = returnMessage.getMsgtx();
				log.debug("messageType:" + messageType + ",messageText:" + messageText);
				// Counts as failed if the message type is "E", or if the text has neither the
				// English nor the Polish posting phrase. For example, type "S" with "Document
				// 1900000123 was posted in company code 1000" passes.
				if ((messageType.compareTo("E") == 0) || ((messageText.indexOf("was posted in company code") < 0) && (messageText.indexOf(" został zaksięgowany") < 0))) {
					sError = messageText;
				} else {
					SimpleDateFormat sdfWorkflow = new SimpleDateFormat("yyyy-MM-dd");
					// The document number is taken as the second space-separated word, e.g.
					// "1900000123" from the text above.
					String[] messageTable = messageText.split(" ");
					//pobrac numer dokumentu
					invoiceDocNumber = messageTable[1];
					// The fiscal year comes from the context's posting_date, not from SAP, e.g.
					// "2024-03-15" gives "2024". A date that does not parse throws and ends in the
					// catch block.
					String postingDate = (String)processContext.get("posting_date");
					 Date postDate = sdfWorkflow.parse(postingDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
					invoiceFiscalYear = sdf.format(postDate);
				}
			} else if (invoiceType.compareToIgnoreCase("KR") == 0) {
				MessgData returnMessage;
				String messageType;
				String messageText;
				ArrayList<HashMap<String, Object>> tableOfParameters = P0044InvoiceKR.KR_PrepareParameterTable(processContext, invoiceTable);
				// Same flow as KG, sent with sendKRTypeInvoice.
				returnMessage = SAPInvoiceAccounting.sendKRTypeInvoice(tableOfParameters);
				messageType = returnMessage.getMsgty();
				messageText = returnMessage.getMsgtx();
				log.debug("messageType:" + messageType + ",messageText:" + messageText);
				if ((messageType.compareTo("E") == 0) || ((messageText.indexOf("was posted in company code") < 0) && (messageText.indexOf(" został zaksięgowany") < 0))) {
					sError = messageText;
				} else {
					SimpleDateFormat sdfWorkflow = new SimpleDateFormat("yyyy-MM-dd");
					String[] messageTable = messageText.split(" ");
					//pobrac numer dokumentu
					invoiceDocNumber = messageTable[1];
					String postingDate = (String)processContext.get("posting_date");
					 Date postDate = sdfWorkflow.parse(postingDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
					invoiceFiscalYear = sdf.format(postDate);
				}
			} else if (invoiceType.compareToIgnoreCase("AA") == 0) {
				MessgData returnMessage;
				String messageType;
				String messageText;
				ArrayList<HashMap<String, Object>> tableOfParameters = P0044InvoiceKR.KR_PrepareParameterTable(processContext, invoiceTable);
				// Same flow as KG, sent with sendAATypeInvoice.
				returnMessage = SAPInvoiceAccounting.sendAATypeInvoice(tableOfParameters); 
				messageType = returnMessage.getMsgty();
				messageText = returnMessage.getMsgtx();
				log.debug("messageType:" + messageType + ",messageText:" + messageText);
				if ((messageType.compareTo("E") == 0) || ((messageText.indexOf("was posted in company code") < 0) && (messageText.indexOf(" został zaksięgowany") < 0))) {
					sError = messageText;
				} else {
					SimpleDateFormat sdfWorkflow = new SimpleDateFormat("yyyy-MM-dd");
					String[] messageTable = messageText.split(" ");
					//pobrac numer dokumentu
					invoiceDocNumber = messageTable[1];
					String postingDate = (String)processContext.get("posting_date");
					Date postDate = sdfWorkflow.parse(postingDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
					invoiceFiscalYear = sdf.format(postDate);
				}
			} else if (invoiceType.compareToIgnoreCase("DR") == 0) {
				MessgData returnMessage;
				String messageType;
				String messageText;
				// DR, SA and DG build their flat table with P0044InvoiceDR and share the same
				// message check and year logic as KG.
				ArrayList<HashMap<String, Object>> tableOfParameters = P0044InvoiceDR.DR_PrepareParameterTable(processContext, invoiceTable);
				returnMessage = SAPInvoiceAccounting.sendDRTypeInvoice(tableOfParameters);
				messageType = returnMessage.getMsgty();
				messageText = returnMessage.getMsgtx();
				log.debug("messageType:" + messageType + ",messageText:" + messageText);
				if ((messageType.compareTo("E") == 0) || ((messageText.indexOf("was posted in company code") < 0) && (messageText.indexOf(" został zaksięgowany") < 0))) {
					sError = messageText;
				} else {
					SimpleDateFormat sdfWorkflow = new SimpleDateFormat("yyyy-MM-dd");
					String[] messageTable = messageText.split(" ");
					//pobrac numer dokumentu
					invoiceDocNumber = messageTable[1];
					String postingDate = (String)processContext.get("posting_date");
					Date postDate = sdfWorkflow.parse(postingDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
					invoiceFiscalYear = sdf.format(postDate);
				}
			} else if (invoiceType.compareToIgnoreCase("SA") == 0) {
				MessgData returnMessage;
				String messageType;
				String messageText;
				ArrayList<HashMap<String, Object>> tableOfParameters = P0044InvoiceDR.DR_PrepareParameterTable(processContext, invoiceTable);
				// Same flow as DR, sent with sendSATypeInvoice.
				returnMessage = SAPInvoiceAccounting.sendSATypeInvoice(tableOfParameters); 
				messageType = returnMessage.getMsgty();
				messageText = returnMessage.getMsgtx();
				log.debug("messageType:" + messageType + ",messageText:" + messageText);
				if ((messageType.compareTo("E") == 0) || ((messageText.indexOf("was posted in company code") < 0) && (messageText.indexOf(" został zaksięgowany") < 0))) {
					sError = messageText;
				} else {
					SimpleDateFormat sdfWorkflow = new SimpleDateFormat("yyyy-MM-dd");
					String[] messageTable = messageText.split(" ");
					//pobrac numer dokumentu
					invoiceDocNumber = messageTable[1];
					String postingDate = (String)processContext.get("posting_date");
					Date postDate = sdfWorkflow.parse(postingDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
					invoiceFiscalYear = sdf.format(postDate);
				}
			} else if (invoiceType.compareToIgnoreCase("DG") == 0) {
				MessgData returnMessage;
				String messageType;
				String messageText;
				ArrayList<HashMap<String, Object>> tableOfParameters = P0044InvoiceDR.DR_PrepareParameterTable(processContext, invoiceTable);
				// Same flow as DR, sent with sendDGTypeInvoice.
				returnMessage = SAPInvoiceAccounting.sendDGTypeInvoice(tableOfParameters); 
				messageType = returnMessage.getMsgty();
				messageText = returnMessage.getMsgtx();
				log.debug("messageType:" + messageType + ",messageText:" + messageText);
				if ((messageType.compareTo("E") == 0) || ((messageText.indexOf("was posted in company code") < 0) && (messageText.indexOf(" został zaksięgowany") < 0))) {
					sError = messageText;
				} else {
					SimpleDateFormat sdfWorkflow = new SimpleDateFormat("yyyy-MM-dd");
					String[] messageTable = messageText.split(" ");
					//pobrac numer dokumentu
					invoiceDocNumber = messageTable[1];
					String postingDate = (String)processContext.get("posting_date");
					Date postDate = sdfWorkflow.parse(postingDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
					invoiceFiscalYear = sdf.format(postDate);
				}
			} else if (invoiceType.compareToIgnoreCase("YI") == 0) {
				MessgData returnMessage;
				String messageType;
				String messageText;
				// Same message check and year logic as KG, but the table is built with
				// P0044InvoiceYI.
				ArrayList<HashMap<String, Object>> tableOfParameters = P0044InvoiceYI.YI_PrepareParameterTable(processContext, invoiceTable);
				returnMessage = SAPInvoiceAccounting.sendYITypeInvoice(tableOfParameters); 
				messageType = returnMessage.getMsgty();
				messageText = returnMessage.getMsgtx();
				log.debug("messageType:" + messageType + ",messageText:" + messageText);
				if ((messageType.compareTo("E") == 0) || ((messageText.indexOf("was posted in company code") < 0) && (messageText.indexOf(" został zaksięgowany") < 0))) {
					sError = messageText;
				} else {
					SimpleDateFormat sdfWorkflow = new SimpleDateFormat("yyyy-MM-dd");
					String[] messageTable = messageText.split(" ");
					//pobrac numer dokumentu
					invoiceDocNumber = messageTable[1];
					String postingDate = (String)processContext.get("posting_date");
					Date postDate = sdfWorkflow.parse(postingDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
					invoiceFiscalYear = sdf.format(postDate);
				}
			}
		} catch (Exception e) {
			// Any exception from builders, SAP calls, casts or date parsing replaces whatever
			// sError held with this generic text. The details go only to the log.
			sError = "An error has occured during exporting data to SAP.";
			log.error(sError);
			log.error(e.getMessage(), e);
		} finally {
			// One timestamp is shared by whichever comment is written below.
			Date dDate = new Date();
			Long lTime = dDate.getTime();
			if (sError.compareTo("") != 0) {
				log.warn("Error in posting:" + sError);
				// The error path sets only akcja, invoice_status and the comment. It writes no
				// voucher_no or doc_id.
				processContext.put("akcja", "error");
				processContext.put("invoice_status", "Error in posting");
				Comment comment = new Comment();
				comment.setActivityId(sActivityId);
				comment.setProcessId(sProcessId);
				comment.setComment(sError);
				comment.setTimestamp(lTime);
				comment.setUserId("admin"); //ustawic usera admina
				ServiceFactory.getCommentService().createComment(comment);
			} else {
				log.debug("invoiceDocNumber:"+invoiceDocNumber);
				log.debug("invoiceFiscalYear:"+invoiceFiscalYear);
				// Blank values become "" so the later concatenation and zero-padding work on
				// non-null strings.
				if(StringUtils.isBlank(invoiceDocNumber)){
					invoiceDocNumber="";
				}
				if(StringUtils.isBlank(invoiceFiscalYear)){
					invoiceFiscalYear="";
				}
				// Gives text such as "Document posted in SAP with number 1900000123 2024".
				String info = "Document posted in SAP with number ".concat(invoiceDocNumber).concat(" ").concat(String.valueOf(invoiceFiscalYear));
				log.info("Posting OK:" + info);
				processContext.put("voucher_no", invoiceDocNumber);
				// voucher_date is overwritten only if the key already exists, and it receives the
				// fiscal year string.
				if (processContext.containsKey("voucher_date")) {
					processContext.put("voucher_date", String.valueOf(invoiceFiscalYear));
				}
				if (referenceNumber != null ) {
					info = info.concat(". Reference document number: ".concat(referenceNumber));
				}
				processContext.put("akcja", "ok");
				processContext.put("invoice_status", "Waiting for payment");

				Comment comment = new Comment();
				comment.setActivityId(sActivityId);
				comment.setProcessId(sProcessId);
				comment.setComment(info);
				comment.setTimestamp(lTime);
				comment.setUserId("admin"); //ustawic usera admina
				ServiceFactory.getCommentService().createComment(comment);
				
				String sequencerName = "seq_ko_posting_doc_id";			
				DecimalFormat df = new DecimalFormat("0000000000");
				// The sequence value is formatted to ten digits with leading zeros, e.g. 42
				// becomes "0000000042". That string is sent to SAP and stored as doc_id.
				Long sequencerValue = ServiceFactory.getSequenceService().getNextSequenceValue(sequencerName);
				String company_code = (String)processContext.get("company_code");
				String temp = invoiceDocNumber;
				String sapDocumentId = df.format(sequencerValue);
				//uzupełnienie numeru dokumentu zerami z lewej do 10 znaków
				while (temp.length() < 10) {
					temp = "0".concat(temp);
				}
				// The company code is right-padded with spaces to four characters. The object id
				// is company, then the ten-character number, then the year, e.g. "1000" +
				// "1900000123" + "2024".
				String tempCompanyCode = StringUtils.rightPad(company_code,4 ,' ');
				String object_id = tempCompanyCode.concat(temp).concat(String.valueOf(invoiceFiscalYear));

				// If registration fails, the error is only logged, doc_id is not set, and akcja
				// stays "ok".
				try {
					String barcode = (String)processContext.get("barcode");
					SAPInvoiceAccounting.registerDocumentIdInSAP(object_id,barcode,sapDocumentId);
					processContext.put("doc_id", sapDocumentId);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}
		}
		// Runs after the finally block, so the success and error paths both get their context
		// changes saved.
		ServiceFactory.getProcessService().setProcessContext(sProcessId, processContext);
		log.trace("*************** faktury.P0044ExportDataToSap finished ********");
	}
	
	/**
	 * Reads two dynamic tables from the context, one with the t1_ columns and one with the t2_
	 * columns, and turns each into a list of row maps. It gives every row the other table's
	 * columns as empty strings, then appends all table-one rows followed by all table-two rows to
	 * invoiceTable.
	 */
	private static void concatTablesIntoOne(Map<String, Object> processContext, List<Map<String, String>> invoiceTable) {
		
		//Konkatenacja tabeli 1 i 2
		//table1
		String[] COL_IDS = new String[] {"t1_account", "t1_cost_center", "t1_internal_order", "t1_business_trip_no", "t1_profit_center", "t1_net_amount",
				"t1_vat_code", "t1_vat_proc", "t1_vat_amount", "t1_asset", "t1_customer", "t1_product_hier_1", "t1_text"};
		// DynamicTableFunctions converts the context entries named by these 13 column ids into one
		// map per row.
		List<Map<String, String>> listOfRowsTable1 = DynamicTableFunctions.convertFromMapToListOfMaps(processContext, COL_IDS);

		//table2
		String[] COL_IDS2 = new String[] {"t2_po_number", "t2_po_item", "t2_po_quantity", "t2_po_unit", "t2_po_net_price", "t2_net_amount", 
						"t2_vat_code", "t2_vat_proc", "t2_vat_sum", "t2_material", "t2_plant", "t2_po_text", "t2_freight_cond", "t2_ref_doc", 
						"t2_ref_doc_year", "t2_ref_doc_it"};
		// The same conversion for the 16 purchase-order column ids.
		List<Map<String, String>> listOfRowsTable2 = DynamicTableFunctions.convertFromMapToListOfMaps(processContext, COL_IDS2);

		//Dolozenie pustych kolumn z 2 tabeli do listOfRowsTable1
		for(Map<String, String> oneRow : listOfRowsTable1){
			// After this, looking up any t2_ column on a table-one row gives "" instead of null,
			// so builders can read both column sets from any row.
			for(int i=0; i<COL_IDS2.length; i++) oneRow.put(COL_IDS2[i], "");
		}
		
		//Dolozenie pustych kolumn z 1 tabeli do listOfRowsTable2
		for(Map<String, String> oneRow : listOfRowsTable2){
			// The same for table-two rows, filling in the 13 t1_ columns with "".
			for(int i=0; i<COL_IDS.length; i++) oneRow.put(COL_IDS[i], "");
		}
		
		//Konkatenacja tabel
		invoiceTable.addAll(listOfRowsTable1);
		invoiceTable.addAll(listOfRowsTable2);
	}
	
}
