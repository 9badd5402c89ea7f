/*
 * Serves a searchable allegation list for a form field that collects several picks in one ",
 * "-separated string. data passes the scalar extra variables and the typed text as criteria to a
 * named query run through ExecuteQueryDataChooser. It keeps rows whose allegation contains the
 * typed text and skips allegations already in the list. It then returns one page of the kept rows.
 * Each returned row fills two mappings: the single chosen allegation and the list with that
 * allegation added.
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
public class P0029DataChooserAllegation {
	private static final Logger log = LoggerFactory.getLogger(P0029DataChooserAllegation.class);
	/**
	 * Passed under the NameForQuery custom key to pick the query that ExecuteQueryDataChooser
	 * runs.
	 */
	private static final String QUERY_NAME = "qry_inv_fsc_allegation";
	private static final String ALLEGATION_COLUMN_ID = "allegation";

	@Define
  	public void definition(DataChooserDefinitionBuilder builder) {
    	builder
			.id("allegation-dc-id")
			.name("datachooser.allegation.name")
			.description("datachooser.allegation.desc")
			.category(Categories.INVOICES_FLOW)
			.icon(SilkIconPack.TEXT_PADDING_LEFT)
			.parameter()
				.id("allegations")
				.type(Types.STRING)
				.name("Allegations")
				.create()
			.parameter()
  				.id("additionals")
  				.type(Types.VARIABLE_ARRAY)
  				.name("Additional paremeters")
  				.create()
  		  	.mapping()
  		  		.id("choose_allegation")
  		  		.name("Choose allegation")
  		  		.self()
  		  		.create()
  		  	.mapping()
  		  		.id("allegations")
  		  		.name("Allegations")
  		  		.create();
  	}

  	@SuppressWarnings("unchecked")
  	public void data(@Param String allegations, @Param Variable[] additionals, 
  					 ComponentQueryData queryData, DataChooserResult result) {
    	long size = 0;
    	int startItem = queryData.getPagination().getStart();
    	int limit = queryData.getPagination().getLimit();
    	String dcKey = queryData.getQuery();
    	String order = queryData.getPagination().getSorter().getDirection().toString();
    	String orderProperty = queryData.getPagination().getSorter().getProperty();
    	List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
    	// Stays null while nothing has been picked yet, which sends every match through the branch
    	// that returns the allegation alone.
    	String[] tabAllegations = null;
    	
    	if (allegations.compareTo("")!=0) {
    		// The separator matches the ", " used when appending below, so "A, B" splits into A
    		// and B.
    		tabAllegations = allegations.split(", ");
    	}
    	
    	ExecuteQueryDataChooser dataChooser = new ExecuteQueryDataChooser();
    	Map <String,String> mCriteria = new HashMap<String,String>();
    	// Only scalar variables become criteria, keyed by their id, and each value is cast to
    	// String.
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
    	
    	// Rows are fetched from offset 0 up to start+limit, so start 20 with limit 10 asks for 30
    	// rows and the page is cut out locally afterwards.
    	List<Map<String, String>> alRec = dataChooser.getDataChooserResult(
    						0, startItem + limit, orderProperty, order, mCriteria, mCustomKeys);

    	for (Map<String,String> record : alRec) {
			String allegation = record.get(ALLEGATION_COLUMN_ID);
			
			// Case-insensitive substring match of the typed text.
			if (allegation.toLowerCase().contains(dcKey.toLowerCase())) {
				if (tabAllegations == null) {
					Map<String, Object> oneResult = new HashMap<>();
					oneResult.put("choose_allegation", allegation);
					oneResult.put("allegations", allegation);
					results.add(oneResult);
					size += 1;
				} else {
					// Exact, case-sensitive comparison against each allegation already picked.
					boolean isOnList = false;
					for (String cAllegation : tabAllegations) {
						if (cAllegation.compareTo(allegation)==0) {
							isOnList = true;
							break;
						}
					}
					if (isOnList==false) {
						Map<String, Object> oneResult = new HashMap<>();
						oneResult.put("choose_allegation", allegation);
						// With allegations "A, B" and a row holding C, the list mapping becomes
						// "A, B, C".
						oneResult.put("allegations", allegations.concat(", ").concat(allegation));
						results.add(oneResult);
						size += 1;
					}
				}
			}	    			
    	}
    	
    	// With start 20, limit 10 and 25 kept rows, the end is clamped to 25, so the page holds
    	// rows 20 to 24.
    	int endItem = startItem+limit;
    	if (endItem >= results.size()) {
    		endItem = results.size();
    	}
    	
    	results = results.subList(startItem, endItem);
    	result.setData(results);
    	// The total counts every kept row among those fetched, not only the page.
    	result.setTotal(size);
  	} 
}
