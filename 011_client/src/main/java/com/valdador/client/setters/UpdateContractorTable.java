/*
 * Workflow variable setter that writes values from form table columns back into existing
 * contractor records. set checks that sources and destinations pair up, that the column variables
 * have an allowed type and are not repeated, and builds a map from database column name to source
 * variable. checkColumns then confirms each destination is a known column and that every source
 * column has as many rows as the ID column. Only when saveContractors is true does
 * updateContractors walk the rows, load each contractor by its ID and copy that row's values into
 * it. Any failure is reported as an AcceptanceException.
 */
package com.valdador.client.setters;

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
import com.valdador.pwfl.workflow.form.exception.AcceptanceException;
import com.valdador.pwfl.workflow.form.variablesetter.VariableSetterDefinitionBuilder;
import com.valdador.pwfl.workflow.form.variablesetter.annotation.VariableSetter;
import com.valdador.pwfl.workflow.variable.Variable;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Setter that updates the table with contractors, if there are any changes.
 *
 */
@VariableSetter
public class UpdateContractorTable {

	/**
	 * Contractor data access, injected by Spring; used both to list the valid database columns and
	 * to load and save contractors.
	 */
	@Autowired
	private ContractorsService cs;

	@Define
	public void definition(VariableSetterDefinitionBuilder builder) {
		// Four parameters: a flag that switches saving on, the column holding contractor IDs, the
		// source columns, and the database column names paired with those sources by position.
		builder
		.id("update-contractor-table-setter")
		.name("setter.update-contractor-table.name")
		.description("setter.update-contractor-table.desc")
		.icon(SilkIconPack.DATABASE_TABLE)
		.category(Categories.AGREEMENTS)
		.parameter()
			.id("saveContractors")
			.name("setter.update-contractor-table.saveContractors.name")
			.description("setter.update-contractor-table.saveContractors.desc")
			.type(Types.BOOLEAN)
		.create()
		.parameter()
			.id("columnWithIds")
			.name("setter.update-contractor-table.columnWithIds.name")
			.description("setter.update-contractor-table.columnWithIds.desc")
			.type(Types.VARIABLE)
		.create()
		.parameter()
			.id("sourceColumns")
			.name("setter.update-contractor-table.sourceColumns.name")
			.description("setter.update-contractor-table.sourceColumns.desc")
			.type(Types.VARIABLE_ARRAY)
		.create()
		.parameter()
			.id("destinationColumns")
			.name("setter.update-contractor-table.destinationColumns.name")
			.description("setter.update-contractor-table.destinationColumns.desc")
			.type(Types.STRING_ARRAY)
		.create();
	}

	public void set(@Param Boolean saveContractors, @Param Variable columnWithIds, @Param Variable[] sourceColumns, @Param String[] destinationColumns,
			ActivityContextMap activityContextMap, Translator translator) throws AcceptanceException {
		// Keyed by database column name; a destination name given twice keeps only the later
		// source column, since put replaces the earlier entry.
		Map<String, Variable> mappings = new HashMap<>();
		try {
			final String componentName = translator.getMessage("setter.update-contractor-table.name");
			// Sources and destinations are paired by index, so both arrays must be the same
			// length; for example, 3 source columns with 2 names fail here.
			if (sourceColumns.length != destinationColumns.length) {
				throw new IllegalArgumentException(
						translator.getMessage("setter.update-contractor-table.incorrect-amount-values.error.name", componentName));
			}

			VariableTypesValidation.checkColumnComponentParam(columnWithIds, componentName, translator,
					VariableTypesValidation.ALLOWED_COLUMN_JAVA_TYPE);
			String[] columnWithIdsValues = VariableTypesValidation.convertToStringArray((Object[]) columnWithIds.getValue());

			// Seeded with the ID column's id so that reusing the ID column as a source also counts
			// as a duplicate.
			Set<String> colIds = new HashSet<>();
			colIds.add(columnWithIds.getId());
			for (int i = 0; i < destinationColumns.length; i++) {
				VariableTypesValidation.checkColumnComponentParam(sourceColumns[i], componentName, translator,
						VariableTypesValidation.ALLOWED_COLUMN_JAVA_TYPE);
				if (!colIds.add(sourceColumns[i].getId())) {
					throw new IllegalArgumentException(
							translator.getMessage("setter.update-contractor-table.duplicate-values.error.name", sourceColumns[i].getName(), componentName));
				}
				mappings.put(destinationColumns[i], sourceColumns[i]);
			}

			// Runs before any update, so a bad mapping or a short column stops the setter before
			// any contractor is changed.
			checkColumns(columnWithIdsValues, mappings, componentName, translator);

			// With the flag false the setter only validates.
			if (saveContractors) {
				updateContractors(columnWithIdsValues, columnWithIds, mappings);
			}

		} catch (Exception exception) {
			// Every exception, including the IllegalArgumentExceptions raised above, is rethrown
			// as an AcceptanceException carrying only the original message.
			throw new AcceptanceException(exception.getMessage());
		}

	}

