/*
 * Workflow step that turns an invoice activity's context into semicolon-separated import rows. It
 * writes one header row plus one or two rows per amount entry, appends them to a timestamp-named
 * CSV file under EXACT_PATH, and then sends the same text to a SOAP import service through
 * WebServiceStub. Alongside the file it sends parallel OPEX, CAPEX and delivery-date lists, plus
 * the reporting date and company code. When the first result element is "true", the returned
 * document number, today's date and a status go into the output parameters; otherwise an error
 * status and a process comment are stored. After a returned response the file is deleted, and a
 * failed import then raises a RuntimeException. Exceptions thrown earlier propagate and leave any
 * written file in place.
 */
package com.valdador.client.processes.faktury;

import com.kuroko.obieg.WebServiceStub;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.activation.DataHandler;
import javax.xml.ws.BindingProvider;

import org.apache.axiom.attachments.ByteArrayDataSource;
import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class AExportFakturToCsv {
	private static final String REQUEST_TIMEOUT = "com.sun.xml.ws.request.timeout";
	private static Logger log = Logger.getLogger(AExportFakturToCsv.class);	
	/**
	 * Read once at class load. It is concatenated directly with the file name, so it must end with
	 * a path separator.
	 */
	public static String EXACT_PATH	= Shark.getInstance().getProperties().getProperty("EXACT_PATH");
	public static ActivityService ActivityService = ServiceFactory.getActivityService();
	public static CommentService commentService	= ServiceFactory.getCommentService();
	public static ProcessService processService = ServiceFactory.getProcessService();
		
	public static void execute (AppParameter processId, AppParameter activityId, AppParameter o_nr_dowodu_ksiegowania, 
			AppParameter o_data_ksiegowania, AppParameter o_status_faktury_w_proces) throws Exception {
		log.info("********************AExportFakturToCsv");
				
		Date today = new Date();
	    // The hour, minute, second and millisecond fields are single letters, so they are not
	    // zero-padded and the name length varies.
	    SimpleDateFormat fileNameF = new SimpleDateFormat("YYYYMMddHmsS");
	    String fileName = "EXACT_export_" + fileNameF.format(today) + ".csv";
	    // Built before the null check below, which throws before anything is written when
	    // EXACT_PATH is null.
	    File file = new File(EXACT_PATH + fileName);
	
	    String sProcessId = (String) processId.the_value;
		String sActivityId = (String) activityId.the_value;
		log.debug("sProcessId: " + sProcessId);
		log.debug("sActivityId: " + sActivityId);
	
		if (EXACT_PATH == null) {
		    log.debug("Brak zdefiniowanej ścieżki dla EXACT w pliku konfiguracyjnym Shark");
		    throw new IllegalStateException("Brak zdefiniowanej ścieżki dla EXACT w pliku konfiguracyjnym Shark");
		}
				  
		ActivityService activityService = ServiceFactory.getActivityService();
		Map<String, Object> context = activityService.getActivityContext(sProcessId, sActivityId);
		
		// CSV row number: the header row is 0, item rows start at 1, and each VAT row takes the
		// next number.
		int lp = 0;
		
		//@@@ Parametry tylko do obsługi z pliku CSV
		String dziennik = String.valueOf(context.get("dziennik"));
		// Expected as year-month-day text: characters 0-3 are the year, 5-6 the month and 8-9 the
		// day. A null or non-String value throws here or at the substring calls.
		String F_data_raportowania = (String) context.get("data_raportowania");	
		String miesiac = F_data_raportowania.substring(5, 7);
		String rok = F_data_raportowania.substring(0, 4);	
		String opis_faktury = String.valueOf(context.get("opis_faktury")); 
		
		String F_opis_pozycji = String.valueOf(context.get("opis_pozycji")); 
		// The limit of -1 keeps trailing empty entries, so "a;;" gives three entries and index i
		// stays aligned with the other per-row lists.
		String[] opis_pozycji= F_opis_pozycji.split(";", -1 );
		
		String data_wystawienia = "";
		String data_wystawienia_dokume = String.valueOf(context.get("data_wystawienia_dokume"));
		try {
			// The date is reordered to day, month, year only when the text has at least 10
			// characters. Otherwise data_wystawienia stays empty, including when the key is
			// missing and the text is "null".
			if (data_wystawienia_dokume.length() > 9){
			data_wystawienia = data_wystawienia_dokume.substring(8, 10) + data_wystawienia_dokume.substring(5, 7)+ data_wystawienia_dokume.substring(0, 4);
			log.debug("data_wystawienia: " + data_wystawienia);
			}
		} catch (Exception e) {
			log.debug("Brak data_wystawienia_dokume");
		}
		
		//@@@ Parametry do rozbijania w zależności od ilości wierszy
		String F_konto_ksiegowe = String.valueOf(context.get("konto_ksiegowe"));
		String[] konto_ksiegowe = F_konto_ksiegowe.split(";", -1 );
	
		String numer_kontrahenta = String.valueOf(context.get("numer_kontrahenta"));
		// Amounts are sent with a decimal comma, so every point is replaced.
		String kwota_brutto = String.valueOf(context.get("kwota_brutto")).replace(".", ",");
		
		String kwota_netto_dekret =	String.valueOf(context.get("kwota_netto_dekret")).replace(".", ",");
		
		double dKwotaBrutto = 0.00;
		double dStawkaVat   = 0.00;
		double dKwotaVat    = 0.00;
		String sKwotaVat    = "";	

		double dKwotaNetto  = 0.00;
		String sKwotaNetto  = "";		
		
		String waluta = String.valueOf(context.get("waluta"));
		String kurs_waluty = String.valueOf(context.get("kurs_waluty"));
		log.debug("kurs_waluty: " + kurs_waluty);
		log.debug("kurs_waluty: " + kurs_waluty);
		kurs_waluty = kurs_waluty.replace(".",",");
		log.debug("kurs_waluty: " + kurs_waluty);
		
		String F_data_dostawy = (String) context.get("data_dostawy");	
		String[]T_data_dostawy = F_data_dostawy.split(";", -1 );
		// Zmiana daty z formatu RRRR-MM-DD na DDMMRRRR
		String[] data_dostawy = new String[T_data_dostawy.length];
		
		// Each delivery date is reordered to ddMMyyyy. An entry shorter than 10 characters throws
		// StringIndexOutOfBoundsException before the file is opened.
		for (int i = 0; i < T_data_dostawy.length; i++) 
		{
			data_dostawy[i] = T_data_dostawy[i].substring(8, 10) + T_data_dostawy[i].substring(5, 7)+ T_data_dostawy[i].substring(0, 4);
		}

		String data_raportowania = F_data_raportowania.substring(8, 10) + F_data_raportowania.substring(5, 7)+ F_data_raportowania.substring(0, 4);
			
		String F_kod_vat = String.valueOf(context.get("kod_vat"));
		String[] kod_vat = F_kod_vat.split(";", -1 );
		String stawka_vat =	String.valueOf(context.get("stawka_vat"));
		
		String numer_faktury = String.valueOf(context.get("numer_faktury"));
		
		String F_numer_mpk =	String.valueOf(context.get("numer_mpk"));
		String[] numer_mpk = F_numer_mpk.split(";", -1 );
		String F_konto =	String.valueOf(context.get("konto"));
		String[] konto = F_konto.split(";", -1 );
		
		String data_platnosci = String.valueOf(context.get("data_platnosci"));
		String nr_konta_bankowego = String.valueOf(context.get("nr_konta_bankowego"));
		String warunek_platnosci = String.valueOf(context.get("warunek_platnosci"));
		
		String F_Opex =	(String) context.get("opex");
		String[] opex = F_Opex.split(";", -1 );
		String sOpex  = "";

		String F_Capex =	(String) context.get("kod_capex");
		String[] capex = F_Capex.split(";", -1 );
		String sCapex  = "";
		
		String sDataDostawy = "";
		
		//@@@ Zapis do pliku csv
		FileWriter fw = null;
		BufferedWriter bw = null;
		String text = null;
		String encoded = null;
		
		try {
			// Opened in append mode, so an existing file of the same name keeps its content and
			// the new rows go after it.
			fw = new FileWriter(file, true);
			bw = new BufferedWriter(fw);
						
			// The delivery-date list starts with the first date, unconverted, for the header row;
			// each item row then adds one more entry.
			sDataDostawy = T_data_dostawy[0]; 
			// The header row carries the whole-invoice gross amount and the payment fields; item
			// rows below carry per-line net and VAT amounts.
			text =  "0" + ";I;" + dziennik + ";" + miesiac + 
					";" + rok + ";;" + opis_faktury + ";" + data_wystawienia + ";;;" + 
					numer_kontrahenta + ";;" + kwota_brutto + ";;" + waluta + ";;B;0,00;;" + 
					data_raportowania + ";;;;" + numer_faktury + 
					";;;;;;;;N;;;;;;;;;" + data_platnosci + 
					";" + nr_konta_bankowego + ";" + warunek_platnosci + ";\n";
					
			int i = 0;
			
			// Item rows are skipped only for an empty string. A missing key becomes the text null,
			// which fails in parseDouble below.
			if (kwota_netto_dekret.length() > 0 )
			{ 			
				// Each entry is parsed as a gross amount from which VAT is extracted. The rate,
				// OPEX, CAPEX, description, account, VAT code, MPK and konto lists need at least
				// as many entries as there are amounts, or indexing with i throws.
				for (String sKwotaBrutto : kwota_netto_dekret.split(";", -1)) {
					lp+=1;
					
					dKwotaBrutto 	= Double.parseDouble(sKwotaBrutto.replaceAll(",", "."));
					dStawkaVat      = Double.parseDouble(stawka_vat.split(";", -1 )[i].replaceAll(",", "."));
					// VAT is taken out of the gross amount and rounded to cents: 123.00 at a rate
					// of 23 gives 123*23/123 = 23.00 VAT and 100.00 net.
					dKwotaVat       = Math.round((dKwotaBrutto * dStawkaVat / (100.00 + dStawkaVat)) * 100.00) / 100.00;
					dKwotaNetto     = Math.round((dKwotaBrutto - dKwotaVat) * 100.00) / 100.00;

					// String.format uses the JVM default locale; its decimal point becomes the CSV's comma.
					sKwotaVat = String.format("%.2f", dKwotaVat).replace(".", ",");
					sKwotaNetto = String.format("%.2f", dKwotaNetto).replace(".", ",");
					
					log.debug("dKwotaBrutto: " + dKwotaBrutto+" dStawkaVat: "+dStawkaVat+" sKwotaVat: "+sKwotaVat+" sKwotaNetto: "+sKwotaNetto); 					

					// One OPEX, CAPEX and delivery-date entry is added for each row written,
					// keeping those lists in step with the CSV rows.
					sOpex = sOpex + ";" + opex[i];
					sCapex = sCapex + ";" + capex[i];					
					sDataDostawy = sDataDostawy + ";" + T_data_dostawy[i];
					
					text += ""      + lp + ";I;" + dziennik + ";" + miesiac + ";" + rok + ";;" 
									+ opis_pozycji[i] + ";" + data_wystawienia + ";" 
									+ konto_ksiegowe[i] + ";;" + numer_kontrahenta + ";;" 
									+ sKwotaNetto + ";;" 
									+ waluta + ";" + kurs_waluty + ";;;" + data_dostawy[i] + ";;" 
									+ kod_vat[i] + ";" + sKwotaVat + ";;;;;" + numer_mpk[i] + ";" 
									+ konto[i] + ";0,00;;;T;;;;;;;;;" + data_platnosci
									+ ";" + nr_konta_bankowego + ";" + warunek_platnosci + ";\n";

					// The row number advances a second time even when no VAT row follows, so two
					// zero-rate amounts get rows 1 and 3.
					lp+=1;
					// A separate VAT row is written only for a non-zero rate; its amount column
					// holds the VAT amount rather than the net amount.
					if (dStawkaVat != 0.0)
					{
						sOpex = sOpex + ";" + opex[i];
						sCapex = sCapex + ";" + capex[i];					
						sDataDostawy = sDataDostawy + ";" + T_data_dostawy[i];
						
						text += ""      + lp + ";I;" + dziennik + ";" + miesiac + ";" + rok + ";;" 
										+ opis_pozycji[i] + ";" + data_wystawienia + ";223000;;" + numer_kontrahenta + ";;" + sKwotaVat + ";;" 
										+ waluta + ";" + kurs_waluty + ";;;" + data_dostawy[i] + ";;" 
										+ kod_vat[i] + ";" + sKwotaVat + ";;;;;" + numer_mpk[i] + ";" 
										+ konto[i] + ";0,00;;;T;;;;;;;;;" + data_platnosci
										+ ";" + nr_konta_bankowego + ";" + warunek_platnosci + ";\n";						
					}
					
					i++;
				}
			}
			encoded = text;
				if(file.isFile()){
					log.info("File " + file.getAbsolutePath() + " exist");
				}else{
					log.info("File " + file.getAbsolutePath() + " do not exist");
					file = new File(EXACT_PATH + fileName);
				}
			// All rows are written in one append; closing the BufferedWriter in the finally block
			// flushes them to the file.
			bw.append(encoded);
			log.debug(encoded);
		}catch (Exception e) {
			log.error(e.getMessage(), e);
			throw e;
		}finally {
			if (bw != null) {
				bw.close();
			}
			if (fw != null) {
				fw.close();
			}
		}
	
		Boolean result = false;
		try {
						
			//@@@ WebService
			WebServiceStub client = new WebServiceStub();
			WebServiceStub.RunImport runImport = new WebServiceStub.RunImport();
			Map<String, Object> requestContext = ((BindingProvider) client).getRequestContext();
			// The default of 3000 is used unless the Shark property webservice.timeout is set. The
			// property's text is passed on as an Integer, as JAX-WS expects.
			Object timeout = 3000;
			try {
				Object property = Shark.getInstance().getProperties().get("webservice.timeout");
				if (property != null) {
					timeout = Integer.valueOf(property.toString().trim());
				}
			} catch (Exception e) {
				log.debug("Bład oczyty parametru timeout", e);
			}
			log.debug("REQUEST_TIMEOUT set:" + timeout);
			requestContext.put(REQUEST_TIMEOUT, timeout);
							
			// getBytes uses the platform default charset to encode the text sent as the document.
			DataHandler	fileBase64 = new DataHandler (new ByteArrayDataSource ((encoded).getBytes()));
						
			// Each list began empty and grew by ";" + value per row, so splitting yields a leading
			// empty entry for the header row. For example, one amount with VAT gives ";o;o", which
			// becomes ["", "o", "o"]: three entries for rows 0, 1 and 2.
			String[] tOpex = sOpex.split(";", -1 );	
			WebServiceStub.ArrayOfString aOpex = new WebServiceStub.ArrayOfString();
			aOpex.setString(tOpex);
						
			String[] tCapex = sCapex.split(";", -1 );	
			WebServiceStub.ArrayOfString aCapex = new WebServiceStub.ArrayOfString();
			aCapex.setString(tCapex);			

			String[] tDataDostawy = sDataDostawy.split(";", -1 );	
			WebServiceStub.ArrayOfString aDataDostawy = new WebServiceStub.ArrayOfString();
			aDataDostawy.setString(tDataDostawy);			
			
			// A missing company code is sent as the text null.
			String Sspolka_kod = String.valueOf(context.get("spolka_kod")); 
			
			log.debug("sOpex: " + sOpex);
			log.debug("sCapex: " + sCapex);
			log.debug("sDataDostawy: " + sDataDostawy);
			log.debug("Sspolka_kod: " + Sspolka_kod);
						
			runImport.setDocbinaryarray(fileBase64);
			runImport.setDocname(fileName);
			runImport.setOpex(aOpex);	
			runImport.setCapex(aCapex);			
			runImport.setData_dostawy(aDataDostawy);
			runImport.setData_raportowania(F_data_raportowania);
			runImport.setKod_spolki(Sspolka_kod);
			
			WebServiceStub.RunImportResponse response = client.runImport(runImport);
			
			WebServiceStub.ArrayOfString ImportResult = response.getRunImportResult();
			// The result is read as at least three entries: [0] success flag, [1] document number,
			// [2] error text. A shorter array throws here, and the file is kept.
			String[] sImportResult = ImportResult.getString();		
			log.debug("response 0: " + sImportResult[0]);
			log.debug("response 1: " + sImportResult[1]);
			log.debug("response 2: " + sImportResult[2]);

			log.debug("Poprawne połączenie z WebService ");
			
			//@@@Komentarz
			Comment comment = new Comment();
			comment.setActivityId(sActivityId);
			comment.setProcessId(sProcessId);
			comment.setTimestamp(new Date().getTime());
			comment.setUserId("admin");
			
			if (sImportResult[0].equals("true")){ 
				//@@@Parametry
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				// Uses the time captured when the step began, not the time the response arrived.
				String dzis = format.format(today);
				o_nr_dowodu_ksiegowania.the_value = sImportResult[1];
				o_data_ksiegowania.the_value = dzis;
				o_status_faktury_w_proces.the_value = "Zaksięgowana";
				log.debug("Udany export do Exact ;) ");
				result = true;
			} else { //Parametry - nie udalo sie
				o_status_faktury_w_proces.the_value = "błąd eksportu do Exact";
				log.debug("Błąd podczas eksportu do Exact: " + sImportResult[2]);
				//@@@Komentarz
				comment.setComment("Błąd podczas eksportu do Exact: " + sImportResult[2]);
				commentService.createComment(comment);
				result = false;
			}			
		} catch (Exception e) {
			log.debug(e.getMessage(), e);
			throw e;
		}
		// Reached after either outcome of a returned response, so the file is removed before a
		// failed import is raised.
		file.delete();
		log.debug("Plik został usunięty");
		if(!result){
			throw new RuntimeException("Błąd podczas eksportu do Exact - nieudane księgowanie");
		}
	}
}
