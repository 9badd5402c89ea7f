/*
 * Answers a GET request with the set of column variable names to hide in the contractor table for
 * one legal form. The id is parsed as a long and the legal form is loaded through the legal form
 * service. The form's stored semicolon-separated list is checked against a pattern and split into
 * a set. An unknown form or a blank list gives an empty set, while a list that fails the pattern
 * gives null.
 */
package com.valdador.client.contractor.table;

import com.valdador.client.datachoosers.models.LegalFormModel;
import com.valdador.client.datachoosers.services.LegalFormService;
import com.valdador.pwfl.translation.NoTranslationException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/contractor/table/columns/hide")
public class ContractorTableHideColumnsController {

    @Autowired
    private LegalFormService lfs;

    @RequestMapping(value = "getColumnsByLegalForm", method = RequestMethod.GET)
    @ResponseBody
    public Set<String> getColumnsToHideByLegalFormId(String id) throws NoTranslationException, Exception {
        Set<String> columnsVariablesSet = new HashSet<>();
        // A null or non-numeric id throws NumberFormatException out of the method.
        Long identifier = Long.parseLong(id);
        LegalFormModel legalFormColumnsToHide = lfs.getById(identifier);
        if (legalFormColumnsToHide == null) {
            return columnsVariablesSet;
        }
        String columnVariableNames = legalFormColumnsToHide.getColumnsToHideInContractorTable();

        if (StringUtils.isBlank(columnVariableNames)) {
            return columnsVariablesSet;
        }

        // Only runs of lowercase letters and underscores joined by single semicolons pass, so
        // "nip;krs_no" gives {nip, krs_no}, while "nip;" or "Nip" fails and the method returns
        // null.
        Pattern pattern = Pattern.compile("([a-z_]+)(;[a-z_]+)*");
        Matcher matcher = pattern.matcher(columnVariableNames);

        if (matcher.matches()) {
            String[] columnsArray = StringUtils.split(columnVariableNames, ";");
            columnsVariablesSet.addAll(Arrays.asList(columnsArray));
            return columnsVariablesSet;
        }
        return null;
    }

}