	private void checkColumns(String[] columnWithIdsValues, Map<String, Variable> mappings, String componentName, Translator translator) {
		int rowsCount = columnWithIdsValues.length;
		// Set of column names known to the service; each destination key must be in it.
		Set<String> dbColumns = cs.getAllColumns();

		for (String bdColumnId : mappings.keySet()) {
			if (!dbColumns.contains(bdColumnId)) {
				throw new IllegalArgumentException(
						translator.getMessage("setter.update-contractor-table.invalid-dbcolumn.error.name", bdColumnId, componentName));
			}

			Variable variableColumn = mappings.get(bdColumnId);
			String[] columnValues = VariableTypesValidation.convertToStringArray((Object[]) variableColumn.getValue());
			// Rows are matched by position across columns, so a source column with 4 values
			// against 5 IDs is rejected.
			if (rowsCount != columnValues.length) {
				throw new IllegalArgumentException(
						translator.getMessage("setter.update-contractor-table.invalid-column-length.error.name", variableColumn.getName(), componentName));
			}
		}

	}

	private void updateContractors(String[] columnWithIdsValues, Variable columnWithIds, Map<String, Variable> mappings) {
		Set<String> dbColumnsSet = mappings.keySet();

		for (int i = 0; i < columnWithIdsValues.length; i++) {
			String idValue = columnWithIdsValues[i];
			// An ID with no matching contractor is skipped without error, so only existing records
			// are updated and none are created.
			ContractorsModel contractor = cs.getByContractorId(idValue);
			if (contractor != null) {
				prepareContractorData(contractor, dbColumnsSet, mappings, i);
				cs.update(contractor);
			}
		}
	}

	/**
	 * Copies row i of each mapped source column into the matching field of the contractor,
	 * converting each column's value again for every row. For example, with IDs ["C1","C2"] and
	 * "name" mapped to a column holding ["Alpha","Beta"], row 1 sets the name of contractor C2 to
	 * "Beta". Column names without a branch below are passed over.
	 */
	private void prepareContractorData(ContractorsModel data, Set<String> dbColumnsSet, Map<String, Variable> mappings, int i) {

		for (String dbColumn : dbColumnsSet) {
			Variable variableColumn = mappings.get(dbColumn);
			String[] columnValues = VariableTypesValidation.convertToStringArray((Object[]) variableColumn.getValue());
			if (StringUtils.equals("contractor_id", dbColumn)) {
				data.setContractorId(columnValues[i]);
			} else if (StringUtils.equals("name", dbColumn)) {
				data.setName(columnValues[i]);
			} else if (StringUtils.equals("address", dbColumn)) {
				data.setAddress(columnValues[i]);
			} else if (StringUtils.equals("nip", dbColumn)) {
				data.setNip(columnValues[i]);
			} else if (StringUtils.equals("fullname", dbColumn)) {
				data.setFullName(columnValues[i]);
			} else if (StringUtils.equals("court_department_krs_city", dbColumn)) {
				data.setCourtDepartmentKrsCity(columnValues[i]);
			} else if (StringUtils.equals("court_department_krs_no", dbColumn)) {
				data.setCourtDepartmentKrsNo(columnValues[i]);	
			} else if (StringUtils.equals("krs_no", dbColumn)) {
				data.setKrsNo(columnValues[i]);
			} else if (StringUtils.equals("bdo_no", dbColumn)) {
				data.setBdoNo(columnValues[i]);	
			} else if (StringUtils.equals("seed_capital", dbColumn)) {
				data.setSeedCapital(columnValues[i]);
			} else if (StringUtils.equals("paid_up_capital", dbColumn)) {
				data.setPaidUpCapital(columnValues[i]);	
			} else if (StringUtils.equals("is_general_partner", dbColumn)) {
				// Boolean.parseBoolean yields true only for "true" in any letter case; any other
				// text, including null, becomes false.
				data.setGeneralPartner(Boolean.parseBoolean(columnValues[i]));	
			} else if (StringUtils.equals("pesel", dbColumn)) {
				data.setPesel(columnValues[i]);
			} else if (StringUtils.equals("address_of_residence", dbColumn)) {
				data.setAddressOfResidence(columnValues[i]);	
			}
		}

		// Stamped with the current local time on every prepared contractor, whether or not any
		// field value changed.
		data.setModifyTimeStamp(Timestamp.valueOf(LocalDateTime.now()));
	}
}
