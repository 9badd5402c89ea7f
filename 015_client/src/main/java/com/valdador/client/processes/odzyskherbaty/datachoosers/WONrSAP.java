/*
 * Serves a paged list of SAP lot numbers to a form data chooser. The list is narrowed by the typed
 * text, a blend code and a finished-product index, both read from workflow variables. definition
 * declares the two variable parameters, whose ids match the names of data's @Param arguments, plus
 * a self mapping. data fills the three placeholders of the WO_NR_SAP_BAG_REG template and runs it
 * through DBConnect.executeQuery. It then copies the requested page of rows into the result.
 */
package com.valdador.client.processes.odzyskherbaty.datachoosers;

import com.valdador.client.common.Categories;
import com.valdador.client.integration.sharepoint.DBConnect;
import com.valdador.client.processes.odzyskherbaty.ProcTools;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.component.ComponentQueryData;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserDefinitionBuilder;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserResult;
import com.valdador.pwfl.workflow.form.datachooser.annotation.DataChooser;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

@DataChooser
public class WONrSAP {
	
	private static Logger log = org.apache.log4j.Logger.getLogger(WONrSAP.class);
	
	@Define
	public void definition(DataChooserDefinitionBuilder builder) {
		builder
            .id("datachooser-sap-lot-number")
            .name("datachooser.sap-lot-number.name")
            .description("datachooser.sap-lot-number.desc")
            .category(Categories.CLIENT)
            .icon(SilkIconPack.APPLICATION_FORM_EDIT)
            .parameter().id("kod_blendu").name("Kod blendu").description("Kod blendu")
    				.type(Types.VARIABLE).create()
            .parameter().id("indeks_wyboru_gotowego").name("Indeks wyboru gotowego").description("Indeks wyboru gotowego")
            		.type(Types.VARIABLE).create()
            .mapping().id("wo_nr_sap").name("Nr partii SAP").description("Nr partii SAP")
            		.self().create();
        
	}
	
	/**
	 * The query runs in full on every call, and paging happens afterwards on the returned list, so
	 * the total reports all matching rows.
	 */
	public void data(DataChooserResult result, @Param Variable kod_blendu, @Param Variable indeks_wyboru_gotowego, 
			ComponentQueryData componentQueryData) {
    	Integer start = componentQueryData.getPagination().getStart();
        Integer limit = componentQueryData.getPagination().getLimit();
        String wartoscWpisana = componentQueryData.getQuery();
        log.info("WONrSAP:" + wartoscWpisana);
	        
		// With no typed text the placeholder is replaced by an empty string rather than failing on
		// null.
		if(wartoscWpisana == null) 
			wartoscWpisana = "";
		
		String sKod_blendu = (String)kod_blendu.getValue();
		// Both variables are cast to String and used in replace calls, so each one must hold a
		// String value.
		String sIndeks_wyboru_gotowego = (String)indeks_wyboru_gotowego.getValue();
		    		
		// values are inserted into SQL literals, so single quotes are doubled
		String query = ProcTools.getQuery("WO_NR_SAP_BAG_REG");
		query = query.replace("@WARTOSC_WPISANA@", wartoscWpisana.replace("'", "''"));
		query = query.replace("@BLEND_CODE@", sKod_blendu.replace("'", "''"));
		query = query.replace("@INDEKS_WYROBU_GOTOWEGO@", sIndeks_wyboru_gotowego.replace("'", "''"));
											
		List<Map<String, String>> tmp_results = DBConnect.executeQuery(query);
		
		result.setTotal(tmp_results.size());
        
        // Example: start 0, limit 50 and 12 rows gives an end of 50, which is clamped to 12, so
        // all 12 rows are returned and the total is 12.
        int nEndItem = start+limit;
        if(nEndItem >= tmp_results.size()) nEndItem = tmp_results.size(); 
        result.getData().addAll(tmp_results.subList(start, nEndItem));
	}   
}
