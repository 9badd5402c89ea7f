package com.valdador.client.integration.selvalor;

import com.valdador.client.integration.selvalor.generatedclasses.Dokumenty;
import com.valdador.client.integration.selvalor.generatedclasses.TypAdresTelefon;
import com.valdador.client.integration.selvalor.generatedclasses.TypCecha;
import com.valdador.client.integration.selvalor.generatedclasses.TypDok;
import com.valdador.client.integration.selvalor.generatedclasses.TypDokNaglowek;
import com.valdador.client.integration.selvalor.generatedclasses.TypDokNaglowekKor;
import com.valdador.client.integration.selvalor.generatedclasses.TypDokPodsumowanieFk;
import com.valdador.client.integration.selvalor.generatedclasses.TypDokPozycjaFk;
import com.valdador.client.integration.selvalor.generatedclasses.TypDokPozycjeFk;
import com.valdador.client.integration.selvalor.generatedclasses.TypDokZalaczniki;
import com.valdador.client.integration.selvalor.generatedclasses.TypDokumentyInfo;
import com.valdador.client.integration.selvalor.generatedclasses.TypDokumentyKartoteki;
import com.valdador.client.integration.selvalor.generatedclasses.TypFormaPlatnosci;
import com.valdador.client.integration.selvalor.generatedclasses.TypIdSystemu;
import com.valdador.client.integration.selvalor.generatedclasses.TypKartoteka;
import com.valdador.client.integration.selvalor.generatedclasses.TypKwota;
import com.valdador.client.integration.selvalor.generatedclasses.TypOkres;
import com.valdador.client.integration.selvalor.generatedclasses.TypRachunekBankowy;
import com.valdador.client.integration.selvalor.generatedclasses.TypTerminPlatnosci;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Klasa XMLReportGenerator służy do generowania raportów XML
 */
public class XMLReportGenerator {
	private static final Logger log = LoggerFactory.getLogger(XMLReportGenerator.class);
	
	/**
	 * Metoda służąca do generowania raportu w formacie XML
	 * 
	 * @param vatRegisterDate data rejestracji balansu VAT
	 * @param contractorNumber numer konta dostawcy
	 * @param provider nazwa dostawcy
	 * @param documentId identyfikator dokumentu
	 * @param correction zmienna przechowująca informacje czy dokument jest korektą
	 * @param invoiceNumber numer faktury
	 * @param invoiceStartingDate data wystawienia fakrury
	 * @param invoiceHandlingDate data otrzymania faktury
	 * @param paymentFormSymbol symbol formy płatności
	 * @param paymentFormDescription opis formy płatności
	 * @param paymentDeadlineDate termin płatności
	 * @param costDocumentDescription opis dokumentu
	 * @param invoiceTable tabela faktur
	 * @param plnNetValue łączna wartość netto PLN
	 * @param plnGrossValue łączna wartość brutto PLN
	 * @param documentUrl adres URL dokumentu
	 * @param documentType typ dokumentu
	 * @param companyNIP NIP firmy
	 * @param decretationVariant wariant dekretacji
	 * @param corrHeader nagłówek korekty
	 * @param bankAccount numer konta bankowego
	 * @param accountingYear rok rozliczeniowy
	 * @param accountingMonth miesiąc rozliczeniowy
	 * @return Dokumenty
	 */
	public Dokumenty generateXMLReport(Date vatRegisterDate, String contractorNumber, 
			String provider,String documentId, boolean correction,String invoiceNumber, 
			Date invoiceStartingDate,Date invoiceHandlingDate,String paymentFormSymbol, 
			String paymentFormDescription, Date paymentDeadlineDate,String costDocumentDescription, 
			List<Map<String, String>> invoiceTable, Double plnNetValue,Double plnGrossValue, 
			String documentUrl,String documentType, String companyNIP, String decretationVariant,
			String corrHeader, String bankAccount, String accountingYear, String accountingMonth) {		
		Dokumenty documents = new Dokumenty();
		documents.setFormat("KS-FKW-XML");
		documents.setWersja(BigInteger.valueOf(1));
		
		// A DatatypeConfigurationException is only logged at debug level. The report is still
		// returned, but the info section is left unset.
		try {
			TypDokumentyInfo info = generateInfo(vatRegisterDate, companyNIP);
			documents.setInfo(info);
			
		} catch (DatatypeConfigurationException e) {
			log.debug("*** Błąd generowania daty: " + e);
		}
		
		TypDokumentyKartoteki records = generateRecords(contractorNumber, provider);
		documents.setKartoteki(records);
		
		// Any date failure inside generateDocument is rethrown as an unchecked exception, so the
		// caller never receives a Dokumenty without its document.
		try {
			TypDok document = generateDocument(documentId, correction, invoiceNumber, invoiceStartingDate,
					invoiceHandlingDate,paymentFormSymbol, paymentFormDescription, paymentDeadlineDate, 
					costDocumentDescription,invoiceTable,plnNetValue, 
					plnGrossValue,documentUrl, documentType, decretationVariant, corrHeader, 
					bankAccount, accountingYear, accountingMonth);
			documents.getDokument().add(document);
			
		} catch (DatatypeConfigurationException e) {
			log.debug("*** Błąd generowania daty: " + e);
			throw new IllegalStateException("Błąd generowania daty", e);
			
		} catch (ParseException e) {
			log.debug("*** Błąd parsowania daty: " + e);
			throw new IllegalArgumentException("Błąd parsowania daty", e);
		}
		
		return documents;
	}
		
