/*
 * Scheduled task that copies currency symbols and full names from an external database into the
 * internal currency table. The caller passes a query name, and DBTools returns the rows as maps;
 * each row's "wal_symbol" and "wal_pelna_nazwa" values become a Currency. That Currency is looked
 * up through the Spring bean "currencyService" and saved when absent. The loop updates the shared
 * progress field after each row, and getProgress reads it.
 */
package com.valdador.client.costdocuments.plannedtasks;

import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.TaskParam;
import com.valdador.client.costdocuments.services.CurrencyService;
import com.valdador.client.costdocuments.utils.DBTools;
import com.valdador.pwfl.costdocuments.model.Currency;
import com.valdador.pwfl.util.SpringContext;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//Zaplanowane zadanie do pobierania walut wystepujacych w systemie EGERIA
public class GetCurrencyFromExternalDB extends AbstractAdvancedTask {

	private static final Logger log = LoggerFactory.getLogger(GetCurrencyFromExternalDB.class);

	@AdvancedTask(name = "Pobieranie i zapis danych dotyczących walut z systemu EGERIA", 
			description = "Pobieranie danych dotyczących walut z systemu EGERIA i zapis do wewnętrznej bazy danych "
					+ "w celu późniejszego pobrania dla nich kursów",
			cancelable = false, translator = AdvancedTask.Translator.I18N)
	public void getExchangeRates(
			@TaskParam(name = "Nazwa tabeli", description = "Nazwa tabeli, z której mają zostac pobrane dane. Nazwy tabel zapisane są w tabeli pm_querydatachooser") String queryName) {
		
		log.info("getExchangeRatesFromEGERIA(name={} ", queryName);
		// Any failure is caught inside the helper, so this method never throws to the scheduler.
		getExchangeRatesFromEGERIA(queryName);
		

	}
	
	private void getExchangeRatesFromEGERIA(String queryName){
		try{
			taskLog.info("Próba pobrania walut z zewnętrznej bazy danych");
			// Returns one map per row, keyed by column name.
			List<Map<String, String>> externalDBData = DBTools.GetDataFromDB(queryName, null);
			taskLog.info("Waluty pobrano pomyślnie");
			if(externalDBData!=null && !externalDBData.isEmpty()){
				int minValue = 0;
				int maxValue = externalDBData.size();

				CurrencyService cs = (CurrencyService) SpringContext.getBean("currencyService");

				taskLog.info("Rozpoczęcie aktualizacji walut w tabeli pm_cust_currency_names");
				for (Map<String, String> currencyData : externalDBData) {
					String symbol = currencyData.get("wal_symbol");
					String fullName = currencyData.get("wal_pelna_nazwa");
					Currency currency = new Currency();
					currency.setCurrency(symbol);
					currency.setFullName(fullName);
					
					// Matches on both symbol and full name. A row whose name changed for an
					// existing symbol is therefore saved as a new record rather than matched.
					Currency stored = cs.get(currency.getCurrency(), currency.getFullName());
					if (stored == null) {
						log.debug("saving: {}", currency.getCurrency());
						cs.save(currency);
						taskLog.info("Zapisano: " + currency.toString());
					} else {
						log.debug("updating: {}", currency.getCurrency());
						// The else branch passes the entity already in the database to update, not
						// the freshly built one.
						cs.update(stored);
						taskLog.info("Zaktualizowano: " + stored.toString());
					}
					minValue++;
					// For example, with 4 rows, progress reads 0.25 after the first row and 1.0
					// after the last.
					progress = (double)minValue/maxValue;
				}
			}
		} catch (Exception e) {
			taskLog.error(e.getMessage(), e);
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Volatile, so the last value written by the loop is visible to whichever thread calls
	 * getProgress.
	 */
	private volatile double progress = 0.0;
	
	@Override
	public Double getProgress() {
		return progress;
	}
}
