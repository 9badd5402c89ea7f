/*
 * Exports one invoice from a workflow activity into QAD staging tables, all read from the activity
 * context and written in a single Hibernate transaction. It writes cost decree rows first, then
 * warehouse (PZ) rows for the warehouse invoice type only, then the header. execute drives the
 * run. Each export deletes the rows stored for the invoice identifier, then saves or updates one
 * model per table line, and the prepare methods copy and convert context values onto the models.
 * On any failure the transaction is rolled back, a process comment is added under the admin user
 * and the exception is rethrown.
 */
package com.valdador.client.tasks;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.client.common.Categories;
import com.valdador.client.db.models.QADDecreeDataModel;
import com.valdador.client.db.models.QADHeaderDataModel;
import com.valdador.client.db.models.QADPZDecreeDataModel;
import com.valdador.client.db.services.QADDataService;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.transaction.TransactionManagerFactory;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Application
public class QADBooking {
	
	private static Logger log = LoggerFactory.getLogger(QADBooking.class);
	/**
	 * Compared with rodzaj_faktury in execute, where only an exact, case-sensitive match turns on
	 * the PZ export. prepareHeaderData repeats the same text as a literal, so a change here must
	 * be made there too.
	 */
	private static final String PZ_INVOICE_TYPE = "Magazynowa";
	/**
	 * Exact metoda_platnosci value that lets prepareHeaderData copy the card holder code onto the
	 * header.
	 */
	private static final String PAYMENT_TYPE_CARD = "Karta płatnicza służbowa";
	
	@Autowired
	private ActivityService activityService;
	
	@Autowired
	private QADDataService qadDataService;

	@Autowired
	private UserService userService;
	
	@Autowired
	private CommentService commentService;
	
	/**
	 * Column ids of the cost decree dynamic table, passed to DynamicTableFunctions. Each resulting
	 * row map is then read by these keys, and "lp" gives the line number.
	 */
	private final String[] DECREE_CO_IDS = {"lp", "konto", "subkonto", "mpk", "projekt", 
			"uzycie_podatku", "klasa_vat", "wartosc_netto_na_linii", "wartosc_netto_w_pln_na","opis_linii"};
	
	/**
	 * Column ids of the PZ dynamic table. In each row, pz_id is the key used to find a stored row,
	 * and pz_nr_linii only fills the line number.
	 */
	private final String[] PZ_DECREE_CO_IDS = {"pz_numer_zz", "pz_nr", "pz_nr_linii", "pz_data", "pz_magazyn", "pz_jm", "pz_indeks", 
			"pz_nazwa", "pz_ilosc_fk", "pz_cena_fk", "pz_wartosc_fk", "pz_vat", "pz_wartosc_vat_fk", "pz_id"};
	
	/**
	 * Registers the application under a fixed id, in the invoices category. Name and description
	 * are message keys, not display text.
	 */
	@Define
	public void definition(ApplicationDefinitionBuilder builder) {
		 builder
        .id("qad-booking-app-id")
        .name("application.qad-booking.name")
        .description("application.qad-booking.desc")
        .category(Categories.INVOICES)
        .icon(SilkIconPack.APPLICATION)
        .create();
	}

