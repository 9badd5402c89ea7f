/*
 * Data chooser that lists agreement patterns for a query key as rows of pattern name and agreement
 * id. The definition declares two mappings, with the pattern name as the chooser's own value. data
 * fetches the patterns from the service and keeps only those with both fields non-empty. It
 * returns one page of them together with the total number of kept rows.
 */
package com.valdador.client.datachoosers;

import com.valdador.client.common.Categories;
import com.valdador.client.datachoosers.models.AgreementPatternModel;
import com.valdador.client.datachoosers.services.AgreementPatternService;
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

@DataChooser
public class AgreementPatternsList {
    
    @Autowired
    private AgreementPatternService aps;

    private static Logger log = Logger.getLogger(AgreementPatternsList.class);

    @Define
    public void definition(DataChooserDefinitionBuilder builder) {
        builder.id("agreements-list-pattern-dc-id")
            .name("datachooser.agreements-list-pattern.name")
            .description("datachooser.agreements-list-pattern.desc")
            .category(Categories.AGREEMENTS)
            .icon(SilkIconPack.TEXT_LINESPACING)
            .mapping()
                .id("map-pattern-name-id")
                .name("datachooser.agreements-list-pattern.map-pattern-name-id.name")
                .description("datachooser.agreements-list-pattern.map-pattern-name-id.desc")
                .self()
            .create()
            .mapping()
                .id("map-agreement-id-id")
                .name("datachooser.agreements-list-pattern.map-agreement-id-id.name")
                .description("datachooser.agreements-list-pattern.map-agreement-id-id.desc")
            .create();
    }

    /**
     * Paging is done in memory: every matching pattern is fetched and converted before the
     * requested window is cut out.
     */
    public void data(ComponentQueryData queryData, DataChooserResult result) {
        // Counts kept rows, so after the loop it equals results.size() and becomes the total, not
        // the page length.
        long amount = 0;
        int startItem = queryData.getPagination().getStart();
        int limit = queryData.getPagination().getLimit();
        String dcKey = queryData.getQuery();
        List<Map<String, Object>> results = new ArrayList<>();
        try {
            // The query text from the chooser is passed unchanged as the lookup key. A null list
            // from the service yields an empty page with total 0.
            List<AgreementPatternModel> agreementPatternsList = aps.get(dcKey);
            if (agreementPatternsList != null) {
                for (AgreementPatternModel agreementPatternModel : agreementPatternsList) {
                    String patternName = agreementPatternModel.getPatternName();
                    String agreementId = agreementPatternModel.getAgreementId();
                    // Patterns missing either a name or an agreement id are dropped and not
                    // counted.
                    if (StringUtils.isNotEmpty(patternName) && StringUtils.isNotEmpty(agreementId)) {
                        Map<String, Object> row = new HashMap<>();
                        row.put("map-pattern-name-id", patternName);
                        row.put("map-agreement-id-id", agreementId);
                        results.add(row);
                        amount++;
                    }
                }
            }
            // With start 20, limit 10 and 25 kept rows, endItem 30 is clamped to 25, so the page
            // holds rows 20 to 24 and the total is 25.
            int endItem = startItem + limit;
            if (endItem >= results.size()) {
                endItem = results.size();
            }
            // A start past the list size gives an empty page, and the total is still set.
            if (startItem > results.size()) {
                startItem = results.size();
            }
            // For non-negative start and limit, the clamps above keep both bounds within 0..size,
            // and subList returns a view over the full list.
            results = results.subList(startItem, endItem);
            result.setData(results);
            result.setTotal(amount);
        } catch (Exception e) {
            // Failures are logged as errors, and the chooser shows no rows.
            log.error(e.getMessage(), e);
        }
    }
}
