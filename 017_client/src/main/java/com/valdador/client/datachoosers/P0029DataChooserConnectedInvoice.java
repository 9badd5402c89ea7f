/*
 * Finds archived invoices of one supplier whose supplier invoice number or voucher number contains
 * the typed text, and returns a page of connected_invoice, file_id and barcode rows. It reads the
 * "Invoices" document class with documentClassService and resolves the needed index ids by index
 * name. It fills those ids into an SQL template and runs the result through sqlFinder. Any
 * exception is logged and leaves the result empty.
 */
package com.valdador.client.datachoosers;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.component.ComponentQueryData;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserDefinitionBuilder;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserResult;
import com.valdador.pwfl.workflow.form.datachooser.annotation.DataChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@DataChooser
public class P0029DataChooserConnectedInvoice {
	
	private static final Logger log = LoggerFactory.getLogger(P0029DataChooserConnectedInvoice.class);
	
	/**
	 * Both services are injected, and data reads the class definition and runs the query through
	 * them.
	 */
	@Autowired
	private DocumentClassService documentClassService;
	
	@Autowired
	private SQLFinder sqlFinder;
	
	@Define
	public void definition(DataChooserDefinitionBuilder builder) {
		builder
			.id("connected-invoice-dc-id")
			.name("datachooser.connected-invoice.name")
			.description("datachooser.connected-invoice.desc")
			.category(Categories.INVOICES_FLOW)
			.icon(SilkIconPack.TEXT_PADDING_LEFT)
			.parameter()
				.id("supplier_no")
				.name("Supplier NO")
				.type(Types.STRING)
				.create()
			.mapping()
		  		.id("connected_invoice")
		  		.name("Connected invoice")
		  		.self()
		  		.create()
		  	.mapping()
		  		.id("file_id")
		  		.name("File ID")
		  		.create()
			.mapping()
		  		.id("barcode")
		  		.name("Barcode")
		  		.create();
	}
	
	public void data(
			@Param String supplier_no, 
			ComponentQueryData queryData, 
			DataChooserResult result) {
		
		long size = 0;
    	int startItem = queryData.getPagination().getStart();
    	int limit = queryData.getPagination().getLimit();
    	String dcKey = queryData.getQuery();
    	List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
    	
    	try {
    		DocumentClass fileClass = documentClassService.getDocumentClass("Invoices", new String[] {"indexes"});
    		String fileClassId = fileClass.getId().toString();
    		// Each id stays empty when no index with that exact name exists, so its placeholder
    		// reduces to the bare idx000 column prefix.
    		String supplier_no_id = "";
    		String invoice_no_id = "";
    		String barcode_id = "";
    		Set<DocumentClassIndex> allIndicies = fileClass.getIndexes();
    		if (allIndicies != null) {
    			for (DocumentClassIndex documentClassIndex : allIndicies) {
    				String indexName = documentClassIndex.getName();
    				// Index names are matched exactly and case-sensitively; "Voucher no" supplies
    				// the column reported as barcode.
    				if (indexName.compareTo("Supplier no")==0) {
    					supplier_no_id = documentClassIndex.getId().toString();
    				} else if (indexName.compareTo("Supplier invoice no")==0) {
    					invoice_no_id = documentClassIndex.getId().toString();
    				} else if (indexName.compareTo("Voucher no")==0) {
    					barcode_id = documentClassIndex.getId().toString();
    				}
				}
    		}
    		// Index columns are named idx000 followed by the index id, and the table pm_idx000
    		// followed by the class id; an index id of 12 turns idx000@invoice_id@ into idx00012.
    		// The typed text is matched against either the invoice or the voucher column, and
    		// DISTINCT drops duplicate rows.
    		String query = "SELECT DISTINCT idx000@invoice_id@ as connected_invoice, fileid as file_id, idx000@barcode_id@ as barcode"
					+ " FROM pm_idx000@docClassId@"
					+ " WHERE (UPPER(idx000@invoice_id@) LIKE UPPER('%@input@%') OR UPPER(idx000@barcode_id@) LIKE UPPER('%@input@%')) AND idx000@supplier_no_id@ = '@supplier_no@'"
					+ " ORDER BY idx000@barcode_id@, idx000@invoice_id@";
    		// user input is placed inside quoted SQL literals, so single quotes are doubled
    		query = query.replace("@docClassId@", fileClassId)
    				.replace("@invoice_id@", invoice_no_id)
    				.replace("@input@", dcKey.replace("'", "''"));
    		// String.replace substitutes every occurrence, so each placeholder used twice in the
    		// template is filled in both places.
    		query = query.replace("@supplier_no_id@", supplier_no_id)
    				.replace("@supplier_no@", supplier_no.replace("'", "''"))
    				.replace("@barcode_id@", barcode_id);
			SQLBuilder sqlBuilder = new SQLBuilder();
			sqlBuilder.setQuery(query);
    		results = sqlFinder.find(sqlBuilder);
    		// The total is the full match count, taken before the page is cut.
    		size = results.size();
    		
		} catch (Exception e) {
			// On failure results is still the empty list, so the total is 0 and the page is empty.
			log.error(e.getMessage(), e);
		}
    	
    	// With start 0, limit 25 and 7 matches, the end is clamped to 7 and the whole list is
    	// returned.
    	int endItem = startItem+limit;
    	if (endItem >= results.size()) {
    		endItem = results.size();
    	}
    	
    	results = results.subList(startItem, endItem);
    	result.setData(results);
    	result.setTotal(size);
	}
}
