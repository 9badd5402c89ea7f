/*
 * Reads one named sheet of a workbook into a list of row maps keyed by column id. The first row is
 * taken as headers and mapped to column indexes for the configured ids; each later non-empty row
 * is then converted cell by cell into text, with formulas using their cached results, date-typed
 * columns formatted as yyyy-MM-dd HH:mm:ss and missing cells as empty strings.
 */
package com.valdador.client.readers;

import com.valdador.client.params.Parameters;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class SpreadsheetReader {

    public List<Map<String, String>> readSpreadsheetData(Parameters parameters)
            throws EncryptedDocumentException, InvalidFormatException, FileNotFoundException, IOException {
        List<Map<String, String>> sheetData = new ArrayList<>();
        boolean sheetFound = false;

        // Both the stream and the workbook are closed when the block ends, including on failure.
        try (FileInputStream in = new FileInputStream(parameters.getPathToSheet());
             Workbook wb = WorkbookFactory.create(in)) {

            for (Sheet sheet : wb) {
                // Sheet names are compared case-sensitively.
                if (sheet.getSheetName().equals(parameters.getSheetName())) {
                    sheetFound = true;
                    Map<String, Integer> columnIndexes = getColumnIndexes(sheet.getRow(0), parameters.getColumnsIds());

                    // Starts at 1 to skip the header row; getLastRowNum is inclusive, so the last
                    // row is read too.
                    for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                        Row sheetRow = sheet.getRow(i);
                        if (sheetRow == null) {
                            continue;
                        }
                        Map<String, String> row = getRow(columnIndexes, sheetRow, parameters);
                        sheetData.add(row);
                    }
                }
            }

        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }

        // Checked only after the workbook is closed, so a wrong sheet name surfaces as an
        // IOException.
        if (!sheetFound) {
            throw new IOException("Sheet '" + parameters.getSheetName() + "' was not found in a file!");
        }

        return sheetData;
    }

    /**
     * Maps header text to column index for headers listed in columnIds; other headers are ignored,
     * and configured ids absent from the header row get no entry, so they never appear in row
     * maps.
     */
    private Map<String, Integer> getColumnIndexes(Row firstRow, String[] columnIds) {
        Map<String, Integer> columnIndexes = new LinkedHashMap<>();

        for (Cell cell : firstRow) {
            try {
                String header = cell.getStringCellValue();
                if(Arrays.asList(columnIds).contains(header)) {
                    columnIndexes.put(cell.getStringCellValue(), cell.getColumnIndex());
                }
            } catch (IllegalStateException ex) {
                // A header cell that cannot be read as a string aborts the whole read.
                throw new RuntimeException("Sheet contains illegal headers!");
            }
        }

        return columnIndexes;
    }

    private Map<String, String> getRow(Map<String, Integer> columnIndexes, Row row, Parameters parameters) {
        Map<String, String> rowMap = new LinkedHashMap<>();
        DataFormatter dataFormatter = new DataFormatter(Locale.ENGLISH);
        // Pattern 0 with up to 340 fraction digits prints doubles without grouping or exponent,
        // e.g. 1.5E7 as 15000000 and 0.25 as 0.25.
        DecimalFormat decimalFormat = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        //Controls digits which can be put into decimal format
        decimalFormat.setMaximumFractionDigits(340);

        columnIndexes.forEach((k, v) -> {
            Cell cell = row.getCell(v);
            if (cell != null) {
                if (cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
                    // Only numeric and string cached results are stored; any other result type
                    // leaves the key out of the row map.
                    switch(cell.getCachedFormulaResultType()) {
                        case Cell.CELL_TYPE_NUMERIC:
                            rowMap.put(k, decimalFormat.format((cell.getNumericCellValue())));
                            break;
                        case Cell.CELL_TYPE_STRING:
                            rowMap.put(k, cell.getRichStringCellValue().toString());
                            break;
                    }
                } else if (checkIfParameterIsOfDateType(k, parameters)) {
                    try {
                        SimpleDateFormat targetDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        rowMap.put(k, targetDateFormat.format(cell.getDateCellValue()));
                    } catch (Throwable e) {
                        rowMap.put(k, "");
                    }

                } else {
                    // Other cells get the text an English-locale DataFormatter shows for them.
                    rowMap.put(k, dataFormatter.formatCellValue(cell));
                }
            } else {
                rowMap.put(k, "");
            }
        });

        return rowMap;
    }

    /**
     * Package-private; matches date or timestamp case-insensitively, and parameterId must be one
     * of the configured ids.
     */
    boolean checkIfParameterIsOfDateType(String parameterId, Parameters parameters) {
        String type = parameters.getColumnsTypes()[Arrays.asList(parameters.getColumnsIds()).indexOf(parameterId)];
        if (type.equalsIgnoreCase("date") || type.equalsIgnoreCase("timestamp")) {
            return true;
        } else {
            return false;
        }
    }
}
