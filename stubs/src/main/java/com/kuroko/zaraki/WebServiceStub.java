/*
 * Replacement for the generated client of the invoice web application's service (insertData),
 * which registers an invoice's header. On this machine the header is kept in zaraki_invoices of
 * the stand-in database, and the answer is true; an invoice that the application already holds
 * (the same tax number and invoice number) is refused with false.
 */
package com.kuroko.zaraki;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Calendar;

import org.springframework.dao.DuplicateKeyException;

import stubs.StandInDatabase;
import stubs.WebServiceClient;

public class WebServiceStub extends WebServiceClient {

	public InsertDataResponse insertData(InsertData invoice) {
		try {
			StandInDatabase.jdbc().update("INSERT INTO zaraki_invoices (nazwa_kontrahenta, adres_kontrahenta, nip, nr_faktury, "
					+ "data_wystawienia, data_wplyniecia, kwota_brutto) VALUES (?, ?, ?, ?, ?, ?, ?)", invoice.nazwa_kontrahenta,
					invoice.adres_kontrahenta, invoice.nip, invoice.nr_faktury, new Date(invoice.data_wystawienia.getTimeInMillis()),
					new Date(invoice.data_wplyniecia.getTimeInMillis()), invoice.kwota_brutto);
			return new InsertDataResponse(true);
		} catch (DuplicateKeyException e) {
			return new InsertDataResponse(false);
		}
	}

	public static class InsertData {
		private String nazwa_kontrahenta;
		private String adres_kontrahenta;
		private String nip;
		private String nr_faktury;
		private Calendar data_wystawienia;
		private Calendar data_wplyniecia;
		private BigDecimal kwota_brutto;

		public void setNazwa_kontrahenta(String nazwa_kontrahenta) {
			this.nazwa_kontrahenta = nazwa_kontrahenta;
		}

		public void setAdres_kontrahenta(String adres_kontrahenta) {
			this.adres_kontrahenta = adres_kontrahenta;
		}

		public void setNip(String nip) {
			this.nip = nip;
		}

		public void setNr_faktury(String nr_faktury) {
			this.nr_faktury = nr_faktury;
		}

		public void setData_wystawienia(Calendar data_wystawienia) {
			this.data_wystawienia = data_wystawienia;
		}

		public void setData_wplyniecia(Calendar data_wplyniecia) {
			this.data_wplyniecia = data_wplyniecia;
		}

		public void setKwota_brutto(BigDecimal kwota_brutto) {
			this.kwota_brutto = kwota_brutto;
		}
	}

	public static class InsertDataResponse {
		private final boolean insertDataResult;

		InsertDataResponse(boolean insertDataResult) {
			this.insertDataResult = insertDataResult;
		}

		public boolean getInsertDataResult() {
			return insertDataResult;
		}
	}
}
