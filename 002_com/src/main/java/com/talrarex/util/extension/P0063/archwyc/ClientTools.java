/*
 * Holds two static helpers. One turns archive documents into flat string maps with the keys the
 * data chooser reads. The other parses yyyy-MM-dd text into a Date for index searches.
 */
package com.talrarex.util.extension.P0063.archwyc;

import com.valdador.pwfl.archive.WfDocument;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientTools {
	/**
	 * Shared by every caller, so it is only used inside the synchronized block below.
	 */
	private static final SimpleDateFormat MPM_DATE_FORMAT = 
            new SimpleDateFormat("yyyy-MM-dd");
		
	public static List<Map<String,String>> convertExtractDocumentToDCResultList(List<WfDocument> documents){
		List<Map<String,String>> result = new ArrayList<Map<String,String>>();
		Map<String,String> record;
		
		for(WfDocument wfDocument: documents){
			record = new HashMap<String, String>();

			record.put("numer_rachunku", wfDocument.getIndexByName("Numer rachunku").getValue().toString());
			record.put("numer_wlasny_wyciagu", wfDocument.getIndexByName("Numer własny wyciągu").getValue().toString());
			// The own number is stored a second time under this key, which is the key the
			// own-number filter and sort read.
			record.put("numer_wlasny_wyciagu_li", wfDocument.getIndexByName("Numer własny wyciągu").getValue().toString());
			record.put("data_wyciagu", wfDocument.getIndexByName("Data wyciągu").getValue().toString());
			record.put("numer_rachunku_opis", wfDocument.getIndexByName("Numer rachunku opis").getValue().toString());
			
			result.add(record);
		}
		
		return result;
	}
	
	public static Date convertDateFromStringToDate(String sDate) throws ParseException{
		// SimpleDateFormat keeps parse state inside the instance, so parsing locks on the shared
		// formatter. Text not in yyyy-MM-dd form raises ParseException to the caller.
		synchronized (MPM_DATE_FORMAT) {
			return MPM_DATE_FORMAT.parse(sDate);
		}
	}
}
