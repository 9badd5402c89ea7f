/*
 * Builds a data chooser that lists contractor numbers taken from two parallel table columns passed
 * in as workflow variables, and keeps only the rows flagged as general partner. definition
 * registers the two column parameters and the single output mapping. data reads both columns and
 * pairs them by index, confirms through ContractorsService that each candidate number exists,
 * filters by the search query, then pages the matches. The key written into each row must stay
 * equal to the mapping id declared in definition.
 */
package com.valdador.client.datachoosers;

import com.valdador.client.common.Categories;
import com.valdador.client.datachoosers.models.ContractorsModel;
import com.valdador.client.datachoosers.services.ContractorsService;
import com.valdador.client.tools.VariableTypesValidation;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * User-friendly data chooser with contractors which have been chosen as General Partner
 */
@DataChooser
public class GeneralPartnerTableContractorsList {

	/**
	 * Injected by Spring and used only by isCorrectContractor, with one lookup per candidate row.
	 */
	@Autowired
	private ContractorsService cs;
	private static Logger log = Logger.getLogger(GeneralPartnerTableContractorsList.class);
	@Define
    public void definition(DataChooserDefinitionBuilder builder) {
        // Declares two variable parameters whose ids must equal the @Param names in data, and one
        // mapping whose id is the row key that data fills in.
        builder
                .id("generalpartner-table-contractors-list-dc-id")
                .name("datachooser.generalpartner-table-contractors-list.name")
                .description("datachooser.generalpartner-table-contractors-list.desc")
                .category(Categories.AGREEMENTS)
                .icon(SilkIconPack.TABLE_RELATIONSHIP)
                .parameter()
                    .id("contractorTableContractorNo")
                    .name("datachooser.generalpartner-table-contractors-list.contractor-table-contracotr-no.name")
                    .description("datachooser.generalpartner-table-contractors-list.contractor-table-contracotr-no.desc")
                    .type(Types.VARIABLE)
                    .create()
                .parameter()
                    .id("contractorTableGeneralPartnerNo")
                    .name("datachooser.generalpartner-table-contractors-list.contractor-table-generalpartner-no.name")
                    .description("datachooser.generalpartner-table-contractors-list.contractor-table-generalpartner-no.desc")
                    .type(Types.VARIABLE)
                    .create()
                .mapping()
                    .id("map-contractor-no")
                    .name("datachooser.generalpartner-table-contractors-list.map-contractor-no.name")
                    .description("datachooser.generalpartner-table-contractors-list.map-contractor-no.desc")
                    .self()
                    .create();
    }
	
	/**
	 * Parameters are matched to the definition by name. queryData supplies the paging window and
	 * the search text, and result receives one page plus the total match count.
	 */
	public void data(@Param Variable contractorTableContractorNo, 
					@Param Variable contractorTableGeneralPartnerNo,
			ComponentQueryData queryData, DataChooserResult result, 
			Translator translator) {
		
		// Counts every match before paging, so the reported total can be larger than the page
		// returned.
		int amount = 0;
		final int startItem = queryData.getPagination().getStart();
		final int limit = queryData.getPagination().getLimit();
		final String dcKey = queryData.getQuery();
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		
		try {
			//check if params are correctly
			String componentName = translator.getMessage("datachooser.generalpartner-table-contractors-list.name");
			// Both variables must hold String[] columns, because the casts below rely on these
			// checks.
			VariableTypesValidation.checkColumnComponentParam(contractorTableContractorNo, componentName, 
					translator, String[].class);
			VariableTypesValidation.checkColumnComponentParam(contractorTableGeneralPartnerNo, componentName, 
					translator, String[].class);

			//check if node values have correctly length
			String[] contractorNoColumn = (String[]) contractorTableContractorNo.getValue();
			String[] isGeneralPartnerColumn = (String[]) contractorTableGeneralPartnerNo.getValue();
			// Rows are paired by index, so columns of unequal length are rejected with a
			// translated IllegalArgumentException instead of being read out of step.
			if(contractorNoColumn.length != isGeneralPartnerColumn.length) {
				throw new IllegalArgumentException(
						translator.getMessage("datachooser.generalpartner-table-contractors-list.error.name"));
			}
			
			//get contractors from DB by contractor ID and check key
			for(int i =0; i<contractorNoColumn.length; i++) {
				
				String contractorNo = contractorNoColumn[i];
				String isGeneralPartnerValue = isGeneralPartnerColumn[i];
				// parseBoolean yields true only for "true" in any letter case, so null, blank or
				// any other text counts as false.
				boolean isGeneralPartner = Boolean.parseBoolean(isGeneralPartnerValue);
				// Passes only when the number is non-blank and the flag is true.
				if(!(StringUtils.isBlank(contractorNo) || !isGeneralPartner)) {
					//check if contractor has been got correctly
					if(isCorrectContractor(contractorNo)) {
						//search by key
						if(StringUtils.containsIgnoreCase(contractorNo, dcKey)) {
							Map<String, Object> row = new HashMap<>();
							row.put("map-contractor-no", contractorNo);
							results.add(row);
							amount++;
						}
					}
				}
			}
			
			//set data in result
			int endItem = startItem + limit;
			// Example: with 5 matches, start 0 and limit 10, the end is 10, which is clamped to 5,
			// so rows 0 to 4 are returned.
			if (endItem >= results.size()) {
				endItem = results.size();
			}
			// min stops the start from passing the end, so start 10 on 5 matches gives subList(5,
			// 5), an empty page, rather than an exception.
			results = results.subList(Math.min(startItem, endItem), endItem);
			result.setData(results);
			result.setTotal(amount);

		} catch (Exception e) {
			// Any failure, including the parameter and length checks, is logged at debug
			// level and passed on to the caller, so the user sees the error.
			log.debug(e.getMessage(), e);
			// Unchecked exceptions, including the IllegalArgumentException above, are rethrown
			// unchanged, while checked ones are wrapped below with the same message.
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Returns true when the service finds a record for the number; the record itself is not used.
	 */
	private boolean isCorrectContractor(String contractorNo) {
		ContractorsModel result = cs.getByContractorId(contractorNo);
		if(result != null) {
			return true;
		}
		return false;
	}
}
