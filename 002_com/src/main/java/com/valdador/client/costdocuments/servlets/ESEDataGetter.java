/*
 * Returns the rows of the v_koszty_ese view that match an ESE identifier and a company identifier,
 * as a JSON list of column-to-value maps.
 */
package com.valdador.client.costdocuments.servlets;

import com.valdador.client.costdocuments.utils.DBTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/custom/servlet")
public class ESEDataGetter {

    // Logger
    private static final Logger log = LoggerFactory.getLogger(ESEDataGetter.class);

    @RequestMapping(
            value = "getESEData",
            method = RequestMethod.GET,
            produces = "application/json; charset=utf-8"
    )
    @ResponseBody
    public List<Map<String, String>> getESEData(
            @RequestParam String ese_id,
            String company_id) {
        
        log.debug("*** GetTableData ***");
        Map<String, String> criteria = new HashMap<>();
        // company_id is not marked as a request parameter and may be absent, in which case null is
        // stored under identyfikator_firmy.
        criteria.put("identyfikator", ese_id);
        criteria.put("identyfikator_firmy", company_id);
        
        List<Map<String, String>> clientData = null;
        
        try {
            clientData = DBTools.GetDataFromDB("v_koszty_ese", criteria);

        } catch (Exception e) {
            log.error("Wystąpił problem podczas pobierania danych z ESE.");
            log.error(e.getMessage(),e);
        }
        // On any exception the error is logged and null is returned rather than an empty list, so
        // the client must handle both.
        return clientData;
    }

}
