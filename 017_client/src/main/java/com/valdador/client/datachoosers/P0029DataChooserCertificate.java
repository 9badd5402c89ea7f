/*
 * Serves a searchable certificate list for a form field that collects several codes in one ",
 * "-separated string, and also returns each certificate's validity date. data sends the scalar
 * extra variables and the typed text as criteria to a named query through ExecuteQueryDataChooser.
 * It keeps rows whose code contains the typed text and drops codes already in the list. It then
 * returns one page of the rest. Each returned row fills three mappings: the chosen code, the list
 * extended by it, and the date.
 */
package com.valdador.client.datachoosers;

import com.talrarex.CUF.util.DataChoosers.ExecuteQueryDataChooser;
import com.valdador.client.common.Categories;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.component.ComponentQueryData;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserDefinitionBuilder;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserResult;
import com.valdador.pwfl.workflow.form.datachooser.annotation.DataChooser;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DataChooser
public class P0029DataChooserCertificate {
	
	private static final Logger log = LoggerFactory.getLogger(P0029DataChooserCertificate.class);
	/**
	 * Passed under the NameForQuery custom key to select the query ExecuteQueryDataChooser runs.
	 */
	private static final String QUERY_NAME = "qty_inv_certificates";
	/**
	 * Keys read from each result row for the code and its validity date.
	 */
	private static final String CERTIFICATE_COLUMN_ID = "certificationcode";
	private static final String VALIDITY_DATE_COLUMN_ID = "validitydate";

	@Define
  	public void definition(DataChooserDefinitionBuilder builder) {
    	builder
			.id("certificate-dc-id")
			.name("datachooser.certificate.name")
			.description("datachooser.certificate.desc")
			.category(Categories.INVOICES_FLOW)
			.icon(SilkIconPack.TEXT_PADDING_LEFT)
			.parameter()
				.id("certificates")
				.type(Types.STRING)
				.name("Certificates")
				.create()
			.parameter()
			  	.id("additionals")
			  	.type(Types.VARIABLE_ARRAY)
			  	.name("Additional paremeters")
			  	.create()
  		  	.mapping()
  		  		.id("choose_certificate")
  		  		.name("Choose certificate")
  		  		.self()
  		  		.create()
  		  	.mapping()
  		  		.id("certificates")
  		  		.name("Certificates")
  		  		.create()
  		  	.mapping()
  		  		.id("validity_date")
  		  		.name("Validity date")
  		  		.create();
  	}

  	@SuppressWarnings("unchecked")
  	public void data(@Param String certificates, @Param Variable[] additionals, 
  					 ComponentQueryData queryData, DataChooserResult result) {
    	long size = 0;
    	int startItem = queryData.getPagination().getStart();
    	int limit = queryData.getPagination().getLimit();
    	String dcKey = queryData.getQuery();
    	String order = queryData.getPagination().getSorter().getDirection().toString();
    	String orderProperty = queryData.getPagination().getSorter().getProperty();
    	List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
    	// Null while no certificate has been picked, which sends matches through the branch that
    	// returns the code alone.
    	String[] tabCertyfikaty = null;
    	if (certificates.compareTo("")!=0) {
    		// Splits on the same ", " used when appending below, so "X, Y" yields X and Y.
    		tabCertyfikaty = certificates.split(", ");
    	}
    	ExecuteQueryDataChooser dataChooser = new ExecuteQueryDataChooser();
    	Map <String,String> mCriteria = new HashMap<String,String>();
    	// Only scalar variables become criteria, keyed by id, with each value cast to String.
    	for (Variable param : additionals) {
    		if (!param.isArray()) {
    			log.debug("Adding parameter "+param.getId() + "=" + param.getValue() +" to DC");
    			mCriteria.put(param.getId(), (String) param.getValue());
    		}
    	}
    	mCriteria.put("GetDataChooserContentServlet_parameter_query", dcKey);
    	log.debug("Added parameters: "+mCriteria);
    	Map <String,String> mCustomKeys = new HashMap<String,String>();
    	mCustomKeys.put("NameForQuery", QUERY_NAME);
    	// Fetches rows from offset 0 up to start+limit; start 10 with limit 10 requests 20 rows,
    	// and paging happens locally below.
    	List<Map<String, String>> alRec = dataChooser.getDataChooserResult(
    											0, startItem + limit, orderProperty, order, mCriteria, mCustomKeys);
    	for (Map<String,String> record : alRec) {
    		String certyfikat = record.get(CERTIFICATE_COLUMN_ID);
    		// Case-insensitive substring match of the typed text against the certificate code.
    		if (certyfikat.toLowerCase().contains(dcKey.toLowerCase())) {
    			// The date is passed through unchanged to validity_date in both branches.
    			String validityDate = record.get(VALIDITY_DATE_COLUMN_ID);
    			if (tabCertyfikaty == null) {
					Map<String, Object> oneResult = new HashMap<>();
					oneResult.put("choose_certificate", certyfikat);
					oneResult.put("certificates", certyfikat);
					oneResult.put("validity_date", validityDate);
					results.add(oneResult);
	    			size += 1;
    			} else {
    				boolean isOnList = false;
    				for (String cert : tabCertyfikaty) {
    					// Exact, case-sensitive check against each code already picked; a match
    					// leaves the row out.
    					if (cert.compareTo(certyfikat)==0) {
    						isOnList = true;
    						break;
    					}
    				}
    				if (isOnList==false) {
    					Map<String, Object> oneResult = new HashMap<>();
						oneResult.put("choose_certificate", certyfikat);
						// With certificates "X, Y" and a row holding Z, the list mapping becomes
						// "X, Y, Z".
						oneResult.put("certificates", certificates.concat(", ").concat(certyfikat));
						oneResult.put("validity_date", validityDate);
						results.add(oneResult);
		    			size += 1;
    				}
    			}
    		}
        }
    	
    	// The end is clamped to the number of kept rows: start 10, limit 10 and 14 kept rows give
    	// the page of rows 10 to 13.
    	int endItem = startItem+limit;
    	if (endItem >= results.size()) {
    		endItem = results.size();
    	}
    	
    	results = results.subList(startItem, endItem);
    	result.setData(results);
    	// The total is the count of kept rows before paging.
    	result.setTotal(size);
  	}
}