	/**
	 * Metoda do generowania nagłówka dokumentu XML
	 * 
	 * @param vatRegisterDate data rejestracji balansu VAT
	 * @param companyNIP NIP firmy
	 * @return TypDokumentyInfo
	 * @throws DatatypeConfigurationException wyjątek DatatypeConfigurationException
	 */
	private TypDokumentyInfo generateInfo(Date vatRegisterDate,String companyNIP)
		throws DatatypeConfigurationException {
		TypDokumentyInfo info = new TypDokumentyInfo();
		TypIdSystemu systemId = new TypIdSystemu();
		systemId.setNipFirmy(companyNIP);
		systemId.setNrSystemu("1");
		info.setIdSystemu(systemId);
		
		info.setSymbolSystemu("VALDADOR");
		info.setNazwaSystemu("PlusWorkflow");
		info.setDataCzasGeneracji(getGenerationDateTime());
		Map<String, XMLGregorianCalendar> reportDates = getReportDates(vatRegisterDate);
		info.setDataRaportuOd(reportDates.get("dateFrom"));
		info.setDataRaportuDo(reportDates.get("dateTo"));
		
		return info;
	}

	/**
	 * Metoda służąca do pobrania daty i czasu wygenerowania raportu
	 * 
	 * @return XMLGregorianCalendar
	 * @throws DatatypeConfigurationException wyjątek DatatypeConfigurationException
	 */
	private XMLGregorianCalendar getGenerationDateTime() throws DatatypeConfigurationException{
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		XMLGregorianCalendar generationDateTime = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar);
		
	    // Integer.MIN_VALUE marks the timezone and milliseconds as undefined, so the generation
	    // time is written in local clock time with no offset and no fraction of a second.
	    generationDateTime.setTimezone(Integer.MIN_VALUE);
	    generationDateTime.setMillisecond(Integer.MIN_VALUE);

