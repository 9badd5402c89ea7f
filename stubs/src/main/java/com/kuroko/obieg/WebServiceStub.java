/*
 * Replacement for the generated client of the bookkeeping system's import service (runImport),
 * which takes an invoice's semicolon-separated CSV file and books it. On this machine it books into
 * the stand-in database: the file is read in this machine's charset, as its caller writes it, its first row the invoice (the gross amount in
 * the 13th field), the others its lines (the amount in the 13th field, a decimal comma or point).
 * An invoice whose lines add up to its gross amount is kept in exact_imports with the company code,
 * reporting date and the Opex, Capex and delivery-date lists, and the answer is "true", the
 * booking number (company code/id) and ""; otherwise, or for a file without lines, "false", "" and
 * the reason.
 */
package com.kuroko.obieg;

import java.io.IOException;
import java.math.BigDecimal;

import javax.activation.DataHandler;

import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

import stubs.StandInDatabase;
import stubs.WebServiceClient;

public class WebServiceStub extends WebServiceClient {

	public RunImportResponse runImport(RunImport request) throws IOException {
		String document = new String(request.docbinaryarray.getInputStream().readAllBytes());
		String[] rows = document.split("\n");
		BigDecimal gross = amount(rows[0]);
		BigDecimal lines = BigDecimal.ZERO;
		for (int i = 1; i < rows.length; i++) {
			lines = lines.add(amount(rows[i]));
		}
		if (rows.length < 2 || gross.compareTo(lines) != 0) {
			return new RunImportResponse("false", "", "Dokument nie bilansuje się: brutto " + gross + ", pozycje " + lines);
		}
		KeyHolder id = new GeneratedKeyHolder();
		StandInDatabase.jdbc().update(connection -> {
			java.sql.PreparedStatement insert = connection.prepareStatement("INSERT INTO exact_imports (doc_name, kod_spolki, "
					+ "data_raportowania, opex, capex, data_dostawy, document) VALUES (?, ?, ?, ?, ?, ?, ?)", new String[] { "id" });
			Object[] values = { request.docname, request.kod_spolki, request.data_raportowania, String.join(";", request.opex.string),
					String.join(";", request.capex.string), String.join(";", request.data_dostawy.string), document };
			for (int i = 0; i < values.length; i++) {
				insert.setObject(i + 1, values[i]);
			}
			return insert;
		}, id);
		return new RunImportResponse("true", request.kod_spolki + "/" + id.getKey(), "");
	}

	private static BigDecimal amount(String row) {
		String[] fields = row.split(";", -1);
		return fields.length > 12 && !fields[12].isBlank() ? new BigDecimal(fields[12].trim().replace(",", ".")) : BigDecimal.ZERO;
	}

	public static class ArrayOfString {
		private String[] string;

		public String[] getString() {
			return string;
		}

		public void setString(String[] string) {
			this.string = string;
		}
	}

	public static class RunImport {
		private DataHandler docbinaryarray;
		private String docname;
		private ArrayOfString opex;
		private ArrayOfString capex;
		private ArrayOfString data_dostawy;
		private String data_raportowania;
		private String kod_spolki;

		public void setDocbinaryarray(DataHandler docbinaryarray) {
			this.docbinaryarray = docbinaryarray;
		}

		public void setDocname(String docname) {
			this.docname = docname;
		}

		public void setOpex(ArrayOfString opex) {
			this.opex = opex;
		}

		public void setCapex(ArrayOfString capex) {
			this.capex = capex;
		}

		public void setData_dostawy(ArrayOfString data_dostawy) {
			this.data_dostawy = data_dostawy;
		}

		public void setData_raportowania(String data_raportowania) {
			this.data_raportowania = data_raportowania;
		}

		public void setKod_spolki(String kod_spolki) {
			this.kod_spolki = kod_spolki;
		}
	}

	public static class RunImportResponse {
		private final ArrayOfString runImportResult = new ArrayOfString();

		RunImportResponse(String... result) {
			runImportResult.setString(result);
		}

		public ArrayOfString getRunImportResult() {
			return runImportResult;
		}
	}
}
