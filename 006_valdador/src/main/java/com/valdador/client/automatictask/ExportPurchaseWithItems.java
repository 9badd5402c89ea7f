/*
 * Copies a purchase request and its item lines from a workflow process context into the database.
 * execute splits the space-separated field names and reads the form fields and the dynamic item
 * table before any transaction begins. It then runs savePurchase and saveItems in one Hibernate
 * transaction. savePurchase inserts or updates the Purchase keyed by id_wniosku; saveItems gives
 * the purchase's existing items a new status and adds a PurchaseItem for every table row.
 */
package com.valdador.client.automatictask;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.client.hibernate.Purchase;
import com.valdador.client.hibernate.PurchaseItem;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.transaction.TransactionManagerFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class ExportPurchaseWithItems {

	private static final Logger log = LoggerFactory.getLogger(ExportPurchaseWithItems.class);

	private static CustomService<Purchase, String> purchaseService = ServiceFactory.getCustomService(Purchase.class,
			String.class);
	private static CustomService<PurchaseItem, Long> itemService = ServiceFactory.getCustomService(PurchaseItem.class,
			Long.class);

	private static ProcessService processService = ServiceFactory.getProcessService();

	public static void execute(AppParameter purchaseIds, AppParameter itemsIds, AppParameter processId) {

		final String[] aPurchaseIds = purchaseIds.the_value.toString().split(" ");
		final String[] aItemsIds = itemsIds.the_value.toString().split(" ");

		// The context is read outside the transaction; only the writes below are transactional.
		final Map<String, Object> processContext = processService.getProcessContext((String) processId.the_value);

		final Map<String, Object> purchaseValues = getFormValues(aPurchaseIds, processContext);
		final List<Map<String, Object>> itemsValues = getTableValues(aItemsIds, processContext);

		final PlatformTransactionManager txManager = TransactionManagerFactory.getHibernateTransactionManager();
		TransactionTemplate transactionTemplate = new TransactionTemplate(txManager);

		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus arg0) {
				// saveItems reloads the purchase by the id that savePurchase returns, so the
				// purchase must be written first.
				try {
					String purchaseId = savePurchase(purchaseValues);
					saveItems(purchaseId, itemsValues);
				} catch (ParseException e) {
					// The exception is logged but not rethrown, so the callback ends normally and
					// the transaction commits whatever was written.
					log.error("*** Błąd parsowania danych wniosku: ", e);
				}
			}
		});

	}

	/**
	 * Builds a map of field name to context value; a name absent from the context still gets a
	 * key, with a null value.
	 */
	private static Map<String, Object> getFormValues(final String[] fieldNames, final Map<String, Object> context) {
		final Map<String, Object> formValues = new HashMap<>();
		for (String id : fieldNames) {
			formValues.put(id, context.get(id));
		}
		return formValues;
	}

	/**
	 * Copies each String row into an Object map, so the values stay Strings; this is why saveItems
	 * casts to String and parses the numbers itself.
	 */
	private static List<Map<String, Object>> getTableValues(final String[] fieldNames,
			final Map<String, Object> context) {
		final List<Map<String, Object>> tableValues = new ArrayList<>();
		final List<Map<String, String>> table = DynamicTableFunctions.convertFromMapToListOfMaps(context, fieldNames);
		for (Map<String, String> row : table) {
			Map<String, Object> convertedRow = new HashMap<>();
			convertedRow.putAll(row);
			tableValues.add(convertedRow);
		}
		return tableValues;
	}

	private static String savePurchase(final Map<String, Object> purchaseValues) throws ParseException {

		// The form's id_wniosku is also the Purchase key: an existing record is updated, otherwise
		// a new one is saved with that id.
		String purchaseId = (String) purchaseValues.get("id_wniosku");

		Purchase purchase = purchaseService.get(purchaseId);
		boolean update = true;
		if (purchase == null) {
			update = false;
			purchase = new Purchase();
		}
		purchase.setId(purchaseId);
		purchase.setName((String) purchaseValues.get("nazwa_wniosku"));
		// Form values are cast directly, so the context must already hold a Double for
		// lacznie_netto_pln and a Date for data_wniosku; any other type throws ClassCastException.
		purchase.setPlnNetWorth((Double) purchaseValues.get("lacznie_netto_pln"));
		purchase.setDate((Date) purchaseValues.get("data_wniosku"));
		purchase.setApplicant((String) purchaseValues.get("wnioskujacy_o_zakup"));
		purchase.setSupplierNo((String) purchaseValues.get("nr_dostawcy"));
		purchase.setTaskNo((String) purchaseValues.get("nr_zlecenia"));
		// Status is set to aktywny on every run, whether inserting or updating.
		purchase.setStatus("aktywny");
		if (update) {
			purchaseService.update(purchase);
		} else {
			purchaseService.save(purchase);
		}
		return purchaseId;
	}

	private static void saveItems(String purchaseId, final List<Map<String, Object>> itemsValues) {
		Purchase purchase = purchaseService.get(purchaseId);
		// Items already attached are not deleted but get the status pierwotna pozycja, so each run
		// adds a full new set of lines next to the earlier ones.
		Set<PurchaseItem> oldItems = purchase.getItems();
		if (oldItems.size() > 0) {
			for (PurchaseItem oldItem : oldItems) {
				oldItem.setStatus("pierwotna pozycja");
				itemService.update(oldItem);
			}
		}
		for (Map<String, Object> item : itemsValues) {
			PurchaseItem newItem = new PurchaseItem();
			newItem.setPurchase(purchase);
			newItem.setLineNo((String) item.get("nr_linii"));
			newItem.setName((String) item.get("nazwa"));
			newItem.setAccount((String) item.get("konto"));
			newItem.setAccountDescription((String) item.get("opis_konta"));
			newItem.setAccountDescriptionEn((String) item.get("account_description"));
			newItem.setMpk((String) item.get("mpk"));
			newItem.setMpkDescription((String) item.get("opis_mpk"));
			newItem.setCostCenterDescription((String) item.get("cost_center_description"));
			// Numeric columns arrive as text and are parsed; a blank or non-numeric value throws
			// NumberFormatException and rolls back the transaction.
			newItem.setQuantity(Double.parseDouble((String) item.get("ilosc")));
			newItem.setJm((String) item.get("jm"));
			newItem.setJmDescription((String) item.get("jm_description"));
			newItem.setSingularPrice(Double.parseDouble((String) item.get("cena_jednostkowa_netto")));
			newItem.setNetWorth(Double.parseDouble((String) item.get("wartosc_netto")));
			// Only "tak" in any letter case is stored as "Tak"; any other text, such as "nie" or
			// "", becomes "Nie".
			String completeReception = (String) item.get("odbior_calkowity");
			if (!completeReception.equalsIgnoreCase("tak")) {
				newItem.setCompleteReception("Nie");
			} else {
				newItem.setCompleteReception("Tak");
			}
			itemService.save(newItem);
		}
	}

}
