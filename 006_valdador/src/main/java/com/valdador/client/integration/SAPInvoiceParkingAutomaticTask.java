/*
 * Parks an invoice in SAP for one workflow process. execute reads the process context into an
 * InvoiceExportData and fills the INV import structure. For module "mm" it also sends a POS table,
 * and for any other module an ITEMS table, all through RfcBapiManager. handleResponse reads the
 * first result and sets the success output parameter to "tak" or "nie". It also records SAP's
 * message as a process comment, and on success writes BUKRS/BELNR/GJAHR into invoiceNoFromSap.
 * Connection settings and service handles are static, so every call shares them.
 */
package com.valdador.client.integration;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.talrarex.util.Tools;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.enhydra.shark.Shark;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class SAPInvoiceParkingAutomaticTask {
	
	private static final Logger log = LoggerFactory.getLogger(SAPInvoiceParkingAutomaticTask.class);
	
	/**
	 * Service and finder handles are obtained once, at class initialization, and reused by every
	 * execute call.
	 */
	private static ProcessService processService = ServiceFactory.getProcessService();
	private static CommentService commentService = ServiceFactory.getCommentService();
	private static DocumentFinder documentFinder = FinderFactory.getDocumentFinder();
	private static DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();
	
	/**
	 * The connection settings are read from the Shark properties once, during class
	 * initialization, so a later change to those properties is not seen until the class is loaded
	 * again.
	 */
	final static String destinationName = 	Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
	final static String hostName = 			Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
	final static String systemNo = 			Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
	final static String client = 			Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
	final static String user = 				Shark.getInstance().getProperties().getProperty("SAP_USER");
	final static String password = 			Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
	final static String language = 			Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
	
	/**
	 * The same remote function name is used to look up the INV, POS and ITEMS parameter metadata
	 * and to make the call itself, so all of them must belong to this one function.
	 */
	final static String functionName = "Z_F_WFLOW_INVPARK";
	
	/**
	 * processId and activityId carry strings, and module picks the branch by a case-insensitive
	 * match on "mm", with every other value going to the FI branch. success and invoiceNoFromSap
	 * are output parameters written through the_value.
	 */
	public static void execute(AppParameter processId, AppParameter module, AppParameter activityId, AppParameter success, AppParameter invoiceNoFromSap) {
		
		// The context map is keyed by process variable names; the lookups in getInvoiceDataObject
		// cast its values to String or Double, so a variable of another type fails with
		// ClassCastException.
		Map<String, Object> context = processService.getProcessContext(( String ) processId.the_value);
        String sModule = ( String ) module.the_value;
		try {
			// Uzyskanie danych do złożenia FaktKos.
			InvoiceExportData invoiceData = getInvoiceDataObject(context, sModule);
			
			// Uzyskanie propertiesów, które są używane przy każdej transakcji.
			Properties connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, systemNo, client, user, password, language);
			
			// The INV structure is built before the branch because both the MM and FI calls send
			// it.
			JCoStructure invoiceStructure = getFilledInvoiceStructure(connectProperties, invoiceData);
			
			if (sModule.equalsIgnoreCase("mm")) 
				exportToMMModule(invoiceData, connectProperties, (String) activityId.the_value, (String) processId.the_value, invoiceStructure, success, invoiceNoFromSap);	
			else 
				exportToFIModule(invoiceData, connectProperties, (String) processId.the_value, (String) activityId.the_value, invoiceStructure, success, invoiceNoFromSap);
		} 
		catch (Exception e) {
			// Every failure, including a parse or cast error in the context data, ends here and is
			// rethrown unchecked so the caller sees it. In that case success may be left unset,
			// because only handleResponse writes it.
			log.debug("*** Nie udało się zaparkować faktury: ", e);
			throw new RuntimeException(e);
		}		
	}

	/**
	 * Gets an empty INV structure from the function's metadata on each call and fills it from
	 * invoiceData, so no values carry over between invoices.
	 */
	private static JCoStructure getFilledInvoiceStructure(Properties connectProperties, InvoiceExportData invoiceData) throws IllegalStateException, JCoException, Exception {
		JCoStructure invStructure = getStructureParameter(connectProperties, destinationName, functionName, "INV");
		log.debug("*** Udane pobranie struktury INV.");
		
		fillInvStructure(invStructure, invoiceData);
		return invStructure;
	}

	/**
	 * data_faktury must be text in yyyy-MM-dd form, otherwise SimpleDateFormat.parse throws
	 * ParseException and the whole export stops.
	 */
	private static InvoiceExportData getInvoiceDataObject(Map<String, Object> context, String module) throws ParseException {
		InvoiceExportData invoiceData = new InvoiceExportData();
		
		invoiceData.setInvoiceNo((String) context.get("numer_faktury"));
		invoiceData.setDocumentType((String) context.get("typ_dokumentu"));
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        invoiceData.setInvoiceDate(df.parse((String) context.get("data_faktury")));
        
        String currency = (String) context.get("waluta");
        // The currency selects which amount pair is sent. For "PLN" in any letter case,
        // kwota_netto_pln and kwota_brutto_pln are used. For any other code, such as "EUR", the
        // _w_walucie amounts are used. waluta must not be null here.
        if (currency.equalsIgnoreCase("pln")) {
        	invoiceData.setNetWorth((Double) context.get("kwota_netto_pln"));
        	invoiceData.setGrossWorth((Double) context.get("kwota_brutto_pln"));
        }
        else {
        	invoiceData.setNetWorth((Double) context.get("kwota_netto_w_walucie"));
        	invoiceData.setGrossWorth((Double) context.get("kwota_brutto_w_walucie"));
        }
        
        invoiceData.setCurrency(currency);
        invoiceData.setEconomicUnit((String) context.get("jednostka_gospodarcza"));
        invoiceData.setPaymentConditionId((String) context.get("id_warunku_platnosci"));
        invoiceData.setVendorNo((String) context.get("nr_dostawcy"));
		invoiceData.setDocumentId((String) context.get("id_dokumentu"));
		// The link is built from the archived documents of the process whose id is stored under
		// the "ProccessId" context key, not from the processId parameter of execute.
		invoiceData.setLink(getDocumentBase64URL((String) context.get("ProccessId")));
		log.debug("*** Przekazany link: {}", invoiceData.getLink());
		
        // The same module test as in execute decides which extra data is prepared, so the MM path
        // always has POS data and the FI path always has item data.
        if (module.equalsIgnoreCase("mm")) {
        	invoiceData.setPosData((String) context.get("numer_zamowienia_sap"), (String) context.get("numery_pz"));
        }
        else {
	        invoiceData.setItemsData(getItemsData(context));
        }
        
        return invoiceData;
	}
	
	/**
	 * Sends INV plus a single-row POS table. Note that this method takes activityId before
	 * processId, the reverse of exportToFIModule; execute passes each in matching order.
	 */
	private static void exportToMMModule(InvoiceExportData invoiceData, Properties connectProperties, String activityId, String processId, JCoStructure invStructure, AppParameter success, AppParameter invoiceNoFromSap) throws IllegalStateException, JCoException, Exception {
		HashMap<String, Object> importParameters = new HashMap<String, Object>();
		importParameters.put("INV", invStructure);
		
		JCoTable posTable = getTableParameter(connectProperties, destinationName, functionName, "POS");
		log.debug("*** Udane pobranie tabeli POS.");
		
		fillPosTable(posTable, invoiceData);
		importParameters.put("POS", posTable);
		
		List<String> whatToGet = getDesiredFields();
		
		// The names from getDesiredFields are the values read back into each result map, which
		// handleResponse and handleSuccess then take apart.
		List<HashMap<String, Object>> results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destinationName, functionName, "FIELDS", "", importParameters, null, whatToGet);
		
		handleResponse(results, activityId, processId, success, invoiceNoFromSap);
	}

	/**
	 * Sends INV plus one ITEMS row per cost item, then applies the same response handling as the
	 * MM path.
	 */
	private static void exportToFIModule(InvoiceExportData invoiceData, Properties connectProperties, String processId, String activityId, JCoStructure invStructure, AppParameter success, AppParameter invoiceNoFromSap) throws IllegalStateException, JCoException, Exception {
		HashMap<String, Object> importParameters = new HashMap<String, Object>();
		importParameters.put("INV", invStructure);
		
		JCoTable itemsTable = getTableParameter(connectProperties, destinationName, functionName, "ITEMS");
		log.debug("*** Udane pobranie tabeli ITEMS.");
		
		fillItemsTable(itemsTable, invoiceData);
		importParameters.put("ITEMS", itemsTable);
		
		List<String> whatToGet = getDesiredFields();
		
		List<HashMap<String, Object>> results = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, destinationName, functionName, "FIELDS", "", importParameters, null, whatToGet);
		
		handleResponse(results, activityId, processId, success, invoiceNoFromSap);
	}

	private static JCoStructure getStructureParameter(Properties connectProperties, String destName, String funcName, String structName) throws IllegalStateException, JCoException, Exception {        
        return RfcBapiManager.getBAPIFunctionImportStructureWithDestinationDataProvider(connectProperties, destName, funcName, structName);
    }
	
	private static JCoTable getTableParameter(Properties connectProperties, String destName, String funcName, String tableName) throws IllegalStateException, JCoException, Exception {        
        return RfcBapiManager.getBAPIFunctionImportTableWithDestinationDataProvider(connectProperties, destName, funcName, tableName);
    }
	
	/**
	 * The keys are the remote INV field names. Date and Double values are passed as they are and
	 * left to JCo to convert to the field types.
	 */
	private static void fillInvStructure(JCoStructure invStructure, InvoiceExportData invoice) {
		invStructure.setValue("XBLNR", invoice.getInvoiceNo());
		invStructure.setValue("BKTXT", invoice.getDocumentType());
		invStructure.setValue("BLDAT", invoice.getInvoiceDate());
		invStructure.setValue("NETWR", invoice.getNetWorth());
		invStructure.setValue("WRBTR", invoice.getGrossWorth());
		invStructure.setValue("WAERS", invoice.getCurrency());
		invStructure.setValue("BUKRS", invoice.getEconomicUnit());
		invStructure.setValue("ZTERM", invoice.getPaymentConditionId());
		invStructure.setValue("LIFNR", invoice.getVendorNo());
		invStructure.setValue("INVNO", invoice.getDocumentId());
		invStructure.setValue("LINK", invoice.getLink());
	}
	
	/**
	 * The MM path always appends exactly one row, holding the order number and the numery_pz text
	 * as they came from the context.
	 */
	private static void fillPosTable(JCoTable posTable, InvoiceExportData invoice) {
		InvoiceExportData.POSData posData = invoice.getPosData();
		
		posTable.appendRow();
		posTable.setValue("EBELN", posData.getSAPOrderNumber());
		posTable.setValue("GRNS", posData.getPZnumbers());
	}
	
	/**
	 * Rows are appended in HashSet iteration order, so their order in SAP need not follow the row
	 * order of the context table.
	 */
	private static void fillItemsTable(JCoTable itemsTable, InvoiceExportData invoice) {
		Set<ITEMSData> items = invoice.getItemsData();
		
		for (ITEMSData item : items) {			
			itemsTable.appendRow();
			itemsTable.setValue("NEWKO", item.getAccount());
			itemsTable.setValue("NETWR", item.getNetWorth());
			itemsTable.setValue("WRBTR", item.getGrossWorth());
			itemsTable.setValue("WAERS", item.getCurrency());
			itemsTable.setValue("AUFNR", item.getContractNo());
			itemsTable.setValue("PRCTR", item.getProfitCenter());
			itemsTable.setValue("KOSTL", item.getMpk());
			itemsTable.setValue("SGTXT", item.getItemDescription());
		}
	}
	
	/**
	 * BUKRS, BELNR and GJAHR are read by handleSuccess to build the SAP document number, and
	 * RETURN is the message table checked by handleResponse.
	 */
	private static List<String> getDesiredFields() {
		List<String> whatToGet = new ArrayList<String>();
		
		whatToGet.add("BUKRS");
		whatToGet.add("BELNR");
		whatToGet.add("GJAHR");
		whatToGet.add("RETURN");
		
		return whatToGet;
	}
	
	/**
	 * Only the first result map is examined, and from RETURN only the row it currently points at.
	 * A type "E" sets success to "nie" and adds SAP's message as a comment. Any other type adds
	 * the message and then counts as success. An empty RETURN table counts as success with no
	 * comment. A null or empty result list gives "nie" with no comment.
	 */
	private static void handleResponse(List<HashMap<String, Object>> results, String activityId, String processId, AppParameter success, AppParameter invoiceNoFromSap) throws RuntimeException {		
		if (results != null && results.size() > 0) 
		{
			log.debug("*** Poprawnie przeprowadzono transakcję z SAP.");
			HashMap<String, Object> result = results.get(0);
			
			JCoTable returnTable = (JCoTable) result.get("RETURN");
			
			if (returnTable.getNumRows() > 0) {
				String msg = (String) returnTable.getValue("MESSAGE");
				String type = (String) returnTable.getValue("TYPE");
				
				if (type.equals("E")) {
					log.debug("*** Błąd parkowania.");
					success.the_value = "nie";
					addComment(processId, activityId, msg);
				}
				else {
					log.debug("*** SAP zwrócił komunikat: {}", msg);
					addComment(processId, activityId, msg);
					handleSuccess(success, invoiceNoFromSap, result);
				}
			}
			else 
				handleSuccess(success, invoiceNoFromSap, result);
		}
		else
		{
			success.the_value = "nie";
			log.debug("*** Brak odpowiedzi z SAP.");
		}
	}
	
	/**
	 * The comment is attributed to user "admin" and stamped with the current time in milliseconds.
	 */
	private static void addComment(String processId, String activityId, String msg) {
		Comment comment = new Comment();
		comment.setProcessId(processId);
		comment.setActivityId(activityId);
		comment.setComment(msg);
		comment.setUserId("admin");
		Date date = new Date();
		comment.setTimestamp(date.getTime());
		commentService.createComment(comment);
	}
	
	/**
	 * For every document of the process whose class is named "Faktury", a link ending in
	 * "/ShowFile.do?fileName=" plus the Base64 of its file id is appended. With several such
	 * documents the links are joined into one string; with none the result is an empty string.
	 */
	private static String getDocumentBase64URL(String processId) {
		StringBuilder stringBuilder = new StringBuilder();
		List<WfDocument> documentsFromProcess = documentFinder.getDocumentsFromProcess(processId, new String[] { "documentClass" });
		
		for (WfDocument document : documentsFromProcess) {
			DocumentClass documentClass = (DocumentClass) documentClassService.get(document.getDocumentClassId());
			
			if (documentClass.getName().equals("Faktury")) {
				long fileId = document.getFile().getId();
				String httpLink = Shark.getInstance().getProperties().getProperty("HTTPLink");
				stringBuilder.append(httpLink).append("/ShowFile.do?fileName=").append(Tools.encodeStringBase64(String.valueOf(fileId)));
			}
		}
		
		return stringBuilder.toString();
	}
	
	/**
	 * Each row of the dynamic table gives one item. waluta and id_zakladu are shared by all items
	 * of the invoice.
	 */
	private static Set<ITEMSData> getItemsData(Map<String,Object> context) {
		Set<ITEMSData> items = new HashSet<ITEMSData>();
		String currency = (String) context.get("waluta");
		String departmentId = (String) context.get("id_zakladu");
		
		String[] colIDs = {"konto", "numer_zlecenia_dek", "kwota_netto_pln_dekr", "mpk", "opis_pozycji"};
		List<Map<String,String>> table = DynamicTableFunctions.convertFromMapToListOfMaps(context, colIDs);	
		
	
		for (Map<String,String> row : table) {	
			ITEMSData item = new ITEMSData();
			item.setAccount(row.get("konto"));
			// The amount text must parse as a Java double, so "123.45" works, while "123,45",
			// empty or missing text throws and stops the export.
			item.setNetWorth(Double.parseDouble(row.get("kwota_netto_pln_dekr")));
			item.setGrossWorth(Double.parseDouble(row.get("kwota_netto_pln_dekr")));
			item.setCurrency(currency);
			
			// if contract no is non-empty
			if (StringUtils.hasText(row.get("numer_zlecenia_dek")))
				item.setContractNo(row.get("numer_zlecenia_dek"));
			else
				item.setContractNo("");
			
			// The department id from the context becomes the profit center of every item; a blank
			// numer_zlecenia_dek has just been turned into "" rather than left null.
			item.setProfitCenter(departmentId);
			item.setMpk(row.get("mpk"));
			item.setItemDescription(row.get("opis_pozycji"));
			
			items.add(item);
		}
		return items;
	}
	
	/**
	 * Builds the SAP number by joining the three values with "/". For BUKRS "X1", BELNR "42" and
	 * GJAHR "Y" the result is "X1/42/Y"; a missing value shows up as "null" in the joined text.
	 */
	private static void handleSuccess(AppParameter success, AppParameter invoiceNoFromSap, HashMap<String, Object> result) {
		String bukrs = (String)result.get("BUKRS");
		String belnr = (String)result.get("BELNR");	
		String gjahr = (String)result.get("GJAHR");
		
		success.the_value = "tak";
		StringBuilder invoiceNo = new StringBuilder();
		invoiceNo.append(bukrs + "/");
		invoiceNo.append(belnr + "/");
		invoiceNo.append(gjahr);
		
		invoiceNoFromSap.the_value = invoiceNo.toString();
		log.debug("*** Pomyślne parkowanie faktury.");
		log.debug("BUKRS: " + bukrs + " BELNR: " + belnr + " GJAHR: " + gjahr);
	}
	
}
