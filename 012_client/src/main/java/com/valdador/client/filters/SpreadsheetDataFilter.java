/*
 * Removes spreadsheet rows that fail per-column filter expressions: each cell value is bound as
 * cellValue in a JavaScript engine, the column's filter text is appended to it and evaluated, and
 * a row is kept only when every non-wildcard column yields true.
 */
package com.valdador.client.filters;

import com.valdador.client.params.Parameters;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class SpreadsheetDataFilter {

    private Parameters parameters;

    public SpreadsheetDataFilter(Parameters parameters) {
        this.parameters = parameters;
    }

    public void filterData(List<Map<String, String>> sheetData) {
        if (parameters.getFilters() != null) {
            // Works in place on the caller's list; with a null filter array every row is kept.
            sheetData.removeIf(row -> !matchFilter(row));
        }
    }

    private boolean matchFilter(Map<String, String> map) {
        ScriptEngineManager manager = new ScriptEngineManager();
        ScriptEngine engine = manager.getEngineByName("JavaScript");
        Boolean match = true;
        String[] filters = parameters.getFilters();
        String[] types = parameters.getColumnsTypes();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The key's position in the ids array indexes both filters and types, so all three
            // arrays must line up column by column.
            int index = Arrays.asList(parameters.getColumnsIds()).indexOf(entry.getKey());
            String filter = filters[index].trim();

            if (filter.equals("*")) continue;

            String type = types[index];
            if (type.equals("date")) {
                // Drops the filter's last character, its closing quote, and appends a midnight
                // time, so a quoted day compares against the reader's yyyy-MM-dd HH:mm:ss text.
                filter = filter.substring(0, filter.length() - 1) + " 00:00:00'";
            }

            try {
                engine.put("cellValue", toScriptValue(entry.getValue()));
                // E.g. filter '>= 10' evaluates 'cellValue >= 10'; a script error counts as no
                // match.
                match = (Boolean) engine.eval("cellValue " + filter);
            } catch (ScriptException exception) {
                match = false;
            }

            // every column filter has to match
            if (!match) {
                return false;
            }
        }

        return match;
    }

    private Object toScriptValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Numeric text becomes a double so comparisons are numeric, e.g. ' 12.50 ' gives 12.5;
            // null becomes an empty string.
            return new BigDecimal(value.trim()).doubleValue();
        } catch (NumberFormatException ex) {
            return value;
        }
    }
}
