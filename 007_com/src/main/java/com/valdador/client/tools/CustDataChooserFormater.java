package com.valdador.client.tools;

import com.valdador.util.extension.P9001.tools.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Filters, sorts and pages an in-memory list of chooser records by the typed search text.
 */
public class CustDataChooserFormater {
	
	private static Logger log = Logger.getLogger(CustDataChooserFormater.class);
	
	private String sDCKeyValueUpper;
	private List<String> fieldsFilterByFieldValue;
	private String sSortColumnName;
	private int nStartItem;
	private int nLimit;
	private int size;
	

	public CustDataChooserFormater(String sDCKeyValue, List<String> fieldsFilterByFieldValue, String sSortColumnName, 
			int nStartItem, int nLimit) {

		// The key is kept upper-case so matching ignores case. setDCKeyValueFromCriteria replaces
		// it with the typed query.
		this.sDCKeyValueUpper = sDCKeyValue.toUpperCase();

		this.fieldsFilterByFieldValue = fieldsFilterByFieldValue;

		this.sSortColumnName = sSortColumnName;

		this.nStartItem = nStartItem;

		this.nLimit = nLimit;	
	}
	
	public void setDCKeyValueFromCriteria(Map<String, String> mCriteria) {
		
		this.sDCKeyValueUpper = (mCriteria.get("GetDataChooserContentServlet_parameter_query")).toUpperCase();
	   
	}
	
	
	public int getLastSearchSize() {
		
		return this.size;
	}

	
	public List<Map<String, String>> formatDataChooserData(List<Map<String, String>> dataToFormat) {

		try
		{	
			this.size = dataToFormat.size(); //ile rekordow wykryl przed filtrowaniem
			
			List<Map<String, String>> result = new ArrayList<Map<String, String>>(); //deklaruje liste pod nowe rekordy
			
			result = this.filterByDCKeyValue(dataToFormat);//wyfiltruj rekruty wyglÄ…dajÄ…ce jak wpisana wartoÅ›c
			
			// size is the count after filtering but before paging. Example: 40 records, 12 match,
			// limit 10 gives 10 returned and size 12.
			this.size = result.size(); //zmierz jeszcze raz ile po przefiltrowaniu
	
			result = Tools.sortMapping(result, sSortColumnName);
	
			// Paging comes last, so it applies to the filtered and sorted list.
			result = Tools.correctData(result, nStartItem, nLimit, this.size);
			
			return result;
			
		} catch(Exception ex) {
			
			log.error("Nie powiodlo sie formatowanie rekordow DC");
			
			log.error(ex.getMessage(), ex);
			
			// On any exception the input comes back unfiltered and unpaged, and size keeps its
			// last value.
			return dataToFormat;
		}
	}
	
	
	
	
	private List<Map<String, String>>filterByDCKeyValue(List<Map<String, String>> recordsToFilter) {
		
		boolean isEmptyDCKeyValue = sDCKeyValueUpper == null || sDCKeyValueUpper.isEmpty();

		// A null or empty key keeps every record.
		if (isEmptyDCKeyValue) return recordsToFilter; 

		List<Map<String, String>> result = new ArrayList<Map<String, String>>();

		for(Map<String, String> record : recordsToFilter){  //przeszukujemy rekordy wobec shasÅ‚a
			
			boolean addRecord = checkAddRecord(record);

			if (addRecord) {
			
				result.add(record); //dodajemy rekord do wyniÃ³w
			}
		}

		return result;
	}




	private boolean checkAddRecord(Map<String, String> record) {
		
		boolean result = false;

		// A record passes if any listed field contains the key, e.g. key "SP" matches "Spółka A".
		// A listed field that is null or missing from the record does not match.
		for(String filterFieldName: fieldsFilterByFieldValue){ //przeszukujemy wiersz wedug wpisanej wardoÅ›ci kluczowej w rekordzie DCVALUE

			String valueFormRecord = record.get(filterFieldName);

			if (valueFormRecord == null) continue;

			String valueFormRecordUpper = valueFormRecord.toUpperCase();

			if(valueFormRecordUpper.indexOf(this.sDCKeyValueUpper) > -1) //jesli psuje w ktorymÅ› z Fpol
			{ //wartoÅ›c odfiltrowania
				
				result = true;
				break;
			}
		}
		return result;
	}

}
