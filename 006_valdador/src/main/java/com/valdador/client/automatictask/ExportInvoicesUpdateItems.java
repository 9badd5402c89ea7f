/*
 * Records an invoice from a workflow process against its purchase items, inside one Hibernate
 * transaction. execute reads the process context and turns the dynamic table named by tableIds
 * into rows. It loads the PurchaseItem for each row's id_linii and passes both to
 * saveOrUpdateInvoice. That method reuses an invoice matching number, date and vendor, or creates
 * one. setInvoiceData then rebuilds the invoice's item associations and moves each item's realized
 * quantity and worth, reading the row columns id_linii, ilosc_z_faktury and wartosc_z_faktury as
 * strings.
 */
package com.valdador.client.automatictask;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.client.hibernate.Invoice;
import com.valdador.client.hibernate.ItemInvoiceAssociation;
import com.valdador.client.hibernate.PurchaseItem;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.transaction.TransactionManagerFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class ExportInvoicesUpdateItems {
	private static final Logger log = LoggerFactory.getLogger(ExportInvoicesUpdateItems.class);

	/**
	 * Services are obtained once, when the class loads, and are shared by every call of execute.
	 */
	private static CustomService<PurchaseItem, Long> itemService = ServiceFactory.getCustomService(PurchaseItem.class,
			Long.class);
	private static CustomService<Invoice, Long> invoiceService = ServiceFactory.getCustomService(Invoice.class,
			Long.class);
	private static CustomService<ItemInvoiceAssociation, Long> associationService = ServiceFactory
			.getCustomService(ItemInvoiceAssociation.class, Long.class);

	private static ProcessService processService = ServiceFactory.getProcessService();

	public static void execute(AppParameter processId, AppParameter invoiceNumber, AppParameter tableIds,
			AppParameter invoiceDate, AppParameter vendor) {

		// The invoice date must arrive as yyyy-MM-dd, e.g. "2021-03-15". If it fails to parse, the
		// error is logged and rethrown, the transaction rolls back and saveOrUpdateInvoice is not called.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		// All reads and writes below run in one transaction; a runtime exception thrown from the
		// callback rolls back every save, update and delete made by the helpers.
		final PlatformTransactionManager txManager = TransactionManagerFactory.getHibernateTransactionManager();
		TransactionTemplate transactionTemplate = new TransactionTemplate(txManager);

		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus arg0) {

				// The process id arrives as a String; the context it returns holds the dynamic
				// table fields named by tableIds.
				Map<String, Object> context = processService.getProcessContext((String) processId.the_value);

				// tableIds holds field names separated by single spaces; the result has one map
				// per table row, keyed by column names such as id_linii.
				List<Map<String, String>> purchaseItemsTable = DynamicTableFunctions
						.convertFromMapToListOfMaps(context, tableIds.the_value.toString().split(" "));
				log.debug("*** Pobrano wiersze z tabeli dynamicznej w liczbie: {}", purchaseItemsTable.size());

				// Each row causes one item lookup; the items drive the association loop, while the
				// invoice totals are summed over the rows themselves.
				Set<PurchaseItem> items = getItems(purchaseItemsTable);
				log.debug("*** Pobrano pozycje zakupowe w liczbie: {}", items.size());

				try {
					saveOrUpdateInvoice((String) processId.the_value, (String) invoiceNumber.the_value, items,
							purchaseItemsTable, df.parse((String) invoiceDate.the_value),
							(String) vendor.the_value);
				} catch (ParseException e) {
					log.error("*** Błąd parsowania daty: ", e);
					throw new IllegalArgumentException("Invalid invoice date: " + invoiceDate.the_value, e);
				}

			}
		});

	}

	private static void saveOrUpdateInvoice(String processId, String invoiceNo, Set<PurchaseItem> purchaseItems,
			List<Map<String, String>> purchaseItemsTable, Date invoiceDate, String vendor) {
		// The three equality restrictions are combined with AND, so an invoice is reused only when
		// number, date and vendor all match; if several match, the first returned is taken.
		DetachedCriteria dc = DetachedCriteria.forClass(Invoice.class);
		dc.add(Restrictions.eq("invoiceNo", invoiceNo));
		dc.add(Restrictions.eq("invoiceDate", invoiceDate));
		dc.add(Restrictions.eq("vendor", vendor));
		Invoice foundInvoice = null;
		List<Invoice> foundInvoices = invoiceService.findByCriteria(dc);
		if (foundInvoices != null && foundInvoices.size() > 0) {
			foundInvoice = foundInvoices.get(0);
		}
		log.debug("*** Wyszukiwanie faktury ***");
		log.debug("*** Nr faktury: {}", invoiceNo);
		log.debug("*** Data faktury: {}", invoiceDate.toString());
		log.debug("*** Dostawca: {}", vendor);
		if (foundInvoice != null) {
			log.debug(
					"*** Znaleziono istniejącą fakturę, odpowiadającą wprowadzonym danym. Aktualizuję dane.");
			// Updating keeps the existing invoice, so setInvoiceData can reverse the associations
			// it recorded on an earlier run.
			setInvoiceData(foundInvoice, processId, purchaseItemsTable, purchaseItems);
			invoiceService.update(foundInvoice);
		} else {
			log.debug("*** Nie znaleziono istniejącej faktury.");
			log.debug("*** Tworzę nową fakturę o podanym numerze.");

			// A new invoice gets its key fields here; setInvoiceData then fills the process id,
			// totals and associations before it is saved.
			Invoice invoice = new Invoice();
			invoice.setInvoiceNo(invoiceNo);
			invoice.setInvoiceDate(invoiceDate);
			invoice.setVendor(vendor);
			setInvoiceData(invoice, processId, purchaseItemsTable, purchaseItems);
			invoiceService.save(invoice);
		}
	}

	private static void setInvoiceData(Invoice invoice, String processId,
			List<Map<String, String>> purchaseItemsTable, Set<PurchaseItem> purchaseItems) {
		invoice.setInvoiceProcessId(processId);
		log.debug("*** Id procesu: {}", processId);
		// Totals cover every row, e.g. rows (id 5, qty 2, worth 100) and (id 7, qty 3, worth 60)
		// give 5.0 and 160.0.
		invoice.setInvoicedQuantity(getQuantitySum(purchaseItemsTable));
		log.debug("*** Suma ilości z faktury: {}", getQuantitySum(purchaseItemsTable));
		invoice.setInvoicedWorth(getWorthSum(purchaseItemsTable));
		log.debug("*** Suma wartości z faktury: {}", getWorthSum(purchaseItemsTable));

		// An invoice found again drops the associations of its earlier run, and their amounts come off
		// the items' realized totals, so that this run's amounts replace them and are not added twice.
		if (invoice.getAssociationsWithPurchaseItems() != null) {
			for (ItemInvoiceAssociation earlier : invoice.getAssociationsWithPurchaseItems()) {
				PurchaseItem earlierItem = earlier.getPurchaseItem();
				earlierItem.setRealizedQuantity(earlierItem.getRealizedQuantity() - earlier.getInvoicedQuantity());
				earlierItem.setRealizedWorth(earlierItem.getRealizedWorth() - earlier.getInvoicedWorth());
				itemService.update(earlierItem);
				associationService.delete(earlier);
			}
		}
		Set<ItemInvoiceAssociation> itemInvoiceAssociations = new HashSet<>();
		// Each item gets a fresh association carrying the quantity and worth of the first row
		// whose id_linii equals the item id; in the example, item 5 is invoiced 2.0 and 100.0.
		for (PurchaseItem item : purchaseItems) {
			ItemInvoiceAssociation association = new ItemInvoiceAssociation();
			association.setPurchaseItem(item);
			association.setInvoice(invoice);
			association.setInvoicedQuantity(getInvoicedQuantity(item.getId(), purchaseItemsTable));
			log.debug("*** Dla pozycji o identyfikatorze {}", item.getId());
			log.debug("*** Fakturuję ilość: {}", getInvoicedQuantity(item.getId(), purchaseItemsTable));
			association.setInvoicedWorth(getInvoicedWorth(item.getId(), purchaseItemsTable));
			log.debug("*** Fakturuję wartość: {}", getInvoicedWorth(item.getId(), purchaseItemsTable));
			association.setInvoicedWorth(getInvoicedWorth(item.getId(), purchaseItemsTable));
			associationService.save(association);
			itemInvoiceAssociations.add(association);
			// This adds the row's amounts to the item's realized totals; those of an earlier run for
			// the same invoice were taken off above.
			updateItem(item, purchaseItemsTable);
		}
		// The association set is replaced, so it holds only the ones saved in this run, and the
		// next run for the same invoice reverses exactly these.
		invoice.setAssociationsWithPurchaseItems(itemInvoiceAssociations);
	}


	/**
	 * Looks up each row's item by parsing id_linii as an int; a non-numeric id throws
	 * NumberFormatException, which rolls back the transaction.
	 */
	private static Set<PurchaseItem> getItems(List<Map<String, String>> table) {
		Set<PurchaseItem> items = new HashSet<>();
		for (Map<String, String> row : table) {
			PurchaseItem item = itemService.getByField("id", Integer.parseInt(row.get("id_linii")));
			items.add(item);
		}
		return items;
	}

	/**
	 * Adds the item's row amounts to its realized totals and copies the odbior_calkowity flag.
	 * With realized quantity 10.0 and the example row for item 5, quantity becomes 12.0 and worth
	 * grows by 100.0; if either total is null, both are set to the row amounts instead.
	 */
	private static void updateItem(PurchaseItem item, List<Map<String, String>> purchaseItemsTable) {
		log.debug("*** Aktualizuję pozycję zakupową o id: {}", item.getId());
		// Stays empty when no row matches, in which case completeReception is set to null.
		Map<String, String> itemFromTable = new HashMap<>();
		for (Map<String, String> oneItem : purchaseItemsTable) {
			log.debug("*** Sprawdzana pozycja z wiersza ma id: {}", oneItem.get("id_linii"));
			if (Integer.valueOf(oneItem.get("id_linii")).equals(item.getId())) {
				itemFromTable = oneItem;
				log.debug("*** Znalazłem w tabeli pozycję o tym samym id.");
				break;
			}

		}
		Double realizedQuantity = item.getRealizedQuantity();
		Double realizedWorth = item.getRealizedWorth();
		if (realizedQuantity != null && realizedWorth != null) {
			item.setRealizedQuantity(realizedQuantity + getInvoicedQuantity(item.getId(), purchaseItemsTable));
			item.setRealizedWorth(realizedWorth + getInvoicedWorth(item.getId(), purchaseItemsTable));
		} else {
			item.setRealizedQuantity(getInvoicedQuantity(item.getId(), purchaseItemsTable));
			item.setRealizedWorth(getInvoicedWorth(item.getId(), purchaseItemsTable));
		}
		log.debug("*** Ustawiam status odbioru całkowitego na: {}", itemFromTable.get("odbior_calkowity"));
		item.setCompleteReception(itemFromTable.get("odbior_calkowity"));
		itemService.update(item);
	}

	/**
	 * Parses every row's ilosc_z_faktury and adds it up; an empty table gives 0.0, and a missing
	 * or non-numeric value throws.
	 */
	private static Double getQuantitySum(final List<Map<String, String>> purchaseItemsTable) {
		Double sum = 0.0;
		for (Map<String, String> row : purchaseItemsTable) {
			sum += Double.valueOf(row.get("ilosc_z_faktury"));
		}
		return sum;
	}

	private static Double getWorthSum(final List<Map<String, String>> purchaseItemsTable) {
		Double sum = 0.0;
		for (Map<String, String> row : purchaseItemsTable) {
			sum += Double.valueOf(row.get("wartosc_z_faktury"));
		}
		return sum;
	}

	/**
	 * Scans rows in order and returns the first match, comparing the id as text, e.g. id 5 matches
	 * "5" but not "05"; returns null when no row matches.
	 */
	private static Double getInvoicedQuantity(Integer purchaseItemId,
			final List<Map<String, String>> purchaseItemsTable) {
		for (Map<String, String> row : purchaseItemsTable) {
			if (row.get("id_linii").equals(String.valueOf(purchaseItemId))) {
				return Double.parseDouble(row.get("ilosc_z_faktury"));
			}
		}
		return null;
	}

	/**
	 * Same lookup as getInvoicedQuantity, reading wartosc_z_faktury from the first matching row.
	 */
	private static Double getInvoicedWorth(Integer purchaseItemId, final List<Map<String, String>> purchaseItemsTable) {
		for (Map<String, String> row : purchaseItemsTable) {
			if (row.get("id_linii").equals(String.valueOf(purchaseItemId))) {
				return Double.parseDouble(row.get("wartosc_z_faktury"));
			}
		}
		return null;
	}

}