	public void execute(ApplicationContext context) {
		
		log.debug("************************* QADBooking() ********************");
		
		String processId = context.getProcessId();
		String activityId = context.getActivityId();
		// Context values are untyped objects. The String, Double and Date casts here and in
		// prepareHeaderData depend on the workflow storing exactly those types, or a
		// ClassCastException aborts the run.
		Map<String, Object> contextMap = activityService.getActivityContext(processId, activityId);
		// The identifier links the header, decree and PZ rows, and every lookup and delete below
		// uses it.
		String identifier = (String) contextMap.get("identyfikator");
		String invoiceType = (String) contextMap.get("rodzaj_faktury");
		
		// Decree rows are written before the header, and the header is saved last, all in one
		// transaction. Any failure on the way, including bad numbers, dates or casts in the context,
		// lands in the catch below.
		PlatformTransactionManager txManager = TransactionManagerFactory.getHibernateTransactionManager();
		// With the default definition (propagation required), the data service calls below run
		// inside this transaction, so the deletes are undone together with the saves.
		TransactionStatus transaction = txManager.getTransaction(new DefaultTransactionDefinition());
		try {
			// pobranie wierszy
			exportCostDecree(identifier, contextMap);
			
			// PZ rows are exported only for the warehouse invoice type.
			if(StringUtils.equals(invoiceType, PZ_INVOICE_TYPE)) { // ID typu faktury magazynowej
				exportPZDecree(identifier, contextMap);
			}
			
			// zapisane/aktualizacja nagłówka
			QADHeaderDataModel foundHeader = qadDataService.getHeaderByIdentifier(identifier);
			
			// New and existing headers pass through the same prepare method. Fields it sets only
			// under a condition keep their stored values on an update.
			if (foundHeader == null) {
				
				// zapis nowego
				QADHeaderDataModel qadHModel = new QADHeaderDataModel();
				prepareHeaderData(qadHModel, contextMap);
				qadDataService.saveHeader(qadHModel);
				log.info("Zapisano nagłówek QAD: " + qadHModel.toString() );
				
			} else {
				
				// aktualizajca istniejącego
				prepareHeaderData(foundHeader, contextMap);
				qadDataService.updateHeader(foundHeader);
				log.info("Zaktualizowano nagłówek QAD: " + foundHeader.toString() );
				
			}
			txManager.commit(transaction);

		} 
		catch (Exception e) {
			
			//Wycofaj działania: what this run wrote is taken back, and the header and rows of an
			//earlier export stay as they were. A failed commit has rolled back already.
			if (!transaction.isCompleted()) {
				txManager.rollback(transaction);
			}
			
			// Logged only at debug level; the record a user sees is the process comment below.
			log.debug("Wystąpił błąd podczas zapisu dnaych w tabeli QAD: " + e.getMessage());
			
			// dodaj komentarz w procesie
			Comment comment = new Comment();
			comment.setActivityId(activityId);
			comment.setProcessId(processId);
			// Epoch milliseconds from Joda's current time.
			comment.setTimestamp(DateTime.now().getMillis());
			// The comment is attributed to the fixed user id "admin", not to the user running the
			// activity.
			comment.setUserId("admin");
			comment.setComment("Wystąpił błąd podczas zapisu dnaych w tabeli QAD: " + e.getMessage() + ". Skontaktuj się z administratorem.");
			commentService.createComment(comment);
			
			// The original exception is rethrown after the rollback so the activity still fails. Only
			// unchecked exceptions can leave the try block, so execute needs no throws clause.
			throw e;
		}
	}
	
	/**
	 * Replaces the stored cost rows for the identifier with the rows now in the context. An empty
	 * table therefore leaves no cost rows at all.
	 */
	private void exportCostDecree(String identifier, Map<String, Object> contextMap) {
		
		
		// pobranie wierszy
		List<Map<String, String>> costDecree = DynamicTableFunctions.convertFromMapToListOfMaps(contextMap, DECREE_CO_IDS);
		
		List<QADDecreeDataModel> storedDecree = qadDataService.getDecreeRowsByIdentifier(identifier);
		// A null result is treated the same as no stored rows.
		if(storedDecree != null) {
			for (QADDecreeDataModel storedDecreeRow : storedDecree) {
				qadDataService.deleteDecree(storedDecreeRow);
			}
		}
		
		for (Map<String, String> row : costDecree) {
			
			// lp must be integer text, so "3" gives 3. Null, blank or "3.0" throws
			// NumberFormatException, which aborts the whole export through execute's catch.
			Integer index = Integer.valueOf(row.get("lp"));
			
			// The save-or-update choice is made per line, keyed by identifier and line number.
			QADDecreeDataModel foundDecreeRow = qadDataService.getDecreeRowByIdentifierAndIndex(identifier, index);
			
			if(foundDecreeRow == null) {
				QADDecreeDataModel qadDModel = new QADDecreeDataModel();
				prepareDecreeRowData(qadDModel, contextMap, row, index);
				qadDataService.saveDecree(qadDModel);
				log.info("Zapisano wiersz QAD: " + qadDModel.toString() );
			}
			else {
				prepareDecreeRowData(foundDecreeRow, contextMap, row, index);
				qadDataService.updateDecree(foundDecreeRow);
				log.info("Zaktualizowano wiersz QAD: " + foundDecreeRow.toString() );
			}
		}
		
	}
	
