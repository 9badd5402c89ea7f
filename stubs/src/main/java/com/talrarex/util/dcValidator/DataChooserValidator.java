/*
 * Stand-in for the platform's check of data choosers' values: a value chosen (empty passes) must
 * be one of the variable's values in the rows the chooser last gave the activity.
 */
package com.talrarex.util.dcValidator;

import com.talrarex.util.dcValidator.CacheValidator.DataChooserCache;

import java.util.List;
import java.util.Map;

import org.enhydra.shark.xpdl.elements.DataField;

public class DataChooserValidator {

	private final String activityId;
	private final List<DataField> dataFields;
	private DcValidationError validationError;

	public DataChooserValidator(String processId, String activityId, List<DataField> dataFields) {
		this.activityId = activityId;
		this.dataFields = dataFields;
	}

	public boolean validateDataChooser(DataChooserToValidate chooser) {
		String value = chooser.getValue();
		if (value == null || value.isEmpty()) {
			return true;
		}
		List<Map<String, String>> rows = DataChooserCache.get().get(chooser.getId(), activityId);
		if (rows != null && rows.stream().anyMatch(row -> value.equals(row.get(chooser.getName())))) {
			return true;
		}
		DataField field = dataFields.stream().filter(f -> f.getId().equals(chooser.getName())).findFirst().orElse(null);
		validationError = new DcValidationError(chooser.getName(), field == null ? chooser.getName() : field.getName(), value);
		return false;
	}

	/** The error of the last chooser found invalid, or null. */
	public DcValidationError getValidationError() {
		return validationError;
	}
}
