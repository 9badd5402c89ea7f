/*
 * Builds a virtual table from a UTF-8 text file with ';' separators. The first line gives id,
 * name, description and column count, the next lines describe one column each, and the remaining
 * lines are data rows in column order. The table definition is saved through VTableHelper before
 * any records are read. Each data row is then saved by RecordHelper with a new row id, in its own
 * transaction.
 */
package com.talrarex.util.virtualtables;

import com.talrarex.database.virtualtables.Column;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class TablesImporter {

	public static Logger log = Logger.getLogger(TablesImporter.class);

	public void createTableFromFile(InputStream is, String userId) throws IOException {
		BufferedReader br = new BufferedReader(
				new InputStreamReader(is, Charset.forName("UTF-8")));

		ArrayList<Column> columns = new ArrayList<Column>();

		// Reads the header and column lines, leaving the reader at the first data line for
		// saveRecords.
		VTableHelper vtcd = getVTableHelper(br, columns);
		vtcd.save(userId);

		// Loaded from the database so that saveRecord finds the column map it requires.
		RecordHelper vtr = new RecordHelper(vtcd.getTableId());
		vtr.load();

		//zapisz rzeczywiste dane z pliku
		if (saveRecords(br, vtr, columns, userId).contains("success: false")) {
			throw new IOException("problemy z zapisaniem rekordow do tabeli o id: "
					+ vtr.getTableId());
		}

	}

	/**
	 * Only read errors are caught; a parse error or HibernateException passes to the caller, and
	 * records saved before it stay committed.
	 */
	public String saveRecords(BufferedReader br, RecordHelper vtr,
			ArrayList<Column> columns, String userId) {
		try {
			ArrayList<Record> records = getRecords(br, columns);
			for (Record record : records) {
				vtr.saveRecord(record, userId);
			}
		} catch (IOException e) {
			String msg = "problemy z zapisaniem rekordu do tabeli o id: "
					+ vtr.getTableId();
			log.error(msg, e);
			return "{success: false, msg: Ext.ux.talrarex.VTDict.problemy_przetwarzania_pliku}";
		}
		return "{success: true, msg: Ext.ux.talrarex.VTDict.ok}";
	}

	public ArrayList<Record> getRecords(BufferedReader br,
			ArrayList<Column> columns) throws IOException {
		char separator = ';';
		String tmp;
		String line;
		ArrayList<Record> result = new ArrayList<Record>();
		int currentRecord = 0, currentColumn, index;
		String value;

		while ((line = br.readLine()) != null) {

			tmp = new String(line);
			if (tmp.length() == 0) {
				continue;
			}
			// This sequential number is replaced by saveRecord(Record, String) with the table's
			// next row id.
			Record record = new Record(currentRecord++);

			currentColumn = 0;
			// Fields map to columns by position: for "a;b;c" with three columns the loop takes "a"
			// and "b", and the text after the last separator becomes "c". A line with more fields
			// than columns throws IndexOutOfBoundsException.
			while ((index = tmp.indexOf(separator)) >= 0) {
				value = tmp.substring(0, index);
				tmp = tmp.substring(index + 1);
				String columnId = columns.get(currentColumn).getId();
				String typeId = columns.get(currentColumn).getType().getId();
				currentColumn++;
				record.setValue(columnId, value, typeId);
			}

			value = tmp;
			String columnId = columns.get(currentColumn).getId();
			String typeId = columns.get(currentColumn).getType().getId();

			record.setValue(columnId, value, typeId);

			// Keys count even for empty fields stored as null, so only lines with fewer fields are
			// logged and skipped.
			if (record.getNumberOfColumns() == columns.size()) {
				result.add(record);
			} else {
				log.error("za mało pol wczytaliśmy z pliku. linijka: " + line);
			}
		}
		return result;

	}

	protected VTableHelper getVTableHelper(BufferedReader br,
			ArrayList<Column> columns) {
		String[] tableData = new String[3];
		int numberOfColumns = 0;
		// Read errors are logged and rethrown, so no table is built from partial data.
		try {
			numberOfColumns = getTableData(br.readLine(), tableData);
		} catch (IOException e) {
			log.error("problemy z wczytywaniem informacji o tabeli", e);
			throw new IllegalStateException("problemy z wczytywaniem informacji o tabeli", e);
		}

		String tableId = tableData[0];
		String tableName = tableData[1];
		String tableDesc = tableData[2];

		try {
			getColumnsData(br, tableId, columns, numberOfColumns);
		} catch (IOException e) {
			log
					.error(
							"problemy z wczytywaniem informacji o kolumnach.", e);
			throw new IllegalStateException("problemy z wczytywaniem informacji o kolumnach.", e);
		}

		VTableHelper vtcd = new VTableHelper(tableId);
		vtcd.setName(tableName);
		vtcd.setDesc(tableDesc);
		for (Column column : columns) {
			vtcd.addColumn(column);
		}

		return vtcd;
	}

	/**
	 * Takes the texts before the first three ';' and parses the rest as the column count, e.g.
	 * "t1;Name;Desc;4" fills {t1, Name, Desc} and returns 4. Fewer separators throw
	 * StringIndexOutOfBoundsException, and a non-numeric count throws NumberFormatException.
	 */
	protected int getTableData(String line, String[] tableData)
			throws IOException {

		String tmp = new String(line);
		for (int i = 0; i < 3; i++) {
			int j = tmp.indexOf(";");
			tableData[i] = tmp.substring(0, j);
			tmp = tmp.substring(j + 1);
		}
		return Integer.parseInt(tmp);
	}

	protected void getColumnsData(BufferedReader br, String tableId,
			ArrayList<Column> columns, int numberOfColumns) throws IOException {
		// Each of the next numberOfColumns lines is passed whole to the Column constructor
		// together with the table id.
		for (int i = 0; i < numberOfColumns; i++) {
			String tmp = br.readLine();
			columns.add(new Column(tableId, tmp));
		}

	}

}