	/**
	 * Same delete-then-write sequence as exportCostDecree, but each row is matched by pz_id
	 * instead of line number.
	 */
	private void exportPZDecree(String identifier, Map<String, Object> contextMap) {
		
		
		// pobranie wierszy PZ
		List<Map<String, String>> pzDecree = DynamicTableFunctions.convertFromMapToListOfMaps(contextMap, PZ_DECREE_CO_IDS);
		
		List<QADPZDecreeDataModel> storedPZDecree = qadDataService.getPZDecreeRowsByIdentifier(identifier);
		if(storedPZDecree != null) {
			for (QADPZDecreeDataModel storedPZDecreeRow : storedPZDecree) {
				qadDataService.deletePZDecree(storedPZDecreeRow);
			}
		}
				
		for (Map<String, String> row : pzDecree) {
					
			// pz_id is parsed as a long: "12345" gives 12345L, and non-numeric or null text throws
			// NumberFormatException.
			Long pzId = Long.valueOf(row.get("pz_id"));
					
			QADPZDecreeDataModel foundPZDecreeRow = qadDataService.getPZDecreeRowByIdentifierAndPZId(identifier, pzId);
					
			if(foundPZDecreeRow == null) {
				QADPZDecreeDataModel qadPZModel = new QADPZDecreeDataModel();
				preparePZDecreeRowData(qadPZModel, contextMap, row, pzId);
				qadDataService.savePZDecree(qadPZModel);
				log.info("Zapisano wiersz PZ w QAD: " + qadPZModel.toString() );
			}
			else {
				preparePZDecreeRowData(foundPZDecreeRow, contextMap, row, pzId);
				qadDataService.updatePZDecree(foundPZDecreeRow);
				log.info("Zaktualizowano wiersz PZ w QAD: " + foundPZDecreeRow.toString() );
			}
		}
				
	}
	
	/**
	 * Fills one cost row. The identifier and currency come from the header context and the rest
	 * from the row map. Status ACT and the entry time are set on every save or update.
	 */
	private void prepareDecreeRowData(QADDecreeDataModel qadDModel, Map<String, Object> contextMap, 
							Map<String, String> row, Integer index) {
		
		String hIdentyfikator = (String) contextMap.get("identyfikator");
		qadDModel.setIdentyfikator(hIdentyfikator);
		qadDModel.setNrLinii(index);
		qadDModel.setKonto(row.get("konto"));
		qadDModel.setSubkonto(row.get("subkonto"));
		qadDModel.setMpk(row.get("mpk"));
		qadDModel.setProjekt(row.get("projekt"));
		qadDModel.setKodUzyciaPodatku(row.get("uzycie_podatku"));
		qadDModel.setKlasaVat(row.get("klasa_vat"));
		qadDModel.setOpisLinii(row.get("opis_linii"));
		
		// Double.valueOf needs a dot decimal: "1234.56" gives 1234.56, "1234,56" throws
		// NumberFormatException and null throws NullPointerException. The PLN value below follows
		// the same rule.
		Double dWartoscNetto = Double.valueOf(row.get("wartosc_netto_na_linii"));
		qadDModel.setWartoscNetto(dWartoscNetto);
		
		Double dWartoscNettoWPLN = Double.valueOf(row.get("wartosc_netto_w_pln_na"));
		qadDModel.setWartoscNettoWPLN(dWartoscNettoWPLN);
		
		String hWaluta = (String)	contextMap.get("waluta");
		qadDModel.setWaluta(hWaluta);
		qadDModel.setStatusDoQAD("ACT");
		// Server-local time at preparation, so every re-export overwrites the entry time.
		qadDModel.setDataWpisu(Timestamp.valueOf(LocalDateTime.now()));
	}
	
	/**
	 * Fills one PZ row, keeping the pz_id key apart from the displayed line number taken from
	 * pz_nr_linii.
	 */
	private void preparePZDecreeRowData(QADPZDecreeDataModel qadPZDModel, Map<String, Object> contextMap, 
			Map<String, String> row, Long pzId) {
		
		String hIdentyfikator = (String) contextMap.get("identyfikator");
		qadPZDModel.setIdentyfikator(hIdentyfikator);
		qadPZDModel.setPzId(pzId);
		
		Integer iNrLinii = Integer.valueOf(row.get("pz_nr_linii"));
		qadPZDModel.setNrLinii(iNrLinii);
		
		qadPZDModel.setNumerZZ(row.get("pz_numer_zz"));
		qadPZDModel.setNrPZ(row.get("pz_nr"));
		
		// Quantity and price follow the Double.valueOf rules: dot decimals only, and null or bad
		// text throws.
		Double dIloscNaFakturze = Double.valueOf(row.get("pz_ilosc_fk"));
		qadPZDModel.setIloscNaFakturze(dIloscNaFakturze);
		
		Double dCenaNaFakturze = Double.valueOf(row.get("pz_cena_fk"));
		qadPZDModel.setCenaNaFakturze(dCenaNaFakturze);
		
		// BigDecimal keeps the scale of the text: "23" gives 23 and "23.00" gives 23.00 with scale
		// 2. Empty text or a comma decimal throws NumberFormatException.
		BigDecimal biStawkaVat = new BigDecimal(row.get("pz_vat"));
		qadPZDModel.setStawkaVATNaFakturze(biStawkaVat);
		qadPZDModel.setStatusDoQAD("ACT");
		qadPZDModel.setDataWpisu(Timestamp.valueOf(LocalDateTime.now()));
	}
	
