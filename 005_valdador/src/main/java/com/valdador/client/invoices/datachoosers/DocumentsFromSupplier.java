/*
 * Offers, for a corrected-invoice field, the numbers of other documents recorded under the same
 * supplier tax number (nip). getDataChooserResult queries one column of pm_idx_proc_ob_fak through
 * an SQL filter group. It drops blank values, the current document's own number and numbers not
 * containing the search text, then pages the rows. The unpaged count is kept per thread for
 * getDataChooserResultSize.
 */
package com.valdador.client.invoices.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.LogicOperator;
import com.valdador.pwfl.search.sql.GroupSQLFilter;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFilter;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

/**
 * Data chooser "Faktura korygowana": zwraca numery innych dokumentów dostawcy o danym nipie. 
*/

public class DocumentsFromSupplier implements DataChooser{
	public static Logger log=Logger.getLogger(DocumentsFromSupplier.class);
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.talrarex.util.form.datachooser.DataChooser#getDataChooserResult(int,
	 * int, java.lang.String, java.lang.String, java.util.Map, java.util.Map)
	 */
	@Override
	public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty,
			String order, Map<String, String> criteria, Map<String, String> customKeys) {
		log.trace("************************* getDataChooserResult() ********************");
		
		// Empty at the start, so a failure before the loop returns no rows; the error is only
		// logged.
		List<Map<String, String>> results=new ArrayList<Map<String,String>>();
		List<Map<String, Object>> data = null;

		SQLBuilder           builder  = null;
		SQLFinder            finder   = null;

		try {

			String filter = criteria.get("GetDataChooserContentServlet_parameter_query");
			String nip = criteria.get("nip");
			String documentNumber = criteria.get("numer_faktury");
			String sDocumentNumberColumn = "numer_faktury_korygowan";
			String sQuery = "select " + sDocumentNumberColumn + " from " + "pm_idx_proc_ob_fak";

			builder = new SQLBuilder();
			finder   = FinderFactory.getSQLFinder();

			builder.setQuery(sQuery);
			builder.addScalar(sDocumentNumberColumn, StandardBasicTypes.STRING);

			//2. Ustawienie filtrów
			GroupSQLFilter Group = new GroupSQLFilter(LogicOperator.AND);
			// The three conditions are joined with AND: equal nip, a status outside the four
			// listed values, and a status different from the one listed waiting status.
			Group.addFilter(new SQLFilter[]{new SimpleSQLFilter("nip", nip, FilterOperator.EQ)});
			Group.addFilter(new SQLFilter[]{new SimpleSQLFilter("status", Arrays.asList("Anulowano-skan nieczytelny", "Anulowano - skan nieczytelny", "Anulowano - dokument niezasadny", "Anulowano - dokument zdublowany"), FilterOperator.NOTIN)});
			Group.addFilter(new SQLFilter[]{new SimpleSQLFilter("status", "Oczekuje na wprowadzenie danych", FilterOperator.NOTEQ)});
			builder.addFilter(Group);
			data = finder.find(builder);

			//3. Procedura dla wyników.
			for(Map<String,Object> x : data){ 
				// A null column value becomes the empty string and is then dropped by the
				// isNotBlank test.
				String sDocumentNumberValue = Objects.toString(x.get(sDocumentNumberColumn), ""); 
				// The filter test is case-sensitive, unlike the name matching elsewhere;
				// duplicates are not removed, so a number stored in several rows yields a row for
				// each.
				if(documentNumber.compareTo(sDocumentNumberValue) != 0 && StringUtils.isNotBlank(sDocumentNumberValue) && sDocumentNumberValue.contains(filter)){
					Map<String, String> row = new HashMap<String, String>();
					// The output key differs from the column name; each row carries only
					// nr_faktury_korygowanej.
					row.put("nr_faktury_korygowanej", sDocumentNumberValue);
					results.add(row);
				}
			}

			//4. Wysłanie liczby wyników do GUI
			size.set(results.size());    
			// Example: with 7 matches, startItem 0 and limit 10, y is 10, clipped to 7, so all
			// seven are returned. A startItem past the matches gives an empty page.
			int y = (startItem+limit);
			if(y>=results.size())
				y=results.size();
			results = results.subList(Math.min(startItem, y), y);

		} catch (Exception e) {

			log.error(e.getMessage(), e);

		}

		return results;
	}

	/**
	 * Returns the count stored by the latest getDataChooserResult on this thread, whatever the
	 * arguments.
	 */
	@Override
	public int getDataChooserResultSize(Map<String, String> criteria, Map<String, String> customKeys) {
		return size.get();
	}

}
