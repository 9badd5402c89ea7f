/*
 * Basic highlighting condition for search results. A condition is three fields (a view variable,
 * one of six operators and a typed value), and compare tests it against a row's variables. A value
 * that Tools.getStringNumericType recognises as numeric is compared as a double; otherwise string
 * rules apply, where less and greater mean containment. The operator list is filled after
 * construction, and prototype scope gives every lookup a fresh instance.
 */
package com.valdador.pwfl.web.support.distinction;

import com.talrarex.util.AdvanceSearchResult;
import com.talrarex.util.Tools;
import com.valdador.pwfl.i18n.MessageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component("SystemBasicDistinctionComparator")
@Scope("prototype")
public class BasicComparator extends AbstractComparator {
	
	private Logger log = Logger.getLogger(BasicComparator.class);
	private String name = "Podstawowy";
	
	/**
	 * LinkedHashMap keeps insertion order, so the operator choices are listed as eq, lt, gt, le,
	 * ge, ne.
	 */
	private HashMap<String, String> comparators = new LinkedHashMap<String, String>();
	
	/**
	 * Runs after Spring constructs the bean; an instance made with new and no container keeps an
	 * empty operator list.
	 */
	@PostConstruct
	void init() {
		comparators.put("eq", "=");
		comparators.put("lt", "<");
		comparators.put("gt", ">");
		comparators.put("le", "<=");
		comparators.put("ge", ">=");
		comparators.put("ne", "<>");
	}
	
	@Override
	public String getName() {
		// The field holds a message key, translated on every call.
		return MessageHelper.getMessage(name);
	}

	@Override
	public boolean compare(List<AdvanceSearchResult.AdvanceVariable> variables, List<Field> fields) {
		boolean result = false;
		try {
			String variableId = fields.get(0).getValue();
			String comp = fields.get(1).getValue();
			String value = fields.get(2).getValue();
			
			for (AdvanceSearchResult.AdvanceVariable variable : variables) {

				if (variable.getName().equals(variableId)) {
					
					result = getCompared(variable, comp, value);
					break;
				}
			}
		} catch (NumberFormatException e) {
			//Proba porownania stringa z liczba
			String condition = fields.get(0).getValue()+" "+fields.get(1).getName()+" "+fields.get(2).getValue();
			log.error("Wystąpił błąd parsowania podczas wyróżniania wartości. Warunek '"+condition+"' zostaje pominięty.");
			log.error(e.getMessage(),e);
		}
		return result;
	}

	@Override
	public String getConditionToDisplay(List<Field> fields) {
		String conditionToDisplay = fields.get(0).getName() + " ";
		conditionToDisplay += fields.get(1).getName() + " ";
		// For the two state variables the stored value is a state key, so the label in field 2's
		// name is shown instead.
		if(fields.get(0).getValue().equals("procStateSelect") || fields.get(0).getValue().equals("taskStateSelect"))
			conditionToDisplay += fields.get(2).getName();
		else
			conditionToDisplay += fields.get(2).getValue();
		return conditionToDisplay;
	}

	@Override
	public List<Field> getFieldsDefinition(String viewId) {
		List<Field> fields = new ArrayList<Field>();
		
		// The order of fields added here fixes the indices compare reads; the view list targets
		// "textfield", which is the id of the value field added last.
		ViewListField viewListField = new ViewListField(viewId);
		viewListField.setTargetFieldId("textfield");
		fields.add(viewListField);
		
		ListField listField = new ListField("comparators", "");
		listField.setValues(getBasicComparators());		
		fields.add(listField);
		
		Field field = new Field(FieldType.TEXT_FIELD.getType(), "textfield", MessageHelper.getMessage("Wartosc"));
		fields.add(field);
		
		return fields;
	}
	
	protected List<ListValue> getBasicComparators() {
		List<ListValue> values = new ArrayList<ListValue>();
		for (String key : comparators.keySet()) {
			values.add(new ListValue(key, comparators.get(key)));
		}
		return values;
	}
	
	private boolean getCompared(AdvanceSearchResult.AdvanceVariable variable, String comp, String value) throws NumberFormatException {
		boolean result = false;
		
		// A null type means the typed value is not numeric, which selects string comparison.
		Class<?> oValue = Tools.getStringNumericType(value);
		if(oValue == null) {
			//Porownywanie stringow
			result = stringCompare(variable, comp, value);
		} else {
			//Porownywanie numerow
			result = numberCompare(variable, comp, value);
		}
		return result;
	}
	
	private boolean numberCompare(AdvanceSearchResult.AdvanceVariable variable, String comp, String value) throws NumberFormatException {
		boolean result = false;
		// A blank value on either side gives false for every operator, including ne.
		if(StringUtils.isNotBlank(variable.getValue()) && StringUtils.isNotBlank(value)) {
			// If the typed value is numeric but the variable's value is not, e.g. "5" against
			// "abc", this throws NumberFormatException, which compare catches.
			double variableValue = (Double.valueOf(variable.getValue())).doubleValue();
			double compValue = (Double.valueOf(value)).doubleValue();
			if("eq".equals(comp)){
				result = (variableValue == compValue);
			}else if("lt".equals(comp)){
				result = (variableValue < compValue);
			}else if("gt".equals(comp)){
				result = (variableValue > compValue);
			}else if("le".equals(comp)){
				result = (variableValue <= compValue);
			}else if("ge".equals(comp)){
				result = (variableValue >= compValue);
			}else if("ne".equals(comp)){
				result = (variableValue != compValue);
			}
		}
		return result;
	}
	
	/**
	 * Each rule matches against either the raw value or the display value. Example: typed "abc"
	 * with variable value "b" gives lt and le true (the typed value contains "b") and gt and ge
	 * false.
	 */
	private boolean stringCompare(AdvanceSearchResult.AdvanceVariable variable, String comp, String value) {
		boolean result = false;
		String variableValue = variable.getValue();
		String displayValue = variable.getDisplayValue();
		if("eq".equals(comp)){
			result = variableValue.equals(value) || displayValue.equals(value);
		}else if("lt".equals(comp) || "le".equals(comp)){
			result = value.contains(variableValue) || value.contains(displayValue);
		}else if("gt".equals(comp) || "ge".equals(comp)){
			result = variableValue.contains(value) || displayValue.contains(value);
		}else if("ne".equals(comp)){
			// ne holds only when both the raw and the display value differ from the typed value.
			result = !variableValue.equals(value) && !displayValue.equals(value);
		}
		return result;
	}
	
}
