/*
 * Stand-in for the platform's definition of a form's dynamic table, read from the activity's
 * extended attributes: a column for each variable given (its editor and store field by the
 * variable's type: FLOAT and INTEGER numbers, DATETIME dates, BOOLEAN check boxes, else text)
 * after the hidden row-number column; the lines NAME=VALUE of the VARIABLE_SET attributes whose
 * name starts with DT_ are the table's settings, and each DT_BUTTON attribute (id;text;handler)
 * a button.
 */
package com.talrarex.util.form.dynamictable;

import com.talrarex.util.json.extjs.objects.Button;
import com.talrarex.util.json.extjs.objects.Column;
import com.talrarex.util.json.extjs.objects.Editor;
import com.talrarex.util.json.extjs.objects.Field;
import com.talrarex.util.json.extjs.objects.Listener;
import com.talrarex.util.json.extjs.types.ColumnXType;
import com.talrarex.util.json.extjs.types.FieldType;
import com.talrarex.util.json.extjs.types.FormXType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.enhydra.shark.xpdl.elements.DataField;
import org.enhydra.shark.xpdl.elements.ExtendedAttribute;

public class DynamicTableDefinition {

	private final List<Column> columns = new ArrayList<>();
	private final List<Field> fields = new ArrayList<>();
	private final List<Button> buttons = new ArrayList<>();
	private final Map<String, String> configParameters = new HashMap<>();

	public DynamicTableDefinition(List<ExtendedAttribute> variableSets, List<ExtendedAttribute> buttonAttributes, DataField[] dataFields) {
		columns.add(new Column("row_number_column_id", "row_number_column_id", "", null, false, true, false, true, null, null, null, null, null));
		fields.add(new Field("row_number_column_id", FieldType.INT, null, null, null, null));
		for (DataField dataField : dataFields) {
			String type = dataField == null ? "STRING" : dataField.getDataType().getType();
			String id = dataField == null ? null : dataField.getId();
			boolean number = type.equals("FLOAT") || type.equals("INTEGER");
			Editor editor = number ? new Editor(100, 2, ",", type.equals("FLOAT")) : type.equals("DATETIME") ? new Editor(100, "Y-m-d")
					: new Editor(type.equals("BOOLEAN") ? FormXType.CHECKBOX : FormXType.TEXTFIELD, 100);
			ColumnXType xtype = number ? ColumnXType.NUMBERCOLUMN : type.equals("DATETIME") ? ColumnXType.DATECOLUMN
					: type.equals("BOOLEAN") ? ColumnXType.BOOLEANCOLUMN : ColumnXType.GRIDCOLUMN;
			columns.add(new Column(id, id, id, editor, true, false, true, false, 100, xtype, null, null, null));
			fields.add(new Field(id, number ? FieldType.FLOAT : type.equals("DATETIME") ? FieldType.DATE : type.equals("BOOLEAN")
					? FieldType.BOOLEAN : FieldType.STRING, null, null, null, null));
		}
		for (ExtendedAttribute variableSet : variableSets) {
			for (String line : String.valueOf(variableSet.getVValue()).split("\n")) {
				String[] nameValue = line.trim().split("=", 2);
				if (nameValue.length == 2 && nameValue[0].startsWith("DT_")) {
					configParameters.put(nameValue[0], nameValue[1]);
				}
			}
		}
		for (ExtendedAttribute button : buttonAttributes) {
			String[] parts = String.valueOf(button.getVValue()).split(";", 3);
			buttons.add(new Button(false, parts.length > 2 ? parts[2] : null, null, null, parts[0], parts.length > 1 ? parts[1] : parts[0], null));
		}
	}

	public Column[] getColumns() {
		return columns.toArray(new Column[0]);
	}

	public Field[] getFields() {
		return fields.toArray(new Field[0]);
	}

	public Listener[] getListeners() {
		return new Listener[0];
	}

	public Button[] getButtons() {
		return buttons.toArray(new Button[0]);
	}

	public Map<String, String> getMConfigParameters() {
		return configParameters;
	}
}
