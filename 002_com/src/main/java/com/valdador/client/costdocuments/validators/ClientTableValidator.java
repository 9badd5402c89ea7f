/*
 * Validates a dynamic table stored as flat form variables, flagging blank cells row by row. The
 * constructor splits the flat map into one map per row for the given column ids. validate first
 * optionally adds a global error when none of the columns has a value, then checks each row's
 * cells. An optional compare object limits which rows are checked. setClientCompareObject adds its
 * field to the column list when missing and rebuilds the rows, so it must be called before
 * validate to have any effect.
 */
package com.valdador.client.costdocuments.validators;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.pwfl.form.util.object.ValidationErrors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ClientTableValidator {
	public static Logger log = Logger.getLogger(ClientTableValidator.class);
	/**
	 * Flat variable map, kept so the rows can be rebuilt and so checkIsEmpty can read column ids
	 * directly.
	 */
	private Map<String,String> mProcessMap;
	/**
	 * Rows derived from mProcessMap and aColumnIds; rebuilt whenever the column list grows.
	 */
	private List<Map<String,String>> processValues;
	/**
	 * When false, validate also requires at least one column to have a non-empty value.
	 */
	private boolean bMayBeEmpty;
	private String sTableId;
	/**
	 * The caller's list object itself, which setClientCompareObject may extend.
	 */
	private List<String> aColumnIds;
	private String sErrorMsg;
	/**
	 * Null means every row is validated.
	 */
	private ClientCompareObject compareObject;
	
	public ClientTableValidator(Map<String,String> mProcessMap, boolean bMayBeEmpty, String sTableId, List<String> aColumnIds, String sErrorMsg) {
		this.processValues = convertFromMapStringToListOfMaps(mProcessMap, aColumnIds);
		this.mProcessMap = mProcessMap;
		this.bMayBeEmpty = bMayBeEmpty;
		this.sTableId = sTableId;
		this.aColumnIds = aColumnIds;
		this.sErrorMsg = sErrorMsg;
		this.compareObject = null;
		
		
	}

	/**
	 * The argument must be non-null because its field id is read at once.
	 */
	public void setClientCompareObject(ClientCompareObject clientCompareObject) {
		this.compareObject = clientCompareObject;
		
		String sCompareObjectId = this.compareObject.getCompareFieldId();
		// Rebuild only for a new column; if the column is already listed, the existing rows
		// already include it.
		if (!this.aColumnIds.contains(sCompareObjectId)) {
			this.aColumnIds.add(sCompareObjectId);
			this.processValues = convertFromMapStringToListOfMaps(this.mProcessMap, this.aColumnIds);
		}
	}
	
	public void validate(ValidationErrors validationErrors) {
		// The emptiness check runs before the row checks, so this validator's own cell errors
		// cannot suppress its global message.
		if (!this.bMayBeEmpty) {
			checkIsEmpty(validationErrors);
		}
		checkFieldsAreSupplement(validationErrors);
	}

	private void checkFieldsAreSupplement(ValidationErrors validationErrors) {
		int rowNum = 0;
		Map<String,String> record;
		boolean validateRecord;
		// rowNum advances for every row, including skipped ones, so errors keep the row's real
		// position: if rows 0 and 2 pass the filter, the third row still reports index 2.
		for (Iterator<Map<String, String>> iterProcessValues = processValues.iterator(); iterProcessValues.hasNext();) {
			record = iterProcessValues.next();
			validateRecord = this.checkValidateRecord(record);
			if (validateRecord) {
				this.validateFields(validationErrors, record, rowNum);
			}
			++rowNum;
		}
	}


	/**
	 * Returns true when no compare object is set; otherwise returns compareWith applied to this
	 * row's value in the compare field.
	 */
	private boolean checkValidateRecord(Map<String, String> record) {
		boolean result = false;
		
		if (this.compareObject != null) {
			String sValueToCompare = record.get(this.compareObject.getCompareFieldId());
			boolean compareResult = this.compareObject.compareWith(sValueToCompare);
			
			if (compareResult) {
				result = true;
			}
		}
		else {
			result = true;
		}
		
		return result;
	}


	/**
	 * Adds one field error per blank cell, across every column in aColumnIds, including a compare
	 * field added by setClientCompareObject.
	 */
	private void validateFields(ValidationErrors validationErrors, Map<String, String> record, int rowNum) {
		String sRecordValue;
		for (Iterator<String> iterColumnIds = this.aColumnIds.iterator(); iterColumnIds.hasNext();) {
			String columnId = iterColumnIds.next();
			sRecordValue = record.get(columnId);
			// Trimming makes whitespace-only cells count as blank, e.g. "  ".
			if (sRecordValue.trim().isEmpty()) {
				// ADD VALIDATION NOTE
				validationErrors.addVariableSetFieldError(this.sTableId, rowNum, columnId, this.sErrorMsg);
			}
		}
	}

	private void checkIsEmpty(ValidationErrors validationErrors) {
		boolean isEmpty = true;

		String sValue;
		// Reads the column ids from the flat map, not from the row maps; the table counts as empty
		// only when every such value is the empty string.
		for(Iterator<String> iterColumnIds = this.aColumnIds.iterator(); iterColumnIds.hasNext();) {
			String columnId = iterColumnIds.next();
			sValue = this.mProcessMap.get(columnId);
			if (!sValue.isEmpty()) {
				isEmpty = false;
				break;
			}
		}
		
		// The "at least one row" message is added only while the error list is still empty, so it
		// does not pile onto errors already reported.
		if (isEmpty && !validationErrors.hasErrors()) {
			validationErrors.addGlobalError("Tabela musi zawierać przynajmniej jeden wiersz");
		}
	}
	
	public static List<Map<String, String>> convertFromMapStringToListOfMaps(Map<String, String> contextMap, List<String> columnIds) {

		// Copies the list into an array to call the varargs overload.
		String[] aColumnIds = new String[columnIds.size()];
		for (int i = 0; i < columnIds.size(); ++i) {
			aColumnIds[i] = columnIds.get(i);
		}

		return convertFromMapStringToListOfMaps(contextMap, aColumnIds);
	}
	
	/**
	 * Convert Map<String, String> to List<Map<String, String>> using Field
	 * Identifiers of Dynamic Table (args)
	 * 
	 * @return List of table rows (Map<columnID, value>)
	 */
	public static List<Map<String, String>> convertFromMapStringToListOfMaps(Map<String, String> contextMap, String... args) {
		// Values are widened to Object because the table helper takes a Map<String, Object>.
		Map<String, Object> objectMap = parseToMapObjectValues(contextMap);
		return DynamicTableFunctions.convertFromMapToListOfMaps(objectMap, args);
	}
	
	/**
	 * Convert Map<String, String> to Map<String, Object>
	 */
	public static Map<String, Object> parseToMapObjectValues(Map<String, String> toParse) {
		// Builds a new map, so the caller's map is left unchanged.
		Map<String, Object> result = new HashMap<String, Object>();

		for (String id : toParse.keySet()) {
			result.put(id, toParse.get(id));
		}

		return result;
	}
	
}
