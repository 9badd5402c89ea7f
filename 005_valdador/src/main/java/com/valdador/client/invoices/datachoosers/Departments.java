/*
 * Lists departments, the sub-units of a fixed set of companies, for a data chooser, as rows of
 * company name, department name and department symbol. getDataChooserResult resolves the company
 * symbols to units and maps each company's name to its sub-units. It hands that map to
 * getResultWithProperFormat, which puts a blank row first, then the company named in the
 * spolka_grupy_pip criterion, then the rest. The unpaged count is kept per thread for
 * getDataChooserResultSize. getActiveCompaniesOUSymbols reads active company symbols from a given
 * table by SQL.
 */
package com.valdador.client.invoices.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

/**
 * Pobiera i zwraca listę departamentów (jednostek podrzędnych spółek) ze struktury organizacyjnej. 
 * Mapowanie -> (spolka, departament, departament_symbol):
*/
public class Departments implements DataChooser {
	public static Logger log = Logger.getLogger(Departments.class);
	/**
	 * Kept per thread. It holds the unpaged count from the latest getDataChooserResult call on the
	 * calling thread.
	 */
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.talrarex.util.form.datachooser.DataChooser#getDataChooserResult (int, int, java.lang.String, java.lang.String, java.util.Map, java.util.Map)
	 */
	@Override
	public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty, String order,Map<String, String> criteria, Map<String, String> customKeys) {
		log.trace("************************* getDepartmentsDataChooserResult() ********************");
		// Stays null if anything fails before formatting, in which case null is returned and the
		// error is only logged.
		List<Map<String,String>> results=null;
		List<String> lCompaniesSymbols = null;
		List<OrganizationalUnit> lCompanies = null;
		// Keyed by company name, so two companies with the same name would share one entry, and
		// the later one wins.
		Map<String, List<OrganizationalUnit>> mSubOrgUnitsForCompany = new HashMap<>();
		String[] sMappings = {
			            "spolka",
			            "departament",
			            "departament_symbol"
			            };

		String filter=null;
		try {
			//1. Pobieram parametr wyszukiwania
			filter = criteria.get("GetDataChooserContentServlet_parameter_query");
			//2. Tworzę listę obiektów typu OrganizationalUnit 
			lCompaniesSymbols = new ArrayList<String>();	
			lCompaniesSymbols.add("71");
			lCompaniesSymbols.add("18471");
			OrganizationalUnitFinder oufFinder = FinderFactory.getOrganizationalUnitFinder();
			// Holds one entry per symbol, in list order, each being what findBySymbol returned;
			// the loop below skips null entries.
			lCompanies = getActiveCompaniesBySymbolList(lCompaniesSymbols, oufFinder);
			//3. Pobieram jednostki podrzędne każdej spółki
			for (OrganizationalUnit x : lCompanies){ if (x!=null){
				mSubOrgUnitsForCompany.put(x.getName(), oufFinder.getSubOrganizationalUnits(x.getId()));
			}	}
			//4. Tworzę formę rekordu 
			results = getResultWithProperFormat(mSubOrgUnitsForCompany, sMappings, criteria.get("spolka_grupy_pip"),filter); 
			//5. Ustalam liczbę wyników i zwracam żądaną stronę do GUI
			size.set(results.size());    
			// Example: with 12 rows, startItem 10 and limit 10, y is 20, clipped to 12, so rows 10
			// and 11 are returned. A startItem past the rows gives an empty page.
			int y = (startItem+limit);
			if(y>=results.size())
				y=results.size();
			results = results.subList(Math.min(startItem, y), y); 

		} catch (Exception e){
			log.error(e.getMessage(),e);
		}

		return results;
	}

	/**
	 * Reports the count left by the latest getDataChooserResult on this thread, blank row
	 * included; the arguments are ignored.
	 */
	@Override
	public int getDataChooserResultSize(Map<String, String> criteria, Map<String, String> customKeys){
		return size.get();
	}

	static List<String> getActiveCompaniesOUSymbols(String sSymbolColumn, String sTableName){

		List<String>         lSymbols = new ArrayList<String>();
		// The column and table names go into the query text as given; only rows whose
		// aktywnosc_spolki equals true are selected.
		String               sQuery   = "select "+ sSymbolColumn + " from "+ sTableName;
		SQLBuilder           builder  = null;
		SQLFinder            finder   = null;
		List<Map<String,Object>> data = null;

		try{

			builder = new SQLBuilder();
			finder  = FinderFactory.getSQLFinder();

			builder.setQuery(sQuery);
			// The symbol is read as an integer and turned back into text with String.valueOf, so
			// each entry is its decimal form.
			builder.addScalar(sSymbolColumn, StandardBasicTypes.INTEGER);
			builder.addFilter(new SimpleSQLFilter("aktywnosc_spolki", true, FilterOperator.EQ));

			data = finder.find(builder);

			for(Map<String,Object> x : data){ lSymbols.add(String.valueOf(x.get(sSymbolColumn))); }

		} catch (Exception e){

			// On failure the error is logged and the symbols collected so far are returned.
			log.error(e.getMessage(), e);
		}

		return lSymbols;

	}

	List<OrganizationalUnit> getActiveCompaniesBySymbolList(List<String> lSymbols, OrganizationalUnitFinder oufFinder){

		List<OrganizationalUnit> lResult = new ArrayList<OrganizationalUnit>();

		for(String x : lSymbols){ lResult.add(oufFinder.findBySymbol(x));}

		return lResult;
	}

	List<Map<String, String>> getResultWithProperFormat(Map<String, List<OrganizationalUnit>> mResultToFormat, String sColumns[], String sSelectedCompanyName, String filter){

		List<Map<String, String>> lResult = new ArrayList<>();

		// The blank row always comes first, so the formatted list has at least one row and the
		// stored size counts it; paging shows it only on the page starting at 0.
		Map<String, String> emptyRow = new HashMap<String, String>();
		emptyRow.put(sColumns[0], "");emptyRow.put(sColumns[1], "");emptyRow.put(sColumns[2], "");
		lResult.add(emptyRow);

		for(Map.Entry<String, List<OrganizationalUnit>> entry : mResultToFormat.entrySet())
		if(entry.getKey().compareTo(sSelectedCompanyName)==0){
			for(OrganizationalUnit ou : entry.getValue()){
				Map<String, String> row = new HashMap<String, String>();
				// A department is kept when the filter occurs, ignoring case, in the company name
				// or the department name; a matching company name keeps all of its departments.
				if (!entry.getKey().toLowerCase().contains(filter.toLowerCase()) && !ou.getName().toLowerCase().contains(filter.toLowerCase())) continue;
				row.put(sColumns[0], entry.getKey());
				row.put(sColumns[1], ou.getName());
				row.put(sColumns[2], ou.getSymbol());
				lResult.add(row);
			}
		}	

		// Second pass adds every other company in HashMap iteration order, which is not fixed, so
		// the relative order of those companies can vary between calls.
		for(Map.Entry<String, List<OrganizationalUnit>> entry : mResultToFormat.entrySet()){
			if(entry.getKey().compareTo(sSelectedCompanyName)!=0){ 
				for(OrganizationalUnit ou : entry.getValue()){
					if (!entry.getKey().toLowerCase().contains(filter.toLowerCase()) && !ou.getName().toLowerCase().contains(filter.toLowerCase())) continue;
					Map<String, String> row = new HashMap<String, String>();
					row.put(sColumns[0], entry.getKey());
					row.put(sColumns[1], ou.getName());
					row.put(sColumns[2], ou.getSymbol());
					lResult.add(row);
				}
			}
		}	

		return lResult;


	}

}
