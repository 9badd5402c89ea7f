/*
 * Data chooser that lists contractors for a query key, optionally only those flagged as general
 * partners. The definition declares a Boolean parameter and fourteen mappings, the first being the
 * chooser's own value. data fetches contractors from the service and turns each one with a
 * non-empty id into a row keyed by those same mapping ids. It returns one page of rows together
 * with the count of all rows kept. Filtering happens before counting, so the total also reflects
 * the general-partner filter.
 */
package com.valdador.client.datachoosers;

import com.valdador.client.common.Categories;
import com.valdador.client.datachoosers.models.ContractorsModel;
import com.valdador.client.datachoosers.services.ContractorsService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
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
public class ContractorsList {

    /**
     * Source of contractor records; data calls it once per request with the query text.
     */
    @Autowired
    private ContractorsService cs;

    /**
     * Logger for failures inside data, where exceptions are logged rather than rethrown.
     */
    private static Logger log = Logger.getLogger(ContractorsList.class);

    @Define
    public void definition(DataChooserDefinitionBuilder builder) {
        // Declares a Boolean only-general-partner parameter defaulting to false, so every
        // contractor with an id is listed unless the flag is set. Each of the fourteen mapping ids
        // below is also written as a row key in data, so renaming one needs the same change there.
        builder.id("contractor-list-dc-id").name("datachooser.contractor-list.name")
            .description("datachooser.contractor-list.desc")
            .category(Categories.AGREEMENTS)
            .icon(SilkIconPack.TEXT_LINESPACING)
            .parameter()
                .id("only-general-partner")
                .name("datachooser.contractor-list.only-general-partner.name")
                .description("datachooser.contractor-list.only-general-partner.desc")
                .type(Types.BOOLEAN)
                .defaultValue(false)
            .create()
            .mapping()
                .id("map-contractor-id")
                .name("datachooser.contractor-list.map-legal-form-type-id.name")
                .description("datachooser.contractor-list.map-legal-form-type-id.desc")
                .self()
            .create()
            .mapping()
                .id("map-contractor-name")
                .name("datachooser.contractor-list.map-contractor-name.name")
                .description("datachooser.contractor-list.map-contractor-name.desc")
            .create()
            .mapping()
                .id("map-contractor-address")
                .name("datachooser.contractor-list.map-contractor-address.name")
                .description("datachooser.contractor-list.map-contractor-address.desc")
            .create()
            .mapping()
                .id("map-contractor-nip")
                .name("datachooser.contractor-list.map-contractor-nip.name")
                .description("datachooser.contractor-list.map-contractor-nip.desc")
            .create()
            .mapping()
                .id("map-contractor-fullname")
                .name("datachooser.contractor-list.map-contractor-fullname.name")
                .description("datachooser.contractor-list.map-contractor-fullname.desc")
            .create()
            .mapping()
                .id("map-contractor-court-department-krs-city")
                .name("datachooser.contractor-list.map-contractor-court-department-krs-city.name")
                .description("datachooser.contractor-list.map-contractor-court-department-krs-city.desc")
            .create()
            .mapping()
                .id("map-contractor-court-department-krs-no")
                .name("datachooser.contractor-list.map-contractor-court-department-krs-no.name")
                .description("datachooser.contractor-list.map-contractor-court-department-krs-no.desc")
            .create()
            .mapping()
                .id("map-contractor-krs-no")
                .name("datachooser.contractor-list.map-contractor-krs-no.name")
                .description("datachooser.contractor-list.map-contractor-krs-no.desc")
            .create()
            .mapping()
                .id("map-contractor-bdo-no")
                .name("datachooser.contractor-list.map-contractor-bdo-no.name")
                .description("datachooser.contractor-list.map-contractor-bdo-no.desc")
            .create()
            .mapping()
                .id("map-contractor-seed-capital")
                .name("datachooser.contractor-list.map-contractor-seed-capital.name")
                .description("datachooser.contractor-list.map-contractor-seed-capital.desc")
            .create()
            .mapping()
                .id("map-contractor-paid-up-capital")
                .name("datachooser.contractor-list.map-contractor-paid-up-capital.name")
                .description("datachooser.contractor-list.map-contractor-paid-up-capital.desc")
            .create()
            .mapping()
                .id("map-contractor-is-general-partner")
                .name("datachooser.contractor-list.map-contractor-is-general-partner.name")
                .description("datachooser.contractor-list.map-contractor-is-general-partner.desc")
            .create()
            .mapping()
                .id("map-contractor-pesel")
                .name("datachooser.contractor-list.map-contractor-pesel.name")
                .description("datachooser.contractor-list.map-contractor-pesel.desc")
            .create()
            .mapping()
                .id("map-contractor-address-of-residence")
                .name("datachooser.contractor-list.map-contractor-address-of-residence.name")
                .description("datachooser.contractor-list.map-contractor-address-of-residence.desc")
            .create();
    }