	    return generationDateTime;
	}
	
	/**
	 * Metoda służąca do pobrania daty rozliczenia raportu VAT
	 * 
	 * @param registerDate data rejestracji balansu VAT
	 * @return Map<String, XMLGregorianCalendar>
	 * @throws DatatypeConfigurationException wyjątek DatatypeConfigurationException
	 */
	private Map<String, XMLGregorianCalendar> getReportDates(Date registerDate) throws DatatypeConfigurationException {
		Map<String, XMLGregorianCalendar> reportDates = new HashMap<>();
		
		// The from and to dates are both the register date. Each entry gets its own instance, so
		// changing one later does not alter the other.
		XMLGregorianCalendar fromDate = convertDateToXMLGregorianCalendar(registerDate);
		reportDates.put("dateFrom", fromDate);
		XMLGregorianCalendar toDate = convertDateToXMLGregorianCalendar(registerDate);
		reportDates.put("dateTo", toDate);
		
		return reportDates;
	}
	
	/**
	 * Metoda służąca do generowania kartoteki w raporcie XML
	 * 
	 * @param contractorNumber numer dostawcy
	 * @param provider nazwa dostawcy
	 * @return TypDokumentyKartoteki
	 */
	private TypDokumentyKartoteki generateRecords(String contractorNumber,String provider){
		TypDokumentyKartoteki records = new TypDokumentyKartoteki();
		
		TypKartoteka record = new TypKartoteka();
		record.setLp(BigInteger.valueOf(1));
		// The record identifier is the contractor number with the "NRFK:" prefix. A null number
		// gives "NRFK:null".
		record.setWewnIdent("NRFK:" + contractorNumber);
		record.setNazwa1(provider);
		
		TypAdresTelefon telephoneAddress = new TypAdresTelefon();
		telephoneAddress.setAdres("");
		telephoneAddress.setKodPocztowy("");
		telephoneAddress.setMiejscowosc("");
		record.setAdresTelefon(telephoneAddress);
		
		records.getKartoteka().add(record);
		
		return records;
	}
	
	/**
	 * Metoda służąca do generowania dokumentu w postaci XML
	 * 
	 * @param documentId identyfikator dokumentu
	 * @param correction zmienna przechowująca informację o tym czy dokument jest korektą
	 * @param invoiceNumber numer na fakturze
	 * @param invoiceStartingDate data wystawienia faktury
	 * @param invoiceHandlingDate data otrzymania faktury
	 * @param paymentFormSymbol symbol formy płatności
	 * @param paymentFormDescription opis formy płatności
	 * @param paymentDeadlineDate termin płatności
	 * @param costDocumentDescription opis dokumentu
	 * @param positionsFromTable tabela pozycji
	 * @param plnNetValue wartość netto w PLN
	 * @param plnGrossValue wartość brutto w PLN
	 * @param documentUrl adres URL dokumentu
	 * @param documentType typ dokumentu
	 * @param decretationVariant wariant dekretacji
	 * @param corrHeader nagłówek korekty
	 * @param bankAccount numer konta bankowego
	 * @param accountingYear rok rozliczeniowy
	 * @param accountingMonth miesiąc rozliczeniowy
	 * @return TypDok
	 * @throws DatatypeConfigurationException wyjątek DatatypeConfigurationException
	 * @throws ParseException wyjątek ParseException
	 */
	private TypDok generateDocument(String documentId, boolean correction, String invoiceNumber,Date invoiceStartingDate,
			Date invoiceHandlingDate, String paymentFormSymbol,String paymentFormDescription,
			Date paymentDeadlineDate,String costDocumentDescription,List<Map<String, String>> positionsFromTable,
			Double plnNetValue,Double plnGrossValue,String documentUrl, String documentType, String decretationVariant,
			String corrHeader,String bankAccount,String accountingYear,String accountingMonth) 
					throws DatatypeConfigurationException, ParseException {
		TypDok document = new TypDok();
		// Each report holds a single document, so its Lp is always 1.
		document.setLp(BigInteger.valueOf(1));
		
		TypDokNaglowek header = generateHeader(documentId, correction,invoiceNumber, documentType, 
				invoiceStartingDate, invoiceHandlingDate, paymentFormSymbol, paymentFormDescription, 
				paymentDeadlineDate, costDocumentDescription, bankAccount, accountingYear, accountingMonth);
		document.setNaglowek(header);
				
		// The correction header is attached only for corrections. Its document number is taken as
		// given, even if it is null.
		if (correction) {
			TypDokNaglowekKor correctionHeader = new TypDokNaglowekKor();
			correctionHeader.setNrDokumentuKor(corrHeader);
			document.setNaglowekKor(correctionHeader);
		}
		
		TypDokPozycjeFk invoicePositions = generateInvoicePositions(positionsFromTable);
		document.setPozycjeFk(invoicePositions);
		
		TypDokPodsumowanieFk summary = new TypDokPodsumowanieFk();
		
		TypDokPodsumowanieFk.Kwoty prices = generatePrices(positionsFromTable,plnNetValue,plnGrossValue);
		summary.setKwoty(prices);
		
		TypDokPodsumowanieFk.Cechy features = generateFeatures(decretationVariant);
		summary.setCechy(features);
		
		document.setPodsumowanieFk(summary);
		
		TypDokZalaczniki appendices = generateAppendices(documentUrl);
		document.setZalaczniki(appendices);
		
		return document;
	}
	
	/**
	 * Metoda do konwertowania formatu daty na typ XMLGregorianCalendar
	 * 
	 * @param date Data
	 * @return XMLGregorianCalendar
	 * @throws DatatypeConfigurationException wyjątek DatatypeConfigurationException
	 */
	private XMLGregorianCalendar convertDateToXMLGregorianCalendar(Date date) 
			throws DatatypeConfigurationException{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Rebuilding the calendar from year, month and day drops the time of day. The date is read
		// in the JVM default time zone, so the same Date can give a different day on a server with
		// another zone setting.
		GregorianCalendar gregorianCalendar = new GregorianCalendar(calendar.get(Calendar.YEAR), 
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		XMLGregorianCalendar xmlGregorianCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar);
		
		// Integer.MIN_VALUE is the FIELD_UNDEFINED marker of javax.xml.datatype, so clearing hour,
		// minute, timezone and milliseconds leaves only year, month and day to be written, and the
		// value goes out as a plain date.
		xmlGregorianCalendar.setHour(Integer.MIN_VALUE);
	    xmlGregorianCalendar.setMinute(Integer.MIN_VALUE);
	    xmlGregorianCalendar.setTimezone(Integer.MIN_VALUE);
	    xmlGregorianCalendar.setMillisecond(Integer.MIN_VALUE);
	    
	    return xmlGregorianCalendar;
	}
	
	/**
	 * Metoda służąca do pobrania sumarycznych wartości netto i VAT dla danej stawki VAT 
	 * z tabeli pozycji faktur
	 * 
	 * @param table tabela pozycji
	 * @param vatRate stawka VAT
	 * @return resultsMap
	 */
	private Map<String, BigDecimal> getSumsForVatRate(List<Map<String, String>> table, String vatRate) {
		// The result holds two keys, "vatSum" and "netSum", both rounded to two places.
		Map<String, BigDecimal> resultsMap = new HashMap<>();
		Double vatValueSum = 0.0;
		Double netValueSum = 0.0;
		
		for (Map<String, String> row : table) {
			// The rate match ignores case, so "ZW" and "zw" both count. Every row must have
			// stawka_vat, or a NullPointerException is thrown. Rows whose rate is not one of the
			// six queried add to no per-rate sum, but getVatSum still counts them.
			if (row.get("stawka_vat").equalsIgnoreCase(vatRate)) {
				// Every row must also hold numeric kwota_vat and wartosc_netto values, or
				// Double.valueOf throws. This holds even for rows skipped elsewhere because
				// wartosc_netto is empty.
				vatValueSum = vatValueSum + Double.valueOf(row.get("kwota_vat"));
				netValueSum = netValueSum + Double.valueOf(row.get("wartosc_netto"));
			}
		}
		// The sums are rounded once, after all rows are added, not row by row.
		resultsMap.put("vatSum", BigDecimal.valueOf(round(vatValueSum, 2)));
		resultsMap.put("netSum", BigDecimal.valueOf(round(netValueSum, 2)));
		
		return resultsMap;
	}
	
	/**
	 * Metoda zaokrąglająca do X miejsc po przecinku
	 * 
	 * @param value wartość do zaokrąglenia
	 * @param places liczba miejsc po przecinku
	 * @return double
	 */
	private static double round( double value,  int places) {
		// check for corrected number of places
	    if  (places < 0)  
	    	throw new IllegalArgumentException();
	     
	    // BigDecimal.valueOf takes the double's shortest decimal form, so 1.005 rounds HALF_UP to
	    // 1.01.
	    BigDecimal bd = BigDecimal.valueOf(value);
	    bd = bd.setScale(places, RoundingMode.HALF_UP);
	    
	    // The result goes back to double, so trailing zeros are lost. For example 12.50 becomes
	    // 12.5, and BigDecimal.valueOf later writes "12.5" with scale 1, not "12.50".
	    return bd.doubleValue();
	}
	
	/**
	 * Metoda generująca wpisy dla sekcji z cenami dokumentu (podsumowanie)
	 * 
	 * @param positionsFromTable tabela pozycji
	 * @param plnNetValue wartość netto PLN
	 * @param plnGrossValue wartość brutto PLN
	 * @return TypDokPodsumowanieFk.Kwoty
	 */
	private TypDokPodsumowanieFk.Kwoty generatePrices(List<Map<String, String>> positionsFromTable, 
			Double plnNetValue,Double plnGrossValue) {
		TypDokPodsumowanieFk.Kwoty prices = new TypDokPodsumowanieFk.Kwoty();
		
		// A net and a VAT entry are always added for each of the six rates, even when no row
		// matches. A rate with no rows gives 0.0. Together with the three totals this makes
		// fifteen Kwota entries, in this fixed order.
		Map<String, BigDecimal> sums23 = getSumsForVatRate(positionsFromTable, "23"); 
		TypKwota netValue23 = generatePrice("kwd-netto-23", sums23.get("netSum"), "23");
		prices.getKwota().add(netValue23);
		TypKwota vatValue23 = generatePrice("kwd-vat-23", sums23.get("vatSum"), "23");
		prices.getKwota().add(vatValue23);
		
		Map<String, BigDecimal> sums8 = getSumsForVatRate(positionsFromTable, "8"); 
		TypKwota netValue8 = generatePrice("kwd-netto-8", sums8.get("netSum"), "8");
		prices.getKwota().add(netValue8);
		TypKwota vatValue8 = generatePrice("kwd-vat-8", sums8.get("vatSum"), "8");
		prices.getKwota().add(vatValue8);
		
		Map<String, BigDecimal> sums5 = getSumsForVatRate(positionsFromTable, "5"); 
		TypKwota netValue5 = generatePrice("kwd-netto-5", sums5.get("netSum"), "5");
		prices.getKwota().add(netValue5);
		TypKwota vatValue5 = generatePrice("kwd-vat-5", sums5.get("vatSum"), "5");
		prices.getKwota().add(vatValue5);
		
		Map<String, BigDecimal> sums0 = getSumsForVatRate(positionsFromTable, "0"); 
		TypKwota netValue0 = generatePrice("kwd-netto-0", sums0.get("netSum"), "0");
		prices.getKwota().add(netValue0);
		TypKwota vatValue0 = generatePrice("kwd-vat-0", sums0.get("vatSum"), "0");
		prices.getKwota().add(vatValue0);
		
		// The table is searched with "zw" and "np", while the symbols and StawkaVat use upper
		// case. This only works because the match ignores case.
		Map<String, BigDecimal> sumsZW = getSumsForVatRate(positionsFromTable, "zw"); 
		TypKwota netValueZW = generatePrice("kwd-netto-ZW", sumsZW.get("netSum"), "ZW");
		prices.getKwota().add(netValueZW);
		TypKwota vatValueZW = generatePrice("kwd-vat-ZW", sumsZW.get("vatSum"), "ZW");
		prices.getKwota().add(vatValueZW);
		
		Map<String, BigDecimal> sumsNP = getSumsForVatRate(positionsFromTable, "np"); 
		TypKwota netValueNP = generatePrice("kwd-netto-NP", sumsNP.get("netSum"), "NP");
		prices.getKwota().add(netValueNP);
		TypKwota vatValueNP = generatePrice("kwd-vat-NP", sumsNP.get("vatSum"), "NP");
		prices.getKwota().add(vatValueNP);
		
		// The net and gross totals come from the caller's values and are unboxed, so a null throws
		// a NullPointerException. The VAT total is summed from the rows instead, so it need not
		// equal gross minus net.
		TypKwota netValue = generatePrice("kwd-netto", BigDecimal.valueOf(round(plnNetValue,2)), null);
		prices.getKwota().add(netValue);
		
		TypKwota vatValue = generatePrice("kwd-vat", BigDecimal.valueOf(getVatSum(positionsFromTable)), null);
		prices.getKwota().add(vatValue);
		
		TypKwota grossValue = generatePrice("kwd-brutto", BigDecimal.valueOf(round(plnGrossValue,2)), null);
		prices.getKwota().add(grossValue);
		
		return prices;
	}
	
	/**
	 * Metoda służąca do generowania pełnego nagłówka dla XML
	 * 
	 * @param documentId identyfikator dokumentu
	 * @param correction zmienna zawierająca informację czy dokument jest korektą
	 * @param invoiceNumber numer faktury
	 * @param documentType typ dokumentu
	 * @param invoiceStartingDate data wystawienia fakury
	 * @param invoiceHandlingDate data otrzymania faktury
	 * @param paymentFormSymbol symbol formy płatności
	 * @param paymentFormDescription opis formy płatności
	 * @param paymentDeadlineDate termin płatności
	 * @param costDocumentDescription opos dokumentu
	 * @param bankAccount numer konta bankowego
	 * @param accountingYear rok rozliczeniowy
	 * @param accountingMonth miesiąc rozliczeniowy
	 * @return TypDokNaglowek
	 * @throws DatatypeConfigurationException wyjątek DatatypeConfigurationException
	 * @throws ParseException wyjątek ParseException
	 */
	private TypDokNaglowek generateHeader(String documentId, boolean correction,
			String invoiceNumber,String documentType, Date invoiceStartingDate,Date invoiceHandlingDate,
			String paymentFormSymbol, String paymentFormDescription, Date paymentDeadlineDate, 
			String costDocumentDescription,String bankAccount, String accountingYear,
			String accountingMonth) throws DatatypeConfigurationException, ParseException {
		TypDokNaglowek header = new TypDokNaglowek();
		
		header.setWewnIdent(documentId);
		header.setCzyKorekta(correction);
		header.setRodzajDokumentu("Z");
		header.setNrDokumentu(invoiceNumber);
		header.setTypDokumentu(documentType);
		
		// The accounting period is only set when both year and month have text. If either is
		// missing, the header has no OkresKsiegowy at all.
		if (null != accountingMonth && null != accountingYear 
			&& StringUtils.hasText(accountingMonth) && StringUtils.hasText(accountingYear)) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			StringBuilder sb = new StringBuilder();
			// The year is built as "20" plus the given value, so a two-digit year is expected. For
			// example year "23" and month "05" give "2023-05-01". Only the year of this date is
			// kept below.
			sb.append("20" + accountingYear + "-");
			sb.append(accountingMonth + "-");
			sb.append("01");
			// A ParseException here propagates up to generateXMLReport. That method logs it and
			// rethrows it as an IllegalArgumentException.
			Date accountingDate = df.parse(sb.toString());
			XMLGregorianCalendar convertedAccountingYear = convertDateToXMLGregorianCalendar(accountingDate);
			// With month and day undefined, only the year is written for the Rok element.
			convertedAccountingYear.setMonth(Integer.MIN_VALUE);
			convertedAccountingYear.setDay(Integer.MIN_VALUE);
			TypOkres accountingPeriod = new TypOkres();
			accountingPeriod.setRok(convertedAccountingYear);
			DatatypeFactory dtf = DatatypeFactory.newInstance();
			// The month is parsed as an XML gMonth, so accountingMonth must be two digits. For
			// example "05" gives "--05".
			XMLGregorianCalendar rightMonth = dtf.newXMLGregorianCalendar("--"+accountingMonth);
			accountingPeriod.setMiesiac(rightMonth);
			header.setOkresKsiegowy(accountingPeriod);
		}
		
		// The full name repeats the invoice number after a fixed prefix that depends on the
		// correction flag.
		if (correction) {
			header.setPelnaNazwa("Korekta faktury VAT zakupu " + invoiceNumber);
		}
		else {
			header.setPelnaNazwa("Faktura VAT zakupu " + invoiceNumber);
		}
		
		header.setDataWystawienia(convertDateToXMLGregorianCalendar(invoiceStartingDate));
		header.setDataOtrzymania(convertDateToXMLGregorianCalendar(invoiceHandlingDate));
		// Both point to Lp 1, the only record built by generateRecords.
		header.setKontrahent(BigInteger.valueOf(1));
		header.setSprzedawca(BigInteger.valueOf(1));
		
		TypFormaPlatnosci paymentForm = new TypFormaPlatnosci();
		paymentForm.setSymbol(paymentFormSymbol);
		paymentForm.setOpis(paymentFormDescription);
		header.getFormaPlatnosci().add(paymentForm);
		
		TypTerminPlatnosci paymentDeadline = new TypTerminPlatnosci();
		paymentDeadline.setRodzaj("D");
		paymentDeadline.setData(convertDateToXMLGregorianCalendar(paymentDeadlineDate));
		header.setTerminPlatnosci(paymentDeadline);
		
		// Uwagi is set only when the description has text. Blank or null descriptions leave it
		// unset.
		if(StringUtils.hasText(costDocumentDescription))
			header.setUwagi(costDocumentDescription);
		
		// The bank account element is only created when the number has text.
		if(StringUtils.hasText(bankAccount)) {
			TypRachunekBankowy account = new TypRachunekBankowy();
			account.setKonto(bankAccount);
			header.setRachunek(account);
		}
		
		return header;
	}
	
	
	
	/**
	 * Metoda generująca wpisy dla sekcji zawierającej pozycje dokumentu
	 * 
	 * @param positionsFromTable tabela pozycji
	 * @return TypDokPozycjeFk
	 */
	private TypDokPozycjeFk generateInvoicePositions(List<Map<String, String>> positionsFromTable){		
		TypDokPozycjeFk invoicePositions = new TypDokPozycjeFk();
		// Positions are numbered from 1 in table order, because the counter is incremented before
		// use.
		int positionNo = 0;
		
		for (Map<String, String> invoicePosition : positionsFromTable){
			positionNo++;
			TypDokPozycjeFk.PozycjaFk position = new TypDokPozycjeFk.PozycjaFk();
			position.setLp(BigInteger.valueOf(positionNo));
			
			if (StringUtils.hasText(invoicePosition.get("opis"))){
				position.setUwagi(invoicePosition.get("opis"));
			}
			
			// Amounts are only added to a position when wartosc_netto has text. The rate sums
			// still parse that field for every row whose rate matches.
			if (StringUtils.hasText(invoicePosition.get("wartosc_netto"))){
				TypDokPozycjaFk.Kwoty prices = generatePricesForPosition(invoicePosition);
				position.setKwoty(prices);
			}
			
			TypDokPozycjaFk.Cechy properties = generatePropertiesForPosition(invoicePosition);
			// An empty Cechy list is not attached, so a position without features has no Cechy
			// element.
			if(!(properties.getCecha() == null || properties.getCecha().size() <= 0))
				position.setCechy(properties);
			
			invoicePositions.getPozycjaFk().add(position);
		}
		
		return invoicePositions;	
	}
	
	/**
	 * Metoda służąca do generowania pełnych wpisów dla sekcji zawierającej
	 * cechy dokumentu
	 * 
	 * @param decretationVariant wariant dekretacji
	 * @return TypDokPodsumowanieFk.Cechy
	 */
	private TypDokPodsumowanieFk.Cechy generateFeatures(String decretationVariant){		
		TypDokPodsumowanieFk.Cechy features = new TypDokPodsumowanieFk.Cechy();
		
		TypCecha feature = new TypCecha();
		feature.setSymbol("fk-wariant-dek");
		feature.setWartosc(decretationVariant);
		features.getCecha().add(feature);
		
		return features;
	}

	/**
	 * Metoda do generowania wpisów dla sekcji zawierającej adres URL dokumentu
	 * 
	 * @param documentUrl adres URL dokumentu
	 * @return TypDokZalaczniki
	 */
	private TypDokZalaczniki generateAppendices(String documentUrl){
		TypDokZalaczniki appendices = new TypDokZalaczniki();
		
		TypDokZalaczniki.Zalacznik appendix = new TypDokZalaczniki.Zalacznik();
		// The document URL is the only attachment, so its Lp is always 1.
		appendix.setLp(BigInteger.valueOf(1));
		appendix.setUrl(documentUrl);
		appendices.getZalacznik().add(appendix);
		
		return appendices;
	}
	
	/**
	 * Metoda służąca do wygenerowania pełnych wpisów dla sekcji zawierającej
	 * informację o cenie w danej pozycji
	 * 
	 * @param invoicePosition pozycja faktury
	 * @return TypDokPozycjaFk.Kwoty
	 */
	private TypDokPozycjaFk.Kwoty generatePricesForPosition(Map<String, String> invoicePosition){
		TypDokPozycjaFk.Kwoty prices = new TypDokPozycjaFk.Kwoty();

		TypKwota price = new TypKwota();
		price.setSymbol("kwp-koszt");
		// The position cost is wartosc_netto rounded to two places. A non-numeric value throws
		// NumberFormatException.
		price.setWartosc(BigDecimal.valueOf(round(Double.parseDouble(invoicePosition.get("wartosc_netto")),2)));
		prices.getKwota().add(price);
		
		return prices;
	}
	
	/**
	 * Metoda służąca do wygenerowana pełnych wpisów dla sekcji zawierającej
	 * cechy w danej pozycji
	 * 
	 * @param invoicePosition pozycja faktury
	 * @return TypDokPozycjaFk.Cechy
	 */
	private TypDokPozycjaFk.Cechy generatePropertiesForPosition(Map<String, String> invoicePosition){
		TypDokPozycjaFk.Cechy properties = new TypDokPozycjaFk.Cechy();
		
		// The per-position decretation variant uses the same symbol as the document-level variant
		// in generateFeatures.
		if (StringUtils.hasText(invoicePosition.get("wariant_dekretacji_pozy"))){
			TypCecha FKVariantProperty = new TypCecha();
			FKVariantProperty.setSymbol("fk-wariant-dek");
			FKVariantProperty.setWartosc(invoicePosition.get("wariant_dekretacji_pozy"));
			properties.getCecha().add(FKVariantProperty);
		}
		
		// A feature is added only when both its symbol key and its value key have text. If either
		// is missing, that feature is skipped without error.
		if (StringUtils.hasText(invoicePosition.get("cecha_mpk")) && StringUtils.hasText(invoicePosition.get("mpk"))){
			TypCecha MPKFeatureProperty = new TypCecha();
			MPKFeatureProperty.setSymbol(invoicePosition.get("cecha_mpk"));
			MPKFeatureProperty.setWartosc(invoicePosition.get("mpk"));
			properties.getCecha().add(MPKFeatureProperty);
		}
		if (StringUtils.hasText(invoicePosition.get("cecha_konta")) && StringUtils.hasText(invoicePosition.get("konto"))){
			TypCecha accountFeatureProperty = new TypCecha();
			accountFeatureProperty.setSymbol(invoicePosition.get("cecha_konta"));
			accountFeatureProperty.setWartosc(invoicePosition.get("konto"));
			properties.getCecha().add(accountFeatureProperty);
		}
		if (StringUtils.hasText(invoicePosition.get("cecha_konta_pozabil"))
				&& StringUtils.hasText(invoicePosition.get("projekt_konto_poza_bila"))){
			TypCecha extraBalanceAccountFeatureProperty = new TypCecha();
			extraBalanceAccountFeatureProperty.setSymbol(invoicePosition.get("cecha_konta_pozabil"));
			extraBalanceAccountFeatureProperty.setWartosc(invoicePosition.get("projekt_konto_poza_bila"));
			properties.getCecha().add(extraBalanceAccountFeatureProperty);
		}
		// The same rule applies to this pair, with the value key checked first; here the value is
		// konto_dla_rm and the symbol is cecha_konta_rm.
		if (StringUtils.hasText(invoicePosition.get("konto_dla_rm")) && StringUtils.hasText(invoicePosition.get("cecha_konta_rm"))){
			TypCecha rmAccountFeatureProperty = new TypCecha();
			rmAccountFeatureProperty.setSymbol(invoicePosition.get("cecha_konta_rm"));
			rmAccountFeatureProperty.setWartosc(invoicePosition.get("konto_dla_rm"));
			properties.getCecha().add(rmAccountFeatureProperty);
		}
		return properties;
	}
	/**
	 * Metoda służąca do sumaryzowania wszystkich wpisów VAT z pozycji faktur
	 * 
	 * @param positionsFromTable tabela pozycji
	 * @return Double
	 */
	private Double getVatSum(List<Map<String, String>> positionsFromTable) {
		Double vatSum = 0.0;
		
		for (Map<String, String> row : positionsFromTable) {
			// Every row must hold a numeric kwota_vat, whatever its rate.
			vatSum = vatSum + Double.valueOf(row.get("kwota_vat"));
		}
		
		vatSum = round(vatSum, 2);
		
		return vatSum;
	}
	
	/**
	 * Metoda służąca do generowania pełnych wpisów dla danej sekcji zawierającej
	 * informację o cenie i jej wartości
	 * 
	 * @param symbol symbol
	 * @param worth wartość
	 * @param vatRate stawka VAT
	 * @return TypKwota
	 */
	private TypKwota generatePrice(String symbol, BigDecimal worth, String vatRate){
		TypKwota value = new TypKwota();
		value.setSymbol(symbol);
		value.setWartosc(worth);
		// Totals pass a null rate and get no StawkaVat. The per-rate entries carry the rate
		// symbol.
		if (vatRate != null){
			value.setStawkaVat(vatRate);
		}
		
		return value;
	}
}
