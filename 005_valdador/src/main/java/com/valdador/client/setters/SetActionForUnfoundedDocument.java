/*
 * Decides how a rejected document is cancelled by looking for another live record in a database
 * table that matches it, then writes the outcome into the process variables "status" and "Action".
 * The first four parameters give the invoice number, supplier tax number, document type and issue
 * date; the fifth gives the gross amount and the sixth the table name. The parameter ids double as
 * column names in the filters. When a required value is blank or no match is found, the
 * "niezasadny" defaults are written; a match switches both variables to the duplicate values.
 */
package com.valdador.client.setters;

import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.LogicOperator;
import com.valdador.pwfl.search.sql.GroupSQLFilter;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

@Setter(
	description="Ustawienie Action w zależności od tego, czy dokument jest zdublowany czy niezasadny",
	parameters={
		"Numer dokumentu",
		"NIP dostawcy",
		"Rodzaj dokumentu",
		"Data wystawienia dokumentu",
		"Kwota brutto w PLN",
		"Nazwa tabeli w bazie danych"
	}
)
public class SetActionForUnfoundedDocument implements VariablesSetter {

	public static Logger log = Logger.getLogger(SetActionForUnfoundedDocument.class);
	@Override
	public Map<String, Object> set(AcceptanceActivityForm form, CustomParameter... parameters) {
		//Pobieranie parametrów
		String sInvoiceNumber = parameters[0].getValue();
		String sSupplierNIP = parameters[1].getValue();
		String sDocumentType = parameters[2].getValue();
		String sDocIssuingDate = parameters[3].getValue();
		// Parsed only for invoice duplicates, where the amount is compared.
		Double dGrossInPln = null;
		// The table name taken from the sixth parameter's value is appended directly to the
		// select.
		String sQuery = "select distinct numer_faktury from " + parameters[5].getValue();
		String sInvoiceNumberId = parameters[0].getId();
		String sSupplierNIPId = parameters[1].getId();
		String sDocIssuingDateId = parameters[3].getId();
		String dGrossInPlnId = parameters[4].getId();
		
		//ustawienie domyślnych wartości pól decydujących o przebiegu procesu
		String action = "dokument_niezasadny";
		// These defaults are what gets written when the search is skipped or finds nothing.
		String status = "Anulowano - dokument niezasadny";
		
		// Pobranie zmiennych dotyczących procesu
		Map<String, Object> mProcessMap = null;
		
		try
		{
			mProcessMap = form.getProcessContext();
			
			//Duplikaty szukamy tylko, gdy wszystkie wymagane parametry są wypełnione
			if (StringUtils.isNotBlank(sInvoiceNumber)
					&& StringUtils.isNotBlank(sSupplierNIP)
					&& StringUtils.isNotBlank(sDocumentType)
					&& StringUtils.isNotBlank(sDocIssuingDate)){
							
				SQLFinder finder = FinderFactory.getSQLFinder();
				SQLBuilder builder = new SQLBuilder();
				builder.setQuery(sQuery);
				//Definicja filtrów 
				GroupSQLFilter Group1 = new GroupSQLFilter(LogicOperator.AND);
				// All conditions are ANDed. Rows whose status starts with "Anulowano" or equals
				// either of the two listed statuses are left out. The number and tax number must
				// match, and the current process is excluded so the document never matches itself.
				Group1.addFilter(new SimpleSQLFilter("status","Anulowano%",FilterOperator.NOTLIKE));
				Group1.addFilter(new SimpleSQLFilter("status","Skan nieczytelny",FilterOperator.NOTEQ));
				Group1.addFilter(new SimpleSQLFilter("status","Oczekuje na wprowadzenie danych",FilterOperator.NOTEQ));
				Group1.addFilter(new SimpleSQLFilter(sInvoiceNumberId,sInvoiceNumber,FilterOperator.EQ));
				Group1.addFilter(new SimpleSQLFilter(sSupplierNIPId,sSupplierNIP,FilterOperator.EQ));
				Group1.addFilter(new SimpleSQLFilter("processid",form.getProcessId(),FilterOperator.NOTEQ));
				
				//Dla duplikatu faktury porównujemy kwotę brutto, dla pozostałych dokumentów datę wystawienia
				if (sDocumentType.compareToIgnoreCase("Duplikat faktury") == 0){
					// A blank or non-numeric amount throws here. The catch only logs, so neither
					// status nor Action is written and the map is returned as it was.
					dGrossInPln = Double.valueOf(parameters[4].getValue());
					Group1.addFilter(new SimpleSQLFilter(dGrossInPlnId,dGrossInPln,FilterOperator.EQ));
				}
				else {
					Group1.addFilter(new SimpleSQLFilter(sDocIssuingDateId,sDocIssuingDate,FilterOperator.EQ));
					
				}
				builder.addFilter(Group1);
				// Dodawanie rzutowań do poszczególnych parametrów (prosta wersja)
				builder.addScalar(sInvoiceNumberId, StandardBasicTypes.STRING);

				// Utworzenie zapytania z budowniczego zapytania (builder-a)
				List<Map<String, Object>> data = finder.find(builder);
				// A single row is enough; distinct in the query only reduces how many rows come
				// back.
				if(data != null && !data.isEmpty()){
					//znaleziono co najmniej 1 inny dokument spełniający powyższe warunki
					action = "zdublowany_dokument";
					status = "Anulowano - dokument zdublowany";
					
				}
			}
			// Written after the search, so a failure anywhere above leaves both variables
			// untouched.
			mProcessMap.put("status",status);
			mProcessMap.put("Action",action);
		}
		
		catch (Exception e)
		{
			// Unlike the other setters, this one swallows failures and still returns the map, or
			// null if the context itself could not be read.
			log.error(e.getMessage(), e);
		}
		
		return mProcessMap;
	}
}