    /**
     * onlyGeneralPartner is unboxed at the first contractor that has a non-empty id. A null value
     * there throws inside the try and ends in the catch block with nothing set on the result.
     */
    public void data(@Param("only-general-partner") Boolean onlyGeneralPartner,
        ComponentQueryData queryData, DataChooserResult result) {

        long amount = 0;
        // Start and limit come from the chooser's pagination and index into the filtered,
        // in-memory row list, not into the service query.
        int startItem = queryData.getPagination().getStart();
        int limit = queryData.getPagination().getLimit();
        String dcKey = queryData.getQuery();
        List<Map<String, Object>> results = new ArrayList<>();
        try {
            // All contractors for the key are loaded at once; a null list gives an empty page with
            // total 0.
            List<ContractorsModel> contractorsList = cs.getByDCKEY(dcKey);
            if (contractorsList != null) {
                for (ContractorsModel contractor : contractorsList) {
                    String contractorId = contractor.getContractorId();
                    // The filter uses contractorIsGeneralPartner, while the row's general-partner
                    // column is filled from isGeneralPartner further down.
                    boolean contractorIsGP = contractor.contractorIsGeneralPartner();
                    // Contractors with a null or empty id are skipped entirely and not counted.
                    if (StringUtils.isNotEmpty(contractorId)) {
                        Map<String, Object> row = new HashMap<>();
                        // When the flag is set, non-partners are skipped with continue before
                        // amount is incremented, so they appear neither in the page nor in the
                        // total.
                        if (onlyGeneralPartner) {
                            if (!contractorIsGP) {
                                continue;
                            }
                        }
                        // Values are stored as the model returns them, so a field may be null in
                        // the row.
                        row.put("map-contractor-id", contractorId);
                        row.put("map-contractor-name", contractor.getName());
                        row.put("map-contractor-address", contractor.getAddress());
                        row.put("map-contractor-nip", contractor.getNip());
                        row.put("map-contractor-fullname", contractor.getFullName());
                        row.put("map-contractor-court-department-krs-city", 
                            contractor.getCourtDepartmentKrsCity());
                        row.put("map-contractor-court-department-krs-no", 
                            contractor.getCourtDepartmentKrsNo());
                        row.put("map-contractor-krs-no", contractor.getKrsNo());
                        row.put("map-contractor-bdo-no", contractor.getBdoNo());
                        row.put("map-contractor-seed-capital", contractor.getSeedCapital());
                        row.put("map-contractor-paid-up-capital", contractor.getPaidUpCapital());
                        row.put("map-contractor-is-general-partner", contractor.isGeneralPartner());
                        row.put("map-contractor-pesel", contractor.getPesel());
                        row.put("map-contractor-address-of-residence", contractor.getAddressOfResidence());
                        results.add(row);
                        // amount tracks results.size() and becomes the total sent with the page.
                        amount++;
                    }
                }
            }
            // With start 0, limit 15 and 8 kept rows, endItem 15 is clamped to 8 and the whole
            // list is one page. With start 10, startItem is clamped to 8 below and subList(8, 8)
            // gives an empty page with total 8.
            int endItem = startItem + limit;
            if (endItem >= results.size()) {
                endItem = results.size();
            }
            // A start beyond the kept rows is clamped, giving an empty page with the full total.
            if (startItem > results.size()) {
                startItem = results.size();
            }
            // subList yields a view of results bounded by the clamped indexes, and that view is
            // what the result receives.
            results = results.subList(startItem, endItem);
            result.setData(results);
            // The total is the number of rows kept before paging, so the client can page through
            // the full filtered list.
            result.setTotal(amount);
        } catch (Exception e) {
            // Any failure, including a service error, is logged as an error, and the
            // chooser shows no rows.
            log.error(e.getMessage(), e);
        }
    }
}
