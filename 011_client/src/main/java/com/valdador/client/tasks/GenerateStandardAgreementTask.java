/*
 * Workflow application component that generates a document from a Word template, fills it with
 * values taken from process variables, and can attach it to the process. Execute validates the
 * column variables first, copies its parameters into a WordTemplateForm, then builds the template
 * mappings in two steps. The first step pairs header ids with header values; the second adds one
 * legal-form entry whose text is assembled row by row from contractor, general-partner or
 * additional columns by replacing @columnId@ placeholders. The form goes to
 * WordTemplateService.generateAndAttach, and the new document id can be written back into an
 * optional variable. Any exception is logged and rethrown.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.client.datachoosers.models.LegalFormModel;
import com.valdador.client.datachoosers.services.LegalFormService;
import com.valdador.client.tools.VariableTypesValidation;
import com.valdador.cuf.template.WordTemplateService;
import com.valdador.cuf.web.dto.template.DocumentInfo;
import com.valdador.cuf.web.dto.template.WordTemplateForm;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class GenerateStandardAgreementTask {

	private static Logger log = Logger.getLogger(GenerateStandardAgreementTask.class);

	@Autowired
	private WordTemplateService wordTemplateService;

	/**
	 * Used in addLegalFormMappings to load the legal form by id; its texts, separators, target
	 * variable id and partner flag decide how the legal-form mapping is built.
	 */
	@Autowired
	private LegalFormService lfs;

	@Define
	public void definition(ApplicationDefinitionBuilder builder) {
		// Parameter ids here must match the @Param names in execute. Only documentName and
		// documentId are optional; format defaults to PDF, which must name a
		// WordTemplateService.OutputFormat constant, and both flags default to false.
		builder.id("generate-standard-agreement-document-app").name("application.standard-agreement-document.name")
				.description("application.standard-agreement-document.desc").category(Categories.AGREEMENTS)
				.icon(SilkIconPack.APPLICATION_LINK)
				.parameter()
				  .id("format")
				  .name("standard-agreement-document.format.name")
				  .description("standard-agreement-document.format.desc")
				  .defaultValue("PDF")
				  .type(Types.STRING)
				  .create()
				.parameter()
				  .id("documentClass")
				  .name("standard-agreement-document.documentClass.name")
				  .description("standard-agreement-document.documentClass.desc")
				  .type(Types.STRING)
				  .create()
				.parameter()
				  .id("template")
				  .name("standard-agreement-document.template.name")
				  .description("standard-agreement-document.template.desc")
				  .type(Types.STRING)
				  .create()
				.parameter()
				  .id("attachToProcess")
				  .name("standard-agreement-document.attach-to-process.name")
				  .description("standard-agreement-document.attach-to-process.desc")
				  .defaultValue(false)
				  .type(Types.BOOLEAN)
				  .create()
				.parameter()
				  .id("newVersion")
				  .name("standard-agreement-document.new-version.name")
				  .description("standard-agreement-document.new-version.desc")
				  .defaultValue(false)
				  .type(Types.BOOLEAN)
				  .create()
				.parameter()
				  .id("documentName")
				  .optional()
				  .name("standard-agreement-document.document-name.name")
				  .description("standard-agreement-document.document-name.desc")
				  .type(Types.STRING)  
				  .create()
				.parameter()
				  .id("documentId")
				  .optional()
				  .name("standard-agreement-document.document-id.name")
				  .description("standard-agreement-document.document-id.desc")
				  .type(Types.VARIABLE)
				  .create()
				.parameter()
				  .id("legalFormId")
				  .name("standard-agreement-document.legal-form-id.name")
				  .description("standard-agreement-document.legal-form-id.desc")
				  .type(Types.STRING)
				  .create()
				  
				  //odwzorowanie wartosci z naglowka umowy
				.parameter()
				  .id("variableParameterColumn")
				  .name("standard-agreement-document.variable-parameter-column.name")
				  .description("standard-agreement-document.variable-parameter-column.desc")
				  .type(Types.VARIABLE)
				  .create()
				.parameter()
				  .id("valueParameterColumn")
				  .name("standard-agreement-document.value-parameter-column.name")
				  .description("standard-agreement-document.value-parameter-column.desc")
				  .type(Types.VARIABLE)
				  .create()
				  
				  //odwzorowanie wartosci z bazy wiedzy
				.parameter()
				  .id("contractorColumns")
				  .name("standard-agreement-document.contractorColumns.name")
				  .type(Types.VARIABLE_ARRAY)
				  .create()
				.parameter()
				  .id("generalPartnerColumns")
				  .name("standard-agreement-document.generalPartnerColumns.name")
				  .type(Types.VARIABLE_ARRAY)
				  .create()
				.parameter()
				  .id("contractorColumnWithId")
				  .name("standard-agreement-document.contractorColumnWithId.name")
				  .type(Types.VARIABLE)
				  .create()
				.parameter()
				  .id("generalPartnerAndContractorRelationColumn")
				  .name("standard-agreement-document.generalPartnerAndContractorRelationColumn.name")
				  .type(Types.VARIABLE)
				  .create()
				  
				.parameter()
				  .id("additionalColumns")
				  .name("standard-agreement-document.additionalColumns.name")
				  .type(Types.VARIABLE_ARRAY)
				  .create();
	}

	public void execute(ApplicationContext context, ActivityContextMap contextMap, 
			@Param String format,
			@Param String documentClass,
			@Param String template,
			@Param Boolean attachToProcess,
			@Param Boolean newVersion,
			@Param String documentName,
			@Param String legalFormId,
			@Param Variable documentId,
			
			//odwzorowanie wartosci z naglowka umowy
			@Param Variable variableParameterColumn,
			@Param Variable valueParameterColumn,
			
			//odwzorowanie wartosci z bazy wiedzy
			@Param Variable[] contractorColumns,
			@Param Variable[] generalPartnerColumns,
			@Param Variable contractorColumnWithId,
			@Param Variable generalPartnerAndContractorRelationColumn,
			@Param Variable[] additionalColumns,
			Translator translator) throws Exception {

		try {
			// Validation runs before the String[] casts below and before any service call, so a
			// row-count mismatch between column variables fails the activity before a document is
			// generated.
			validateParameters(variableParameterColumn, valueParameterColumn, generalPartnerAndContractorRelationColumn,
					generalPartnerColumns, contractorColumnWithId, contractorColumns, additionalColumns, translator);

			// The casts assume the header column values are String arrays; a null value passes
			// through and makes addHeaderMappings skip the header step.
			String[] mappingsIds = (String[]) variableParameterColumn.getValue();
			String[] mappingsValues = (String[]) valueParameterColumn.getValue();

			Map<String, Variable> variableContext = contextMap.getVariables();

			log.debug("Tworzę konfigurację dokumentu.");
			WordTemplateForm config = new WordTemplateForm();
			config.setActivityId(context.getActivityId());
			config.setDocumentClass(documentClass);
			config.setAttachToProcess(attachToProcess);
			config.setProcessId(context.getProcessId());
			config.setTemplate(template);
			// Enum valueOf needs the exact constant name, e.g. "PDF"; any other text throws
			// IllegalArgumentException, which the catch below logs and rethrows.
			config.setFormat(WordTemplateService.OutputFormat.valueOf(format));
			config.setNewVersion(newVersion);

			Map<String, Object> mappings = getMappings(legalFormId, mappingsIds, mappingsValues, variableContext,
					contractorColumns, generalPartnerColumns, generalPartnerAndContractorRelationColumn,
					contractorColumnWithId, additionalColumns, translator);
			config.setMappings(mappings);
			config.setDocumentName(documentName);

			DocumentInfo docInfo = wordTemplateService.generateAndAttach(config);
			// The id is stored as text, e.g. 42 becomes "42", when the optional variable is given.
			if (documentId != null) {
				documentId.setValue(String.valueOf(docInfo.getId()));
			}
		} catch (Exception e) {
			// The exception is logged with its stack trace and rethrown unchanged, so the workflow
			// engine still sees the failure.
			log.error(e.getMessage(), e);
			throw e;
		}

	}

	/**
	 * Checks that each group of columns has a single row count, because the text builders index
	 * every column with a row index taken from one key column. Parameter names are translated only
	 * to build the error messages.
	 */
	private void validateParameters(Variable variableParameterColumn, Variable valueParameterColumn,
			Variable generalPartnerAndContractorRelationColumn, Variable[] generalPartnerColumns,
			Variable contractorColumnWithId, Variable[] contractorColumns, Variable[] additionalColumns,
			Translator translator) {
		String componentName = translator.getMessage("application.standard-agreement-document.name");
		String generalPartnerColumnsParamName = translator
				.getMessage("standard-agreement-document.generalPartnerColumns.name");
		String contractorColumnsParamName = translator.getMessage("standard-agreement-document.contractorColumns.name");
		String additionalColumnsParamName = translator
				.getMessage("standard-agreement-document.additionalColumns.name");

		// sprawdź kolumny mapujace parametry naglomka
		VariableTypesValidation.checkColumnComponentParam(variableParameterColumn, componentName, translator,
				String[].class);
		VariableTypesValidation.checkColumnComponentParam(valueParameterColumn, componentName, translator,
				String[].class);
		VariableTypesValidation.checkColumnComponentParam(generalPartnerAndContractorRelationColumn, componentName,
				translator, String[].class);
		VariableTypesValidation.checkColumnComponentParam(contractorColumnWithId, componentName, translator,
				String[].class);

		// sprawdź kolumny pobrane z tabeli wspolnicy
		int generalPartnerColumnLength = -1;
		for (Variable generalPartnerColumn : generalPartnerColumns) {
			VariableTypesValidation.checkColumnComponentParam(generalPartnerColumn, componentName, translator,
					VariableTypesValidation.ALLOWED_COLUMN_JAVA_TYPE);
			String[] column = VariableTypesValidation.convertToStringArray((Object[]) generalPartnerColumn.getValue());
			if (generalPartnerColumnLength == -1) {
				generalPartnerColumnLength = column.length;
			} else if (generalPartnerColumnLength != column.length) {
				throw new IllegalArgumentException(translator.getMessage(
						"standard-agreement-document.incorrect-column-amount.error",
						generalPartnerColumn.getId(), generalPartnerColumnsParamName, componentName));
			}
		}

		// sprawdź relacje miedzy tabela wspolnicy a kontrahenci
		int generalPartnerAndContractorRelationColumnLength = VariableTypesValidation
				.convertToStringArray((Object[]) generalPartnerAndContractorRelationColumn.getValue()).length;
		// The relation column must have as many rows as the partner columns. If
		// generalPartnerColumns is empty the length stays -1, so any relation column (length 0 or
		// more) fails here; e.g. partner columns of 3 rows with a relation column of 2 rows throw.
		if (generalPartnerAndContractorRelationColumnLength != generalPartnerColumnLength) {
			throw new IllegalArgumentException(translator.getMessage(
					"standard-agreement-document.incorrect-column-amount.error",
					generalPartnerAndContractorRelationColumn.getId(), contractorColumnsParamName, componentName));
		}

		// sprawdź kolumny pobrane z tabeli kontrahenci
		int contractorColumnLength = -1;
		for (Variable contractorColumn : contractorColumns) {
			VariableTypesValidation.checkColumnComponentParam(contractorColumn, componentName, translator,
					VariableTypesValidation.ALLOWED_COLUMN_JAVA_TYPE);
			String[] column = VariableTypesValidation.convertToStringArray((Object[]) contractorColumn.getValue());
			if (contractorColumnLength == -1) {
				contractorColumnLength = column.length;
			} else if (contractorColumnLength != column.length) {
				throw new IllegalArgumentException(translator.getMessage(
						"standard-agreement-document.incorrect-column-amount.error",
						contractorColumn.getId(), contractorColumnsParamName, componentName));
			}
		}

		// sprawdź identyfikatory kontrahentów
		int contractorColumnWithIdLength = VariableTypesValidation
				.convertToStringArray((Object[]) contractorColumnWithId.getValue()).length;
		// Same rule for contractors: contractorColumnWithId supplies the row count in
		// getTextMappingByRow, so it must equal the contractor column length, and an empty
		// contractorColumns array fails here.
		if (contractorColumnWithIdLength != contractorColumnLength) {
			throw new IllegalArgumentException(translator.getMessage(
					"standard-agreement-document.incorrect-column-amount.error",
					contractorColumnWithId.getId(), contractorColumnsParamName, componentName));
		}

		// sprawdź kolumny pobrane z innych tabel
		int additionalColumnLength = -1;
		// Additional columns are only compared with each other; an empty array passes, since no
		// length is fixed and nothing is compared.
		for (Variable additionalColumn : additionalColumns) {
			VariableTypesValidation.checkColumnComponentParam(additionalColumn, componentName, translator,
					VariableTypesValidation.ALLOWED_COLUMN_JAVA_TYPE);
			String[] column = VariableTypesValidation.convertToStringArray((Object[]) additionalColumn.getValue());
			if (additionalColumnLength == -1) {
				additionalColumnLength = column.length;
			} else if (additionalColumnLength != column.length) {
				throw new IllegalArgumentException(translator.getMessage(
						"standard-agreement-document.incorrect-column-amount.error",
						additionalColumn.getId(), additionalColumnsParamName, componentName));
			}
		}
	}

	private Map<String, Object> getMappings(String legalFormId, String[] mappingsIds, String[] mappingsValues,
			Map<String, Variable> variableContext, Variable[] contractorColumns, Variable[] generalPartnerColumns,
			Variable relationColumn, Variable contractorColumnWithId, Variable[] additionalColumns,
			Translator translator) {
		// Header mappings are added first and the legal-form entry afterwards, so if a header id
		// equals the legal form's document variable id, the legal-form text replaces the header
		// value.
		Map<String, Object> mappings = new HashMap<>();

		addHeaderMappings(mappingsIds, mappingsValues, mappings, translator);

		// pobierz teksty z bazy wiedzy i zastap dane
		addLegalFormMappings(legalFormId, mappings, variableContext, contractorColumns, generalPartnerColumns,
				relationColumn, contractorColumnWithId, additionalColumns);

		return mappings;
	}

	private void addHeaderMappings(String[] mappingsIds, String[] mappingsValues, Map<String, Object> mappings,
			Translator translator) {
		// Both columns must be present for the header step; if either value is null, no header
		// mapping is added.
		if (mappingsIds != null && mappingsValues != null) {

			log.debug("Ustawiam mappingi.");
			if (mappingsIds.length != mappingsValues.length) {
				throw new IllegalArgumentException(
						translator.getMessage("standard-agreement-document.incorrect-amount-values.error.name"));
			}
			// Ids and values are paired by index, e.g. ids {"A","B"} with values {"1","2"} give
			// A=1 and B=2; a repeated id keeps its last value.
			for (int i = 0; i < mappingsIds.length; i++) {
				mappings.put(mappingsIds[i], mappingsValues[i]);
			}
		}
	}

	private void addLegalFormMappings(String legalFormId, Map<String, Object> mappings,
			Map<String, Variable> contextMap, Variable[] contractorColumns, Variable[] generalPartnerColumns,
			Variable relationColumn, Variable contractorColumnWithId, Variable[] additionalColumns) {
		// legalFormId must be numeric text, otherwise Long.valueOf throws NumberFormatException.
		LegalFormModel legalForm = lfs.getById(Long.valueOf(legalFormId));
		String docVarId = legalForm.getDocumentVarId();
		boolean isGeneralPartnerReq = legalForm.isGeneralPartnerRequired();
		// Three cases choose the text. A required general partner interleaves each contractor with
		// its partner. Otherwise, a non-blank partner text adds one block built from the
		// additional columns after the contractors. Otherwise, only contractor texts are joined.
		// Each result is stored under the legal form's document variable id.
		if (isGeneralPartnerReq) {
			String legalFormText = getReplacedMappingText(legalForm, contractorColumns, generalPartnerColumns,
					relationColumn, contractorColumnWithId);
			mappings.put(docVarId, legalFormText);
		} else if (!StringUtils.isBlank(legalForm.getLegalFormGeneralPartnerText())) {
			String legalFormText = getReplacedMappingText(legalForm, contractorColumns, contractorColumnWithId,
					additionalColumns);
			mappings.put(docVarId, legalFormText);
		} else {
			// Passing null for the additional columns makes the builder skip the additional block.
			String legalFormText = getReplacedMappingText(legalForm, contractorColumns, contractorColumnWithId, null);
			mappings.put(docVarId, legalFormText);
		}
	}

	/**
	 * Joins the contractor text of each row in row order, with ";" + separator + ";" between rows;
	 * e.g. row texts "X" and "Y" with separator "and" give "X;and;Y". Each row map holds a single
	 * entry, so the inner loop adds one text per row, and no rows give an empty string.
	 */
	private String getReplacedMappingText(LegalFormModel legalForm, Variable[] contractorColumns,
			Variable contractorColumnWithId, Variable[] additionalColumns) {
		String newTextMapping = "";
		String textToMapping = legalForm.getLegalFormContractorText();
		String separateText = legalForm.getLegalFormSeparateContractorText();

		List<Map<String, String>> contractorTextMappingByRow = getTextMappingByRow(textToMapping, contractorColumns,
				contractorColumnWithId);

		for (Map<String, String> contractorTextMapping : contractorTextMappingByRow) {
			for (String key : contractorTextMapping.keySet()) {
				if (!newTextMapping.isEmpty()) {
					newTextMapping += ";" + separateText + ";";
				}

				newTextMapping += contractorTextMapping.get(key);
			}
		}

		// The additional block uses the partner template and separator; the separator is added
		// only when contractor text already exists, so with no contractor rows the result is just
		// the additional text.
		if (additionalColumns != null) {
			textToMapping = legalForm.getLegalFormGeneralPartnerText();
			separateText = legalForm.getLegalFormSeparateGeneralPartnerText();

			String additionalText = getAdditionalTextMapping(textToMapping, additionalColumns);
			if (!newTextMapping.isEmpty()) {
				newTextMapping += ";" + separateText + ";";
			}
			newTextMapping += additionalText;
		}

		return newTextMapping;
	}

	private String getAdditionalTextMapping(String textToMapping, Variable[] additionalColumns) {
		String tempMapping = textToMapping;
		// The row count comes from the first additional column, so an empty additionalColumns
		// array throws ArrayIndexOutOfBoundsException here; the other columns were checked to
		// share that length.
		int rowsCount = VariableTypesValidation
				.convertToStringArray((Object[]) additionalColumns[0].getValue()).length;
		for (int i = 0; i < rowsCount; i++) {
			for (int j = 0; j < additionalColumns.length; j++) {
				Variable column = additionalColumns[j];
				String[] columnValues = VariableTypesValidation.convertToStringArray((Object[]) column.getValue());
				String columnRowValue = columnValues[i];
				// A column with id "name" fills the placeholder "@name@"; StringUtils.replace
				// replaces every occurrence and leaves the text unchanged when the row value is
				// null.
				tempMapping = StringUtils.replace(tempMapping, "@" + column.getId() + "@", columnRowValue);
			}
		}
		return tempMapping;
	}

	/**
	 * Partner-required variant: contractor rows are keyed by contractor id and partner rows by the
	 * relation column value, so a partner belongs to a contractor when its relation value equals
	 * that contractor's id.
	 */
	private String getReplacedMappingText(LegalFormModel legalForm, Variable[] contractorColumns,
			Variable[] generalPartnerColumns, Variable relationColumn, Variable contractorIdColumn) {
		String newTextMapping = "";
		String cTextToMapping = legalForm.getLegalFormContractorText();
		String cSeparateText = legalForm.getLegalFormSeparateContractorText();

		String gpTextToMapping = legalForm.getLegalFormGeneralPartnerText();
		String gpSeparateText = legalForm.getLegalFormSeparateGeneralPartnerText();

		List<Map<String, String>> contractorTextMappingByRow = getTextMappingByRow(cTextToMapping, contractorColumns,
				contractorIdColumn);
		List<Map<String, String>> generalPartnerTextMappingByRow = getTextMappingByRow(gpTextToMapping,
				generalPartnerColumns, relationColumn);

		for (Map<String, String> contractorTextMapping : contractorTextMappingByRow) {
			for (String key : contractorTextMapping.keySet()) {
				// Only the first partner row with a matching key is used; e.g. contractor "5" with
				// text "C" and a partner keyed "5" with text "P", with partner separator "with",
				// yields "C;with;P". A contractor without a matching partner contributes only its
				// own text.
				String foundGPText = findGeneralPartnerText(key, generalPartnerTextMappingByRow);
				if (foundGPText != null) {
					if (!newTextMapping.isEmpty()) {
						newTextMapping += ";" + cSeparateText + ";";
					}
					newTextMapping += contractorTextMapping.get(key) + ";" + gpSeparateText + ";" + foundGPText;
				} else {
					if (!newTextMapping.isEmpty()) {
						newTextMapping += ";" + cSeparateText + ";";
					}
					newTextMapping += contractorTextMapping.get(key);
				}
			}
		}

		return newTextMapping;
	}

	private List<Map<String, String>> getTextMappingByRow(String textToMapping, Variable[] columns,
			Variable keyColumn) {
		List<Map<String, String>> textMappingByRow = new ArrayList<>();
		int rowsCount = VariableTypesValidation.convertToStringArray((Object[]) keyColumn.getValue()).length;

		for (int i = 0; i < rowsCount; i++) {
			// The template is copied fresh for each row so placeholders filled for one row do not
			// carry into the next.
			String tempMapping = textToMapping;
			Map<String, String> textMapping = new HashMap<>();
			for (int j = 0; j < columns.length; j++) {
				Variable column = columns[j];
				String[] columnValues = VariableTypesValidation.convertToStringArray((Object[]) column.getValue());
				String columnRowValue = columnValues[i];
				tempMapping = StringUtils.replace(tempMapping, "@" + column.getId() + "@", columnRowValue);
			}
			String[] columnKey = VariableTypesValidation.convertToStringArray((Object[]) keyColumn.getValue());
			String columnRowKeyValue = columnKey[i];
			textMapping.put(columnRowKeyValue, tempMapping);

			textMappingByRow.add(textMapping);
		}
		return textMappingByRow;
	}

	/**
	 * metoda wyszukuje tekst wspolnika dla podanego klucza
	 * 
	 * @param key
	 * @param generalPartnerTextMappingByRow
	 * @return tekst wspolnika lub null, jesli nie znaleziono
	 */
	private String findGeneralPartnerText(String key, List<Map<String, String>> generalPartnerTextMappingByRow) {
		// Rows are scanned in order and a null value counts as not found, so the key must match a
		// relation value exactly.
		for (Map<String, String> gpMap : generalPartnerTextMappingByRow) {
			if (gpMap.get(key) != null) {
				return gpMap.get(key);
			}
		}
		return null;
	}

}
