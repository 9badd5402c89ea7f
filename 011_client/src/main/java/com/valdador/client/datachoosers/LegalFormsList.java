/*
 * Builds a data chooser that lists the legal forms LegalFormService returns for the search query.
 * definition declares five mappings. data turns each qualifying LegalFormModel into a row keyed by
 * those mapping ids, with most values converted to strings, then returns the requested page and
 * the match count. A row is kept only when the form type is non-empty and the representatives
 * limit passes isCorrectMaxAmount.
 */
package com.valdador.client.datachoosers;

import com.valdador.client.common.Categories;
import com.valdador.client.datachoosers.models.LegalFormModel;
import com.valdador.client.datachoosers.services.LegalFormService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.component.ComponentQueryData;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserDefinitionBuilder;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserResult;
import com.valdador.pwfl.workflow.form.datachooser.annotation.DataChooser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * User-friendly data chooser with legal forms list
 */
@DataChooser
public class LegalFormsList {

	/**
	 * Injected by Spring and queried once per data call.
	 */
	@Autowired
	private LegalFormService lfs;
	private static Logger log = Logger.getLogger(LegalFormsList.class);

    @Define
    public void definition(DataChooserDefinitionBuilder builder) {
        // The mapping ids here must equal the row keys written in data; only the first mapping is
        // marked self.
        builder
            .id("legal-form-list-dc-id")
            .name("datachooser.legal-form-list.name")
            .description("datachooser.legal-form-list.desc")
            .category(Categories.AGREEMENTS)
            .icon(SilkIconPack.TEXT_LINESPACING)
            .mapping()
                .id("map-legal-form-type-id")
                .name("datachooser.legal-form-list.map-legal-form-type-id.name")
                .description("datachooser.legal-form-list.map-legal-form-type-id.desc")
                .self()
                .create()
            .mapping()
                .id("map-legal-form-id")
                .name("datachooser.legal-form-list.map-id.name")
                .description("datachooser.legal-form-list.map-id.desc")
                .create()
            .mapping()
                .id("map-representatives-max-amount-id")
                .name("datachooser.legal-form-list.map-representatives-max-amount-id.name")
                .description("datachooser.legal-form-list.map-representatives-max-amount-id.desc")
                .create()
            .mapping()
                .id("map-is-required-general-partners-id")
                .name("datachooser.legal-form-list.map-is-required-general-partners-id.name")
                .description("datachooser.legal-form-list.map-is-required-general-partners-id.desc")
                .create()
             .mapping()
                .id("map-is-end-text-id")
                .name("datachooser.legal-form-list.map-is-end-text-id.name")
                .description("datachooser.legal-form-list.map-is-end-text-id.desc")
                .create();
    }
    
    /**
     * Any exception is logged at debug level and not rethrown, so a failure before the paging step
     * leaves result unset.
     */
    public void data(ComponentQueryData queryData, DataChooserResult result) {
        
    	// Counts the rows that pass the filter before paging, so the total can be larger than the
    	// page returned.
    	long amount = 0;
		final int startItem = queryData.getPagination().getStart();
		final int limit = queryData.getPagination().getLimit();
		final String dcKey = queryData.getQuery();
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		
		try {
			//get legal forms matching the key
			List<LegalFormModel> legalFormsList = lfs.getByDCKEY(dcKey);
			if(legalFormsList != null) {
				for(LegalFormModel legalFormModel : legalFormsList) {
					String legalFormType = legalFormModel.getLegalFormType();
					// These values are boxed from the model's primitive fields, so the toString
					// calls below can never meet null.
					Long legalFormId = legalFormModel.getId();
					Integer representativesMaxAmount = legalFormModel.getRepresentativesMaxAmount();
					Boolean isGeneralPartnerRequired = legalFormModel.isGeneralPartnerRequired();
					
					//check if correct info to list type of legal form has been got
					if(StringUtils.isNotEmpty(legalFormType) && isCorrectMaxAmount(representativesMaxAmount)) {
						
						//create map and put all legal forms which match
						Map<String, Object> row = new HashMap<>();
						// Reached only for a non-empty type and a limit of -1 or above. The id,
						// limit and required flag are stored as text, so 5 becomes "5" and true
						// becomes "true".
						row.put("map-legal-form-type-id", legalFormType);
						row.put("map-legal-form-id", legalFormId.toString());
						row.put("map-representatives-max-amount-id", representativesMaxAmount.toString());
						row.put("map-is-required-general-partners-id", isGeneralPartnerRequired.toString());
						
						//if general partner is not required set flag when general partner text is present
						if(isGeneralPartnerRequired || StringUtils.isBlank(legalFormModel.getLegalFormGeneralPartnerText())) {
							// The flag is true only when a general partner is not required and the
							// form has non-blank general partner text, and false otherwise. Unlike
							// the other values, it is stored as a Boolean, not a string.
							row.put("map-is-end-text-id", false);
						} else {
							row.put("map-is-end-text-id", true);
						}
						
						results.add(row);
						amount++;
					}
				}
			}
			
			//set data in result
			int endItem = startItem + limit;
			// Clamps the end to the match count: with 7 rows, start 5 and limit 5, the end is 10,
			// which is clamped to 7, so rows 5 and 6 are returned.
			if (endItem >= results.size()) {
				endItem = results.size();
			}
			// min guards against a start past the end, which yields an empty page instead of an
			// exception.
			results = results.subList(Math.min(startItem, endItem), endItem);
			result.setData(results);
			result.setTotal(amount);
			
		} catch (Exception e) {
			log.debug(e.getMessage(), e);
		}
    }

    /**
     * Accepts -1 or any non-negative value, so only values below -1 are rejected; the Integer
     * argument is unboxed at the call.
     */
    private boolean isCorrectMaxAmount(int maxAmountToCheck) {
    	boolean isCorrectAmount = false;
        if (maxAmountToCheck == -1 || maxAmountToCheck >= 0) {
        	isCorrectAmount = true;
        }
        return isCorrectAmount;
    }
}