	/**
	 * Copies string values as they are, so a missing key stores null.
	 */
	private void prepareHeaderData(QADHeaderDataModel qadHModel, Map<String, Object> contextMap) {
		
		String hIdentyfikator = (String) contextMap.get("identyfikator");
		qadHModel.setIdentyfikator(hIdentyfikator);
		
		String hKodKreskowy = (String) contextMap.get("kod_kreskowy");
		qadHModel.setKodKreskowy(hKodKreskowy);
		
		String hNrSegregatora = (String) contextMap.get("nr_segregatora");
		qadHModel.setNrSegregatora(hNrSegregatora);
		
		String hKodDostawcy = (String) contextMap.get("kod_dostawcy");
		qadHModel.setKodDostawcy(hKodDostawcy);
		
		String hNrFaktury = (String) contextMap.get("nr_faktury");
		qadHModel.setNumerFaktury(hNrFaktury);
	
		// Both KSeF fields are written only when the number is non-empty, and then the date must
		// be a non-null Date or getTime throws. With an empty number, an updated header keeps its
		// stored KSeF values.
		String hNrFakturyKsef = (String) contextMap.get("numerfaksef");
		Date hDataGenerowaniaFakturyKsef = (Date) contextMap.get("data_wplywu_do_ksef");
		if(StringUtils.isNotEmpty(hNrFakturyKsef)) {
			qadHModel.setNumerFakturyKSeF(hNrFakturyKsef);
			qadHModel.setDataWygenerowaniaFakturyKSeF(new Timestamp(hDataGenerowaniaFakturyKsef.getTime()));
		}
		
		String hKorekta = (String) contextMap.get("korekta");
		// Only the exact text "TAK" gives true; "tak", "NIE" and null give false. The mpp,
		// split_payment and bedzie_korekta flags below use the same rule.
		Boolean hCzyKorekta = StringUtils.equals(hKorekta, "TAK");
		qadHModel.setCzyKorekta(hCzyKorekta);
		
		String hNrFakturyPierowtnej = (String) contextMap.get("nr_faktury_pierwotnej");
		qadHModel.setNrFakturyPierwotnej(hNrFakturyPierowtnej);
		
		String hDataKsiegowania = (String) contextMap.get("data_ksiegowania");
		// Joda DateTime.parse reads ISO-8601 date or date-time text. Null or any other format
		// throws, and the three dates below behave the same way.
		qadHModel.setDataKsiegowania(DateTime.parse(hDataKsiegowania).toDate());
		
		String hDataPodatkuVAT = (String) contextMap.get("data_podatku_vat");
		qadHModel.setDataPodatku(DateTime.parse(hDataPodatkuVAT).toDate());
		
		String hDataWystawieniaFaktury = (String) contextMap.get("data_wystawienia_faktur");
		qadHModel.setDataFaktury(DateTime.parse(hDataWystawieniaFaktury).toDate());
		
		String hWarunekPlatnosci = (String) contextMap.get("warunek_platnosci");
		qadHModel.setWarunekPlatnosci(hWarunekPlatnosci);
		
		String hTerminPlatnosci = (String) contextMap.get("termin_platnosci");
		qadHModel.setTerminPlatnosci(DateTime.parse(hTerminPlatnosci).toDate());
		
		String hMetodaPlatnosci = (String) contextMap.get("metoda_platnosci");
		qadHModel.setMetodaPlatnosci(hMetodaPlatnosci);
		// The card holder code is set only for card payment when the key exists. Otherwise the
		// field is left alone, so an updated header keeps an earlier code.
		if(StringUtils.equals(hMetodaPlatnosci, PAYMENT_TYPE_CARD)) {
			
			if(contextMap.containsKey("kod_posiadacz_karty_slu")) {
				String hKodPlatnikaKarta = (String) contextMap.get("kod_posiadacz_karty_slu");
				qadHModel.setKodPlatnikaKarta(hKodPlatnikaKarta);
			}
		}
		
		
		String hNrRachunku = (String) contextMap.get("nr_rachunku");
		qadHModel.setNrRachunku(hNrRachunku);
		
		String hNrRachunkuVAT = (String) contextMap.get("nr_rachunku_dla_vat_w_p");
		qadHModel.setNrRachunkuVAT(hNrRachunkuVAT);
		
		String hNrWnioskuDotacji = (String) contextMap.get("numer_wniosku");
		qadHModel.setNrWnioskuDotacji(hNrWnioskuDotacji);
		
		String hRodzajFaktury = (String) contextMap.get("rodzaj_faktury");
		qadHModel.setRodzajFaktury(hRodzajFaktury);
		
		String hTypFaktury = (String) contextMap.get("typ_faktury");
		qadHModel.setTypFaktury(hTypFaktury);
		
		String hRodzajKosztu = (String) contextMap.get("rodzaj_kosztu");
		qadHModel.setRodzajKosztu(hRodzajKosztu);
		
		// The fund flag is set only for warehouse invoices and, unlike the other flags, matches
		// "TAK" ignoring case. For other invoice types the field is left untouched.
		if(StringUtils.equals(hRodzajFaktury, "Magazynowa")) {
			String hCzyFunduszOchronyRolnictwa = (String) contextMap.get("fundusz_ochrony_rolnict");
			if(StringUtils.equalsIgnoreCase(hCzyFunduszOchronyRolnictwa, "TAK")) {
				qadHModel.setCzyFunduszOchronySrodowiska(true);
			}
			else {
				qadHModel.setCzyFunduszOchronySrodowiska(false);
			}
		}
		
		String hLoginKsiegujacego = (String) contextMap.get("ksiegujacy_fakt_kosz_lo");
		// The accountant's login becomes an e-mail address through the user service. See
		// getEmailByUserName for the empty case.
		String hEmeilKsiegujacego = getEmailByUserName(hLoginKsiegujacego);
		qadHModel.setEmailKsiegujacego(hEmeilKsiegujacego);
		
		String hWaluta = (String) contextMap.get("waluta");
		qadHModel.setWaluta(hWaluta);
		
		// Each amount must be a Double or null. An Integer or String in the context throws
		// ClassCastException, while null passes through as null.
		Double hkwotaNettoWWalucie = (Double) contextMap.get("kwota_netto_w_walucie");
		qadHModel.setWartoscNettoWWalucie(hkwotaNettoWWalucie);
		
		Double hkwotaBruttoWWalucie = (Double) contextMap.get("kwota_brutto_w_walucie");
		qadHModel.setWartoscBruttoWWalucie(hkwotaBruttoWWalucie);
		
		Double hsumaKwotyVAT = (Double) contextMap.get("suma_kwoty_vat");
		qadHModel.setWartoscVatWPLN(hsumaKwotyVAT);
		
		Double hKursWaluty = (Double) contextMap.get("kurs_waluty");
		qadHModel.setKursWaluty(hKursWaluty);
		
		String hMPP = (String) contextMap.get("mpp");
		Boolean hCzyMPP = StringUtils.equals(hMPP, "TAK");
		qadHModel.setCzyMetodaPodzielonejPlatnosci(hCzyMPP);
		
		String hSplitPayment = (String) contextMap.get("split_payment");
		Boolean hCzySplitPayment = StringUtils.equals(hSplitPayment, "TAK");
		qadHModel.setCzySplitPayment(hCzySplitPayment);
		
		String hBedzieKorekta = (String) contextMap.get("bedzie_korekta");
		Boolean hCzyBedzieKorekta = StringUtils.equals(hBedzieKorekta, "TAK");
		qadHModel.setCzyBedzieKorekta(hCzyBedzieKorekta);
		
		Double hDoZaplatyWWalucie = (Double) contextMap.get("do_zaplaty_w_walucie");
		qadHModel.setWartoscDoZaplatyWWalucie(hDoZaplatyWWalucie);
		
		Double hKwotaSporna = (Double) contextMap.get("kwota_sporna");
		qadHModel.setKwotaSporna(hKwotaSporna);
		
		Double hKwotaZaplacona = (Double) contextMap.get("kwota_zaplacona");
		qadHModel.setWartoscZaplacona(hKwotaZaplacona);
		
		// Every save or update resets the export status to ACT and the payment and decree statuses
		// to NA, whatever the header held before.
		qadHModel.setStatusDoQAD("ACT");
		qadHModel.setStatusPlatnosciQAD("NA");
		qadHModel.setStatusDekretacjiQAD("NA");
		qadHModel.setDataWpisu(Timestamp.valueOf(LocalDateTime.now()));
	}

	/**
	 * Never returns null: an empty string stands for an unknown user or a missing address.
	 */
	private String getEmailByUserName(String hLoginKsiegujacego) {
		String email = "";
		
		User user = userService.getUser(hLoginKsiegujacego);
		
		// An address of only spaces also counts as missing, so the result is "".
		if(user != null && StringUtils.isNotBlank(user.getEmail()))
			email = user.getEmail();
		
		return email;
			
	}
}
