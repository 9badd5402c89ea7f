/*
 * Fills an invoice's currency fields in a workflow step. It checks the currency and the net and
 * gross amounts, then copies PLN amounts straight through. For other currencies it keeps the
 * original amounts in the foreign fields and converts them with a rate read from
 * pm_cuf_currencyexchangerate. getExchangeRate steps back from yesterday through
 * getDateFromPastDay and getTimestamp until a stored rate matches, and all results and the error
 * flag are written back into the AppParameter values.
 */
package com.valdador.client.invoices.automatictask;

import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.util.FinderFactory;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.util.StringUtils;

public class FillCurrencyFields {
	public static Logger log = Logger.getLogger(FillCurrencyFields.class);

	public static void execute(AppParameter AP_currency, AppParameter AP_netWorth, AppParameter AP_netAmountInCurrency, AppParameter AP_grossWorth, AppParameter AP_grossAmountInCurrency,
			AppParameter AP_netAmountForeignCurrency, AppParameter AP_grossAmountForeignCurrency, AppParameter AP_exchangeRate, AppParameter AP_has_data_error) {

		log.debug(
				"*** Błąd danych na początku aplikacji zwracającej kursy walut: "
						+ AP_has_data_error.the_value);

		String currency = (String) AP_currency.the_value;
		Double netWorth = (Double) AP_netWorth.the_value;
		Double grossWorth = (Double) AP_grossWorth.the_value;

		// A missing currency or amount sets the error flag to tak and leaves every output field
		// untouched.
		if (!StringUtils.hasText(currency)
				|| netWorth == null || !StringUtils.hasText(netWorth.toString())
				|| grossWorth == null || !StringUtils.hasText(grossWorth.toString())) {
			AP_has_data_error.the_value = "tak";
		} else {
			// Jezeli waluta na fakturze jest typu PLN, nie ma sensu
			// podstawic inna wartosc
			if (AP_currency.the_value.equals("PLN")) {
				AP_netAmountInCurrency.the_value = AP_netWorth.the_value;
				AP_grossAmountInCurrency.the_value = AP_grossWorth.the_value;
			} else {
				// The foreign-currency fields are filled before the rate lookup, so they stay set
				// even when no rate is found.
				AP_netAmountForeignCurrency.the_value = AP_netWorth.the_value;
				AP_grossAmountForeignCurrency.the_value = AP_grossWorth.the_value;

				Double rate = getExchangeRate((String)AP_currency.the_value);
				if (rate == null) {
					AP_has_data_error.the_value = "tak";
				} else {
				AP_exchangeRate.the_value = rate;

				// Example: net 100.0 at rate 4.25 gives 425.0 in the converted field.
				AP_netAmountInCurrency.the_value = ((Double) AP_netWorth.the_value)
						* rate;
				AP_grossAmountInCurrency.the_value = ((Double) AP_grossWorth.the_value)
						* rate;
				}
			}

			// Success writes nie, but a tak set earlier, in this method or before it was called,
			// is kept.
			if (!"tak".equals(AP_has_data_error.the_value)) {
				AP_has_data_error.the_value = "nie";
			}
		}

		log.debug("*** Błąd danych na końcu aplikacji zwracającej kursy walut: "
				+ AP_has_data_error.the_value);
	} 

	//Funkcja pomocnicza
	//Zwraca datę sprzed podanej liczby dni.
	private static Date getDateFromPastDay(int back) {
		java.util.Date actualDate = new java.util.Date();

		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(actualDate);
		// back=1 gives the current time of day one day earlier; getTimestamp later replaces the
		// time part.
		gc.add(Calendar.DAY_OF_MONTH, -back);
		
		return new Date(gc.getTimeInMillis());
	}

	//Zwraca kurs.
	private static Double getExchangeRate(String currency) {
		SQLFinder sqlFinder = FinderFactory.getSQLFinder();
		SQLBuilder query = new SQLBuilder();

		query.setQuery("select * from pm_cuf_currencyexchangerate where code=:kod and date=:data");
		query.addScalar("rate", StandardBasicTypes.DOUBLE);
		query.setParameter("kod", currency);

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		// Without any rate for this currency up to the first searched day, no rate can be found.
		SQLBuilder existsQuery = new SQLBuilder();
		// Returns null when the table has no row for this code dated at or before yesterday 12:00,
		// before any day-by-day search starts.
		existsQuery.setQuery("select * from pm_cuf_currencyexchangerate where code=:kod and date<=:data");
		existsQuery.addScalar("rate", StandardBasicTypes.DOUBLE);
		existsQuery.setParameter("kod", currency);
		existsQuery.setParameter("data", getTimestamp(getDateFromPastDay(1)));
		if (sqlFinder.find(existsQuery).isEmpty()) {
			return null;
		}

		//Wartość wstecz.
		int back = 0;
		
		//Cofamy się o kolejne dni, dopóki nie znajdziemy kursu.
		while (data.isEmpty()) {
			// back is incremented before the first query, so today's rate is never queried; the
			// first lookup is yesterday.
			back++;
			
			Timestamp date = getTimestamp(getDateFromPastDay(back));
			log.debug("**** Wyszukiwanie kursu dla daty: " + date);
			query.setParameter("data", date);

			data = sqlFinder.find(query);
			
			if(data.isEmpty()){
				//Druga próba dla tego samego dnia z godziną 00:00.
				date.setHours(0);
				log.debug("**** Wyszukiwanie kursu dla daty: " + date);
				query.setParameter("data", date);
				
				data = sqlFinder.find(query);
			}
		}
		
		// addScalar typed rate as DOUBLE, so the cast holds; with several rows only the first is
		// used.
		return (Double) data.get(0).get("rate");
	}

	//Ustawia godzinę 12:00:00 dla podanej daty.
	private static Timestamp getTimestamp(Date date) {
		// Forces 12:00:00.000 on the given day in the JVM's default time zone, the noon value the
		// rate queries compare with.
		Timestamp d = new Timestamp(date.getTime());
		d.setHours(12);
		d.setMinutes(0);
		d.setSeconds(0);
		d.setNanos(0);

		return d;
	}
}
