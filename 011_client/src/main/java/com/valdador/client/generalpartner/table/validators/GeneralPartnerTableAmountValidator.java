/*
 * Defines a form validator that requires every contractor marked as a general partner to appear in
 * the general partner table. It reads three column variables as string arrays: contractor numbers
 * and their true/false flags from the contractor table, and contractor numbers from the general
 * partner table. Flagged rows whose contractor exists in the database are collected. Each
 * collected contractor that is missing from the general partner column adds a translated error.
 */
package com.valdador.client.generalpartner.table.validators;

import com.valdador.client.common.Categories;
import com.valdador.client.datachoosers.models.ContractorsModel;
import com.valdador.client.datachoosers.services.ContractorsService;
import com.valdador.client.tools.VariableTypesValidation;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.form.validator.ValidatorDefinitionBuilder;
import com.valdador.pwfl.workflow.form.validator.annotation.Validator;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Validator
public class GeneralPartnerTableAmountValidator {

	@Autowired
	private ContractorsService cs;

	@Define
	public void definition(ValidatorDefinitionBuilder builder) {

		// The three parameter ids declared here match the names of the @Param arguments of
		// validate.
		builder.id("generalpartner-table-req-gp-validator").name("validator.generalpartner-table-req-gp.name")
				.description("validator.generalpartner-table-req-gp.desc").category(Categories.AGREEMENTS)
				.icon(SilkIconPack.SCRIPT_CODE_RED)
				.parameter()
				.id("contractorTableContractorNo")
				.name("validator.generalpartner-table-req-gp.contractor-table-contractor-no.name")
				.description("validator.generalpartner-table-req-gp.contractor-table-contractor-no.desc")
				.type(Types.VARIABLE).create()
				.parameter()
				.id("contractorTableGeneralPartnerNo")
				.name("validator.generalpartner-table-req-gp.contractor-table-generalpartner-no.name")
				.description("validator.generalpartner-table-req-gp.contractor-table-generalpartner-no.desc")
				.type(Types.VARIABLE).create()
				.parameter()
				.id("generalPartnerTableContractorNo")
				.name("validator.generalpartner-table-req-gp.generalpartner-table-contractor-no.name")
				.description("validator.generalpartner-table-req-gp.generalpartner-table-contractor-no.desc")
				.type(Types.VARIABLE).create()
				.create();
	}

	public void validate(@Param Variable contractorTableContractorNo, @Param Variable contractorTableGeneralPartnerNo,
						 @Param Variable generalPartnerTableContractorNo, ValidationErrors errors,
						 ActivityContextMap activityContextMap, Translator translator) {

		String componentName = translator.getMessage("validator.generalpartner-table-req-gp.name");

		// Each variable goes through checkColumnComponentParam with String[].class before its
		// value is cast to String[] below.
		VariableTypesValidation.checkColumnComponentParam(contractorTableContractorNo, componentName, translator,
				String[].class);
		VariableTypesValidation.checkColumnComponentParam(contractorTableGeneralPartnerNo, componentName, translator,
				String[].class);
		VariableTypesValidation.checkColumnComponentParam(generalPartnerTableContractorNo, componentName, translator,
				String[].class);

		String[] contractorNoColumn = (String[]) contractorTableContractorNo.getValue();
		String[] isGeneralPartnerColumn = (String[]) contractorTableGeneralPartnerNo.getValue();
		String[] generalPartnerContractorNoColumn = (String[]) generalPartnerTableContractorNo.getValue();

		// The first two columns are read with the same row index, so they must have equal length.
		// A mismatch throws an exception rather than adding a validation error. The general
		// partner column may have any length.
		if (contractorNoColumn.length != isGeneralPartnerColumn.length) {
			throw new IllegalArgumentException(translator.getMessage("validator.generalpartner-table-req-gp.error.name"));
		}
		// Held in a set so that the check below is a membership test. Blank or duplicate entries
		// do no harm there.
		Set<String> usedGeneralPartners = Arrays.stream(generalPartnerContractorNoColumn).collect(Collectors.toCollection(HashSet::new));

		Set<String> contractorsWithGeneralPartners = new HashSet<>();

		// isCorrectContractor is the last test in the condition, so the database is queried only
		// for rows that are non-blank and flagged.
		for (int i = 0; i < contractorNoColumn.length; i++) {
			String contractorNo = contractorNoColumn[i];
			String isGeneralPartnerValue = isGeneralPartnerColumn[i];
			// Boolean.parseBoolean is true only for "true" in any letter case; "1", "yes", a blank
			// value or null all count as false.
			boolean isGeneralPartner = Boolean.parseBoolean(isGeneralPartnerValue);
			// sprawdzam czy wystąpiły wierze z prawdą, które nie są puste oraz czy istnieje kontrahent o wybranym
			// contractorNo
			if (!StringUtils.isBlank(contractorNo) && isGeneralPartner && isCorrectContractor(contractorNo)) {
				contractorsWithGeneralPartners.add(contractorNo);
			}
		}

		// A contractor flagged on several rows gives only one error, because it is held once in
		// the set. Example: numbers ["A","B"], flags ["true","false"], general partners ["C"]. If
		// A exists, it is collected, it is not in {"C"}, and one error naming A is added.
		for (String cwgp : contractorsWithGeneralPartners) {
			if (!usedGeneralPartners.contains(cwgp)) {
				errors.add(translator.getMessage("validator.generalpartner-table-req-gp.no-generalpartner.msg", cwgp));
			}
		}

	}

	/**
	 * A contractor counts as correct when getByContractorId finds a row with that contractorId.
	 */
	private boolean isCorrectContractor(String contractorNo) {
		ContractorsModel result = cs.getByContractorId(contractorNo);
		return result != null;
	}


}
