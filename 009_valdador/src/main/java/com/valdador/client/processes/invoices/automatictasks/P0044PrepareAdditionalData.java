package com.valdador.client.processes.invoices.automatictasks;

import com.valdador.client.utils.P0044Tools;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

/**
 * Fills in amount_local and exchange_rate, using PLN as the local currency.
 */
public class P0044PrepareAdditionalData  {

	public static Logger log = 
			Logger.getLogger(P0044PrepareAdditionalData.class);

	/**
	 * Calculates the amount in local currency and the exchange rate of the invoice
	 * @param In trans - wewnętrzny identyfikator transakcji w ramach silnika Shark,
	 * @param In processId - identyfikator procesu, dla którego uruchamiana jest operacja,
	 * @param In activityId - identyfikator aktywności, z której pochodzi operacja wykonywana poprzez wywołanie automatycznej zewnętrznej aplikacji
	 */
	public static void execute(AppParameter trans, AppParameter processId,
			AppParameter activityId){
		
		log.trace("*************** faktury.P0044PrepareAdditionalData ********");

		//Get process id
		String sProcessId = ((String)processId.the_value);
		
		//Get process context
		Map<String, Object> processContext = ServiceFactory.getProcessService().getProcessContext(sProcessId);

		String localCurrency = "PLN";
		
		
		
		//Get acual currency exchange rates and set: amount_local and exchege_rate
		Double amountInCurrency = (Double)processContext.get("gross_value");
		// The gross value is rounded to whole pennies before conversion, for example 10.5 becomes
		// 1050.
		Long amontInCurrencyPennies = Math.round(amountInCurrency*100);
		String invoiceCurrency = (String)processContext.get("currency");
		// This is an exact, case-sensitive match; only "PLN" takes the rate-1 branch.
		if(invoiceCurrency.compareTo(localCurrency)==0 ){
			//Group curency-local currency
			processContext.put("amount_local", amountInCurrency);	
			processContext.put("exchange_rate", new Double("1.00"));		
		} else {
			//One is not PLN - so exchange rate have to be calculate
			String invoiceDate = (String)processContext.get("invoice_date");
			log.debug("invoiceDate:" + invoiceDate);
			Long exchangeRateFrom = P0044Tools.getCurrencyExchangeRateDateTo(invoiceCurrency, invoiceDate);
			Long exchangeRateTo = P0044Tools.getCurrencyExchangeRateDateTo(localCurrency, invoiceDate);	
			log.debug("exchangeRateFrom:" + exchangeRateFrom + "exchangeRateTo:" + exchangeRateTo );
			// Pennies are scaled by rateFrom / rateTo and rounded to whole pennies. For example,
			// 1000 pennies with rateFrom 40000 and rateTo 10000 gives 4000 pennies, stored as
			// 40.0.
			Long amountLocalPennies = Math.round(((new Double(amontInCurrencyPennies))*exchangeRateFrom)/exchangeRateTo);
			processContext.put("amount_local", new Double(amountLocalPennies)/100);		
			// The rate ratio is rounded to four decimals, for example 42345 / 10000 gives 4.2345.
			Double exchangeRate = new Double(Math.round((new Double(exchangeRateFrom))/exchangeRateTo*10000))/10000;
			processContext.put("exchange_rate", exchangeRate);			
		}
		

		//Set process context
		ServiceFactory.getProcessService().setProcessContext(sProcessId, processContext);
		
		log.trace("*************** faktury.P0044PrepareAdditionalData finished ********");
	}	
}
