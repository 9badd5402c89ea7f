package com.valdador.client.processes.faktury;

import com.kuroko.zaraki.WebServiceStub;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import javax.xml.ws.BindingProvider;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

/**
 * Workflow step that sends an invoice's contractor, number, dates and gross amount from the
 * activity context to a SOAP service through WebServiceStub.insertData. It sets the output
 * parameter to "tak" or "nie" from the boolean result, and saves a process comment when the result
 * is false. Exceptions from the call or from parsing the context values are logged at debug level
 * and rethrown.
 */
public class AIntegracjaZAplikacjaWebowa {
		private static final String REQUEST_TIMEOUT = "com.sun.xml.ws.request.timeout";
		private static Logger log = Logger.getLogger(AIntegracjaZAplikacjaWebowa.class);
		
		public static ActivityService ActivityService = ServiceFactory.getActivityService();
		public static CommentService commentService	= ServiceFactory.getCommentService();
	
		public static void execute (AppParameter processId, AppParameter activityId, 
				AppParameter o_integracja_z_aplikacja) throws Exception{
			log.info("********************AIntegracjaZAplikacjaWebowa");
			
			String sProcessId = (String) processId.the_value;
			String sActivityId = (String) activityId.the_value;
		
		//@@@ Prepare
			ActivityService activityService = ServiceFactory.getActivityService();
			// Read outside the try block, so failures here propagate without the log message in
			// the catch below.
			Map<String, Object> context = activityService.getActivityContext(sProcessId, sActivityId);
			
		try {	
			//@@@ WebService
			WebServiceStub client = new WebServiceStub();
			Map<String, Object> requestContext = ((BindingProvider) client).getRequestContext();
			// Same timeout handling as the export step: 3000 unless webservice.timeout holds an
			// integer.
			Object timeout = 3000;
			try {
				Object property = org.enhydra.shark.Shark.getInstance().getProperties().get("webservice.timeout");
				if (property != null) {
					timeout = Integer.valueOf(property.toString().trim());
				}
			} catch (Exception e) {
				log.debug("Bład oczyty parametru timeout", e);
			}
			log.debug("REQUEST_TIMEOUT set:" + timeout);
			requestContext.put(REQUEST_TIMEOUT, timeout);
			
			WebServiceStub.InsertData insertData = new WebServiceStub.InsertData();
			//Przygotowanie parametrów
			String kontrahent =	Objects.toString(context.get("kontrahent"), null);
			String adres_kontrahenta = Objects.toString(context.get("adres_kontrahenta"), null);
			String nip_kontrahenta = Objects.toString(context.get("nip_kontrahenta"), null);
			String numer_faktury = Objects.toString(context.get("numer_faktury"), null);
			// Both dates must be year-month-day text; a null value throws NullPointerException and
			// non-digit fields throw NumberFormatException.
			String data_wystawienia_dokume = (String) context.get("data_wystawienia_dokume");
			// Calendar.getInstance starts at the current moment, and set(year, month, date)
			// changes only the date fields, so the time of day sent is when this step ran.
			Calendar C_data_wystawienia_dokume = Calendar.getInstance();
			int year = Integer.parseInt(data_wystawienia_dokume.substring(0, 4));
			int month = Integer.parseInt(data_wystawienia_dokume.substring(5, 7));
			int date = Integer.parseInt(data_wystawienia_dokume.substring(8, 10));
			// Miesiące w Calendar liczone są od 0
			C_data_wystawienia_dokume.set (year, month - 1,date);	
			String data_wplyniecia_dokumen = (String) context.get("data_wplyniecia_dokumen");
			Calendar C_data_wplyniecia_dokumen = Calendar.getInstance();	
			int yearWplyniecia = Integer.parseInt(data_wplyniecia_dokumen.substring(0, 4));
			int monthWplyniecia = Integer.parseInt(data_wplyniecia_dokumen.substring(5, 7));
			int dateWplyniecia = Integer.parseInt(data_wplyniecia_dokumen.substring(8, 10));
			C_data_wplyniecia_dokumen.set (yearWplyniecia, monthWplyniecia - 1,dateWplyniecia);
			// kwota_brutto must be stored as a Double. BigDecimal.valueOf(double) uses the
			// shortest decimal text of the value, so 0.1 stays 0.1.
			Double kwota_brutto = (Double) context.get("kwota_brutto");
			// A missing amount throws NullPointerException here, before anything is sent.
			BigDecimal BD_kwota_brutto = BigDecimal.valueOf(kwota_brutto.doubleValue());
			
			//Ustawianie parametrów dla webservice
			insertData.setNazwa_kontrahenta(kontrahent);
			insertData.setAdres_kontrahenta(adres_kontrahenta);
			insertData.setNip(nip_kontrahenta);
			insertData.setNr_faktury(numer_faktury);
			insertData.setData_wystawienia(C_data_wystawienia_dokume);
			insertData.setData_wplyniecia(C_data_wplyniecia_dokumen);
			insertData.setKwota_brutto(BD_kwota_brutto);
						
			WebServiceStub.InsertDataResponse response = client.insertData(insertData);
			
			
			boolean InsertDataResult = response.getInsertDataResult();
			log.debug("InsertDataResult: "+InsertDataResult);
			
			//@@@Komentarz
			Comment comment = new Comment();
			comment.setActivityId(sActivityId);
			comment.setProcessId(sProcessId);
			comment.setTimestamp(new Date().getTime());
			comment.setUserId("admin");
			
			if (InsertDataResult) {
				o_integracja_z_aplikacja.the_value = "tak";
				log.debug("Udana Integracja z aplikacją webową ;) ");
				
			}else{
				o_integracja_z_aplikacja.the_value = "nie";
				log.debug("nieudana Integracja z aplikacją webową");
				comment.setComment("Błąd podczas integracji z aplikacją webową ");
				commentService.createComment(comment);				
			}
		}catch (Exception e) {
			// Catches failures from parsing and from the service call alike; both are rethrown to
			// the workflow engine.
			log.debug("Nieudana Integracja z aplikacją webową");
			log.debug(e.getMessage(), e);
			throw e;
		}
	}
}
