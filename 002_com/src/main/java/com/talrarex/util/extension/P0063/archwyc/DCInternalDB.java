package com.talrarex.util.extension.P0063.archwyc;

import com.talrarex.util.virtualtables.Record;
import com.talrarex.util.virtualtables.VColumn;
import com.talrarex.util.virtualtables.VRecord;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class DCInternalDB {
	
	/**
	 * Per thread. It holds the match count from this thread's last call and is read back right
	 * after getDataChooserResult.
	 */
	public static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	public static Logger log = Logger.getLogger(DCInternalDB.class);

	/**
	 * Metoda zwraca dane do DataChoosera.
	 * 
	 * W resultRecords zwracany jest rezultat zapytania, tzn w przypadku kiedy
	 * wprowadzono w filterze "pa", oraz w tabeli istnieją rekordy o nazwie
	 * "Parasol" oraz „Kubek”, to zwrócony zostanie rekord „Parasol”.
	 * 
	 * @param nStartItem
	 *            - kolejny z kolei rekord od którego zaczną się pojawiać wyniki
	 *            po wykonaniu zapytania.
	 * @param nLimit
	 *            - dodatnia liczba, określająca ile rekordów (wyników
	 *            zapytania) ma się pojawić w datachooserze
	 * @param sOrderProperty
	 *            - nieużywane, wyniki są sortowane po pierwszej kolumnie z dcKeyColumn.
	 * @param sOrder
	 *            - nieużywane.
	 * @param mCriteria
	 *            - mapa zawierająca wartości wpisane przez użytkownika w
	 *            datachooserze.
	 * @param mCustomKeys
	 *            - mapa zawierająca pary klucz-wartość, która służy kluczowi
	 *            zależnemu do pobrania jego zawartości.
	 * @param internalOptions
	 *            - opcje: dcTableName - nazwa tabeli wewnętrznej bazy,
	 *            dcKeyColumn - nazwy kolumn oddzielone przecinkami, pierwsza
	 *            z nich jest kolumną klucza.
	 * @return - lista rekordów (map), które mają zostać pokazane użytkownikowi
	 *         po wykonaniu zapytania.
	 */
	public static List<Map<String, String>> getDataChooserResult(
			int nStartItem, int nLimit, String sOrderProperty, String sOrder,
			Map<String, String> mCriteria, Map<String, String> mCustomKeys,
			Map<String,String> internalOptions) {
		log.debug("Pobieram dane z weewnetrznej bd z tabeli: "
						+ internalOptions.get("dcTableName") + " i dckey o wartości: "
						+ mCustomKeys.get(""));
		List<Map<String, String>> results = new ArrayList<Map<String, String>>();

		ArrayList<Record> records = VRecord.getRecords(internalOptions.get("dcTableName"));
		String dcValue = mCriteria.get("GetDataChooserContentServlet_parameter_query");
		// dcValue must be non-null here. Both the query and the column values are upper-cased, so
		// matching ignores case.
		dcValue = dcValue.toUpperCase();

		Map<String, String> result = new TreeMap<String, String>();

		List<String> tablesIds = VColumn.getColumnsIds(internalOptions.get("dcTableName"));

		//dostaje np dckey,login,prezwisko
		String dcKeyColumn = internalOptions.get("dcKeyColumn");
		String[] ids = dcKeyColumn.split(",");
		//pierwsza kolumna z listy jest kolumną klucza, po której sortowane są wyniki
		dcKeyColumn = ids[0];

		for (Record record : records) {
			boolean consistPart = false;
			// A record matches if any dcKeyColumn column contains the query. Only those columns
			// are searched, although every column in tablesIds is returned.
			for (String id : ids) {

				// A null column value is treated as empty text, so it takes no part
				// in matching.
				Object columnValue = record.getValue(id);
				String recordValue = columnValue == null ? "" : String.valueOf(columnValue).toUpperCase();
				if (recordValue.indexOf(dcValue) > -1) {
					consistPart = true;
					break;
				}
			}
			// gdy wartość dcValue jest pusta, zwracane są wszystkie rekordy z bazy
			if (dcValue != null && dcValue.isEmpty() == true) {
				results.add(addResultRecord(tablesIds, record));
			} else if (consistPart == true) {
				results.add(addResultRecord(tablesIds, record));
			}

		}

		// Counts all matches before paging, so the chooser can page through the full result.
		size.set(results.size());
		log.debug("Sortuje dane i ustawiam odpowiedni zakres danych");

		// Here sorting runs before paging, so pages follow one overall order.
		results = sortMapping(results, dcKeyColumn);
		results = correctData(results, nStartItem, nLimit, size.get());

		return results;
	}
	
	/**
	 * Copies every column into a TreeMap, so the keys of each row are kept in name order.
	 */
	public static Map<String,String> addResultRecord(List<String> tablesIds, Record record){
		Map<String,String> row = new TreeMap<String,String>();
		for(String id : tablesIds) {
			row.put(id, String.valueOf(record.getValue(id)));
		}
		return row;
	}
	

	/**
	 * sortuje rekordy po dockey posortuje rekordy 1. Sortuje na podstawie value
	 * dc key tak jak jest widoczne w kolumnie datachoosera 2. Dopasowuje do
	 * list rekordów
	 */
	public static List<Map<String,String>> sortMapping(List<Map<String,String>> result,String dcKeyColumn){
		List<String> sortValue = new ArrayList<String>();
		for(Map<String,String> map : result){
			sortValue.add(map.get(dcKeyColumn));
		}
		Collections.sort(sortValue,Collator.getInstance(new Locale("pl","PL")));
		//wyszukuje rekord na bazie przepiętego sortowania
		List<Map<String,String>> sortResult = new ArrayList<Map<String,String>>();
		for(String name : sortValue){
			Map<String,String> recordToRemove = null;
			for(Map<String,String> data : result){
				String userNameInMap = data.get(dcKeyColumn);
				if(userNameInMap != null && userNameInMap.equals(name)){
					sortResult.add(data);
					recordToRemove = data;
					break;
				}
			}
			//usuwam dopasowany rekord, aby rekordy o tej samej wartości klucza nie były zdublowane
			if(recordToRemove != null) {
				// Removing the matched record stops records with equal keys from being picked
				// twice. It also empties the caller's list, so that list must be modifiable.
				result.remove(recordToRemove);
			}
		}
		return sortResult;
	}


	/**
	 * Returns the slice from start up to start+limit, clipped to size. For example, start 20,
	 * limit 10 and size 25 give records 20 to 24. If start is at least size, the list comes back
	 * unchanged. The slice is a subList view backed by the input list.
	 */
	public static List<Map<String,String>> correctData(List<Map<String,String>> result,int start,int limit,int size) {
		int stop = limit + start;
		  if(result == null || start >= size){
		   return result;
		  }else{
		   stop = (stop > size)?size:stop;
		   result = result.subList(start, stop);
		  }
		 return result;
	}
}
