package com.talrarex.util.extension.P0063.archwyc;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.search.IndexFilter;
import com.valdador.pwfl.archive.search.SimpleIndexFilter;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Krótka instrukcja
 * klasa ActualNoGeter robi trochę rzeczy za jednym pstryknięciem
 * Pobiera z zasobów archiwum wyciągi, filtruje je pod kątem tych, których
 * indeks Numer własny wyciągu zawiera część stringa
 * przesłaną przez variable sNoPart.   Tworzymy obiekt klasy ActualNoGeter przekazując 
 * konstruktorowi<br>
 * sNoPart - część numeru wyciągu do wyszukania, iStart - numer rekordu od którego
 * chcemy pobierać, iLimit - liczba rekordów jakie chcemy pobierać<br>
 * Wywołujemy metodę OBIEKTU<br>
 * public List<Map<String,String>> getFilterAndSortedNoRecords()<br>
 * która zwraca listę rekordów w postaci mapowania<br>
 * size - liczba rekordów po filtracji
 *  
 *  przykład użycia, zobacz klasę: DCNumerWlasnyWyciagu
 * */

public class ActualNoGeter {
	/**
	 * sNoPart must not be null, because filterByNo calls toUpperCase on it.
	 */
	String sNoPart;
	int iStart;
	int iLimit;
	int size;
	
	public ActualNoGeter(String sNoPart,int iStart,int iLimit) {
		this.sNoPart = sNoPart;
		this.iStart = iStart;
		this.iLimit = iLimit;
	}
		
	/*
	 * Metoda wywołująca wszystkie funkcje filtracji i zwraca w postaci mapowania
	 * przefiltrowane rekordy dotyczące archiwum
	 * */
	public List<Map<String,String>> getFilterAndSortedNoRecords(){
		// Every archived statement is loaded, and the filtering by sNoPart happens in memory
		// afterwards, so the work grows with the whole archive.
		List<WfDocument> resultDocumentList = getRecordFromActualDocumuents();
		List<Map<String,String>> result = ClientTools.convertExtractDocumentToDCResultList(resultDocumentList);
		result = filterByNo(result);
		
		// size is taken after filtering but before paging, so it is the total number of matches,
		// not the length of the returned page.
		size = result.size();
		// Sorting comes before paging, so pages follow one overall order.
		result = DCInternalDB.sortMapping(result, "numer_wlasny_wyciagu_li");
		
		result = DCInternalDB.correctData(result, iStart, iLimit, size);
		return result;
	}
	
	/*
	 * funkcja filtruje numery własne pod kątem tego czy zawierają część stringa przekazaną
	 * w zmiennej sNoPart
	 * 
	 * */
	private List<Map<String,String>> filterByNo(List<Map<String,String>> noFiltrData){
		List<Map<String,String>> result = new ArrayList<Map<String,String>>();
		
		// Only the query is trimmed. Stored numbers are compared untrimmed and case-insensitively.
		// An empty query matches every record, since indexOf("") is 0.
		String sNoPartUpper = sNoPart.toUpperCase().trim();
		for(Map<String, String> record: noFiltrData){
			String sOwnNo = record.get("numer_wlasny_wyciagu_li").toUpperCase();
			if(sOwnNo.indexOf(sNoPartUpper)>-1){
				result.add(record);
			}
		}
		return result;
	}
	
	

	/*
	 * Metoda pobiera tylko te rekordy archwium, które spełniają warunki 
	 * ze stanem zarchiwizowany oraz rodzaj dokumentu wyciąg
	 * */
	private List<WfDocument> getRecordFromActualDocumuents(){
		
		Map<String, Long> mapIndexesNameToId = ClientDocumentTools.getMapIndexesNameToId("Wyciągi");
		List<IndexFilter> filters = new ArrayList<IndexFilter>();
		// Index ids are looked up by name, so these names must match the "Wyciągi" class
		// definition exactly.
		filters.add(new SimpleIndexFilter(mapIndexesNameToId.get("Status dokumentu"), "Zarchiwizowany"));
		filters.add(new SimpleIndexFilter(mapIndexesNameToId.get("Rodzaj dokumentu"), "Wyciąg"));

		List<Sorter> sorters = new ArrayList<Sorter>();
		DocumentFinder documentFinder = FinderFactory.getDocumentFinder();
		final DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();
		DocumentClass documentClass = documentClassService.getDocumentClass("Wyciągi",new String[] { "indexes" });
		// Fetches up to 10000000 documents from offset 0 in one call, with no sorters.
		CountedResult<WfDocument> findDocuments = documentFinder.findByIndexes(documentClass.getId(), filters, sorters, 0, 10000000);
		return findDocuments.getData();
	}
}
