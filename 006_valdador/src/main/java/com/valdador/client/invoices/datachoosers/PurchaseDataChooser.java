/*
 * Lists the active purchase requests of one supplier for a data chooser, each row carrying its
 * header fields and two JSON strings. getResults builds a Hibernate criteria from the supplier
 * number and status, optionally narrows it with the free-text filter from addFilters, and maps
 * each Purchase into a string row. getJSONForPurchase serialises that row, and getJSONForItems
 * serialises the not-fully-received items in id order. Both public methods call getResults afresh,
 * so each call runs the query again.
 */
package com.valdador.client.invoices.datachoosers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.client.hibernate.Purchase;
import com.valdador.client.hibernate.PurchaseItem;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.util.ServiceFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Data chooser klasa pobierająca aktywne wnioski zakupowe dla danego dostawcy.
 * 
 */
public class PurchaseDataChooser implements DataChooser {
	private static final Logger log = LoggerFactory.getLogger(PurchaseDataChooser.class);
	private static CustomService<Purchase, String> purchaseService = ServiceFactory.getCustomService(Purchase.class, String.class);
	private static DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	
	/**
	 * getResults runs up to three times here, once per use. The slice ends at nStartItem + nLimit
	 * or at the list size, whichever is smaller: with 25 results, start 20 and limit 10 it is
	 * subList(20, 25). Sort arguments are ignored.
	 */
	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty,
			String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return getResults(mCriteria).subList(nStartItem, 
				(nStartItem + nLimit < getResults(mCriteria).size()) ? nStartItem + nLimit : getResults(mCriteria).size());
	}

	@Override
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		int resultSize = getResults(mCriteria).size(); 
		log.debug("*** Liczba znalezionych wniosków: " + resultSize);
		return resultSize;
	}
	
	
	private List<Map<String, String>> getResults(Map<String, String> mCriteria) {
		List<Map<String, String>> results = new  ArrayList<Map<String,String>>();
		String vendorNumber = mCriteria.get("nr_dostawcy");
		log.debug("*** Wyszukiwanie wniosków zakupowych dla nru dostawcy: " + vendorNumber);
		DetachedCriteria purchaseDC = DetachedCriteria.forClass(Purchase.class);
		purchaseDC.add(Restrictions.eq("supplierNo", vendorNumber));
		purchaseDC.add(Restrictions.eq("status", "aktywny"));
		
		// The free text typed in the chooser arrives under this servlet key; blank or missing text
		// leaves only the supplier and status restrictions.
		String query = mCriteria.get("GetDataChooserContentServlet_parameter_query");
		if (StringUtils.hasText(query)) {
			addFilters(query, purchaseDC);
		}
		List<Purchase> foundPurchases = purchaseService.findByCriteria(purchaseDC);
		
		for (Purchase purchase : foundPurchases) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("id_zamowienia", purchase.getId());
			row.put("nazwa_wniosku_zakupoweg", purchase.getName());
			row.put("laczna_wartosc_net", String.valueOf(purchase.getPlnNetWorth()));
			row.put("data_wniosku", df.format(purchase.getDate()));
			row.put("wnioskujacy", purchase.getApplicant());
			row.put("numer_zlecenia", purchase.getTaskNo());

			// At this point the row holds only the six header keys, so dane_wniosku is their JSON;
			// if serialisation fails the key is left out and the row is still added.
			try {
				row.put("dane_wniosku", getJSONForPurchase(row));
			} catch (JsonProcessingException e) {
				log.error("*** Błąd parsowania danych wniosku zakupowego: {}", e);
			}
			try {
				row.put("dane_pozycji", getJSONForItems(purchase));
			} catch (JsonProcessingException e) {
				log.error("*** Błąd parsowania danych pozycji wniosku zakupowego: {}", e);
			}
			
			results.add(row);
		}
		return results;
	}
	
	
	/**
	 * The six conditions are joined with OR, so a request matches when any one field contains the
	 * text, ignoring case. Net value and date are turned into text in SQL, the date as YYYY-MM-DD,
	 * so typing -05- matches any May date. The text is bound as a parameter rather than pasted
	 * into the SQL.
	 */
	private void addFilters(String query, DetachedCriteria dc) {
		Disjunction filters = Restrictions.disjunction();
		filters.add(Restrictions.ilike("id", query, MatchMode.ANYWHERE));
		filters.add(Restrictions.ilike("name", query, MatchMode.ANYWHERE));
		filters.add(Restrictions.sqlRestriction("cast(laczna_wart_netto as text) ilike '%' || ? || '%'", query, StandardBasicTypes.STRING));
		filters.add(Restrictions.sqlRestriction("to_char(data_wniosku, 'YYYY-MM-DD') ilike '%' || ? || '%'", query, StandardBasicTypes.STRING));
		filters.add(Restrictions.ilike("applicant", query, MatchMode.ANYWHERE));
		filters.add(Restrictions.ilike("taskNo", query, MatchMode.ANYWHERE));
		dc.add(filters);
	}
	
	
	private String getJSONForPurchase(Map<String, String> purchaseMap) throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(purchaseMap);
	}
	
	private String getJSONForItems(Purchase purchase) throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		List<Map<String, String>> itemMappings = new  ArrayList<Map<String,String>>();
		// The TreeSet orders items by id through the comparator; two items with equal ids count as
		// one, and only the first added is kept.
		Set<PurchaseItem> items = new TreeSet<PurchaseItem>(new PurchaseItemComparator());
		items.addAll(purchase.getItems());
		for (PurchaseItem item : items) {
			// Only items whose complete-reception flag is "nie", in any letter case, are listed,
			// so fully received items stay out of dane_pozycji.
			if (item.getCompleteReception().equalsIgnoreCase("nie")) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("id_z_wniosku", String.valueOf(purchase.getId()));
				row.put("nr_linii", item.getLineNo());
				row.put("nazwa_z_wniosku", item.getName());
				row.put("mpk_z_wniosku", item.getMpk());
				row.put("opis_mpk_z_wniosku", item.getMpkDescription());
				row.put("konto_z_wniosku", item.getAccount());
				row.put("opis_konta_z_wniosku", item.getAccountDescription());
				row.put("ilosc_z_wniosku", String.valueOf(item.getQuantity()));
				row.put("jm_z_wniosku", item.getJm());
				row.put("cena_jednostkowa_z_wnio", String.valueOf(item.getSingularPrice()));
				row.put("wartosc_netto", String.valueOf(item.getNetWorth()));
				row.put("odbior_calkowity", item.getCompleteReception());
				row.put("account_description_pr", item.getAccountDescriptionEn());
				row.put("cost_center_desc_pr", item.getCostCenterDescription());
				row.put("jm_description", item.getJmDescription());
				row.put("numer_zlecenia_pr", purchase.getTaskNo());
				// A missing realised quantity or worth is shown as "0" rather than "null".
				if (item.getRealizedQuantity() == null) {
					row.put("realizacja_ilosc", "0");
				} else {
					row.put("realizacja_ilosc", String.valueOf(item.getRealizedQuantity()));
				}
				if (item.getRealizedWorth() == null) {
					row.put("realizacja_wartosc", "0");
				} else {
					row.put("realizacja_wartosc", String.valueOf(item.getRealizedWorth()));
				}
				row.put("id_linii", String.valueOf(item.getId()));
				
				itemMappings.add(row);
			}
		}
		return mapper.writeValueAsString(itemMappings);
	}
	
	
	/**
	 * Compares by id alone, which sets both the order and the duplicate rule of the TreeSet in
	 * getJSONForItems.
	 */
	class PurchaseItemComparator implements Comparator<PurchaseItem> {
	    @Override
	    public int compare(PurchaseItem item1, PurchaseItem item2) {
	        return item1.getId().compareTo(item2.getId());
	    }
	}
}
