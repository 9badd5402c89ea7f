/*
 * Builds a price workbook with Apache POI in the temp directory and runs the append or update
 * spreadsheet-import task on it. Semicolon-separated lists give the sheet headers, types and
 * database columns. The tests check the logged row counts and the prices rows printed by --query.
 * The gap field changes the layout sheet() writes, and run() calls sheet(), so a test must set gap
 * before run().
 */
package com.valdador.client.scheduled_tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class SpreadsheetImportTest {

	/**
	 * Each test's script recreates prices. SERIAL ids follow insertion order, which ORDER BY id
	 * prints.
	 */
	private static final String TABLE = "CREATE TABLE prices (id SERIAL PRIMARY KEY, code VARCHAR(9), name VARCHAR(9), price FLOAT, valid_from DATE)";

	@TempDir
	Path dir;

	/** Leaves a fully empty row (one the sheet has no row for) before the last row. */
	private boolean gap;

	/** Sheet "Prices": Code, Name, Price (C3's a formula) and Valid from (dates). */
	private String sheet() throws Exception {
		Path file = dir.resolve("prices.xlsx");
		try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
			Sheet sheet = workbook.createSheet("Prices");
			// Doubles become numeric cells, "=" strings become formulas, and data cells of the
			// fourth column become dates; all else is text.
			Object[][] rows = { { "Code", "Name", "Price", "Valid from" }, { "A1", "Apple", 2.5, "2024-01-15" },
					{ "B2", "Bread", 4.0, "2024-02-01" }, { "C3", "Cheese", "=10+2.75", "2024-03-10" } };
			for (int r = 0; r < rows.length; r++) {
				// With gap on, the last data row goes to index 4, so index 3 has no Row at all.
				Row row = sheet.createRow(gap && r == 3 ? 4 : r);
				for (int c = 0; c < 4; c++) {
					String text = String.valueOf(rows[r][c]);
					if (rows[r][c] instanceof Double) {
						row.createCell(c).setCellValue((Double) rows[r][c]);
					} else if (text.startsWith("=")) {
						row.createCell(c).setCellFormula(text.substring(1));
					} else if (r > 0 && c == 3) {
						// r > 0 keeps the header "Valid from" as text.
						row.createCell(c).setCellValue(java.sql.Date.valueOf(text));
					} else {
						row.createCell(c).setCellValue(text);
					}
				}
			}
			// Stores the formula's result, 10 + 2.75 = 12.75, in the cell before writing.
			workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
			workbook.write(out);
		}
		return file.toString();
	}

	private String run(Class<?> task, String data, String... more) throws Exception {
		// sheet() writes a fresh file on each call. The headers, types and database columns match
		// position by position.
		List<String> args = new ArrayList<>(Arrays.asList("--sql", data, "--query", "SELECT code, name, price, valid_from FROM prices ORDER BY id",
				"scheduledtask", task.getName(), "scheduled-task-path-to-sheet=" + sheet(), "scheduled-task-sheet-name=Prices",
				"scheduled-task-table-name=prices", "scheduled-task-sheet-columns-ids=Code;Name;Price;Valid from",
				"scheduled-task-columns-types=string;string;double;date", "scheduled-task-columns-names-in-db=code;name;price;valid_from"));
		// Extra arguments come last, so a repeated parameter such as the sheet name overrides the
		// default above.
		args.addAll(Arrays.asList(more));
		return Jobs.run(args.toArray(new String[0]));
	}

	@Test
	void appendRecreatesTheTableWithTheRowsOfTheSheet() throws Exception {
		// The seeded OLD row is gone after the append, and the three sheet rows follow in sheet
		// order.
		String printed = run(AppendDataToDb.class, Jobs.sql(dir, TABLE, "INSERT INTO prices (code) VALUES ('OLD')"));

		assertTrue(printed.contains("log INFO Number of inserted rows: 3"), printed);
		assertTrue(printed.contains("{code=A1, name=Apple, price=2.5, valid_from=2024-01-15}\n  {code=B2, name=Bread, price=4.0, valid_from=2024-02-01}\n"
				+ "  {code=C3, name=Cheese, price=12.75, valid_from=2024-03-10}"), printed);
		assertFalse(printed.contains("OLD"), printed);
	}

	@Test
	void updateChangesTheRowsOfTheKeyInsertsTheOthersAndLeavesOutFilteredRows() throws Exception {
		String data = Jobs.sql(dir, TABLE, "INSERT INTO prices (code, name, price) VALUES ('A1', 'Old apple', 1), ('Z9', 'Kept', 9)");

		// Rows are keyed on Code. The filter takes one entry per column: "*" passes anything, and
		// C3's price of 12.75 fails "< 10", so it is left out. A1 is updated and B2 inserted.
		String printed = run(UpdateDataInDb.class, data, "scheduled-task-sheet-pk=Code", "scheduled-task-filter=*;*;< 10;> '2024-01-01'");

		assertTrue(printed.contains("log INFO Number of updated rows: 1\nlog INFO Number of inserted rows: 1"), printed);
		// Z9 is absent from the sheet and keeps its values. The new B2 row gets the highest id, so
		// it prints last.
		assertTrue(printed.contains("{code=A1, name=Apple, price=2.5, valid_from=2024-01-15}\n  {code=Z9, name=Kept, price=9.0, valid_from=null}\n"
				+ "  {code=B2, name=Bread, price=4.0, valid_from=2024-02-01}\n"), printed);
	}

	@Test
	void anEmptyRowBetweenTheRowsIsLeftOut() throws Exception {
		// The row with no cells leaves the count of inserted rows at 3.
		gap = true;
		String printed = run(AppendDataToDb.class, Jobs.sql(dir, TABLE));

		assertTrue(printed.contains("log INFO Number of inserted rows: 3"), printed);
	}

	@Test
	void refusesColumnListsOfUnequalLengthAndAMissingSheet() throws Exception {
		String data = Jobs.sql(dir, TABLE);

		// Two filter entries against four columns stop the run with this error.
		assertTrue(run(AppendDataToDb.class, data, "scheduled-task-filter=*;*")
				.contains("error: java.lang.RuntimeException: Columns parameters are not equal in length!"));
		// The later sheet name, Stock, is not in the workbook.
		assertTrue(run(UpdateDataInDb.class, data, "scheduled-task-sheet-pk=Code", "scheduled-task-sheet-name=Stock")
				.contains("error: java.io.IOException: Sheet 'Stock' was not found in a file!"));
	}
}
