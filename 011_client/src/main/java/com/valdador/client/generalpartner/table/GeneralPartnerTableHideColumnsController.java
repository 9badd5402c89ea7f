/*
 * Answers a GET request with the set of general partner table column names to hide for a legal
 * form. It loads the legal form by id through LegalFormService and splits its semicolon-separated
 * column list into a set, which Spring writes as the response body.
 */
package com.valdador.client.generalpartner.table;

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
@RequestMapping(value = "generalpartner/table/columns/hide")
public class GeneralPartnerTableHideColumnsController {

	@Autowired
	private LegalFormService lfs;

	@SuppressWarnings("null")
	@RequestMapping(value = "getColumnsByLegalForm", method = RequestMethod.GET)
	public @ResponseBody Set<String> getColumnsToHideByLegalFormId(String id) throws NoTranslationException, Exception {

		Set<String> columnsVariablesSet = new HashSet<>();

		// Long.parseLong throws NumberFormatException for a missing or non-numeric id, so such a
		// request fails instead of returning a set.
		Long identifier = Long.parseLong(id);
		// getById returns null for an unknown id, which gives an empty set.
		LegalFormModel legalFormColumnsToHide = lfs.getById(identifier);
		if (legalFormColumnsToHide == null) {
			return columnsVariablesSet;
		}
		String columnVariableNames = legalFormColumnsToHide.getColumnsToHideInGeneralPartnerTable();

		// A legal form whose list is absent or only whitespace hides nothing.
		if (StringUtils.isBlank(columnVariableNames)) {
			return columnsVariablesSet;
		}

		// The whole text must be lowercase letters and underscores, joined by single semicolons,
		// with no spaces and no trailing semicolon. "nip;krs_no" yields {"nip", "krs_no"}, while
		// "nip; krs_no" fails the match and the method returns null. Repeated names collapse in
		// the set.
		Pattern pattern = Pattern.compile("([a-z_]+)(;[a-z_]+)*");
		Matcher matcher = pattern.matcher(columnVariableNames);

		if (matcher.matches()) {
			String[] columnsArray = StringUtils.split(columnVariableNames, ";");
			columnsVariablesSet.addAll(Arrays.asList(columnsArray));
			return columnsVariablesSet;
		} else {
			return null;
		}

	}

}
