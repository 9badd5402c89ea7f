/*
 * Returns the stored exchange rate of a currency for the day before a given date. The JSON body
 * supplies currency and date. Every rate row for that currency is loaded, and each row's date is
 * formatted as yyyy-MM-dd and compared with the requested date minus one day. The rate of the
 * matching row is returned as text.
 */
package com.valdador.client.costdocuments.servlets;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;
import java.util.Map;

import org.hibernate.type.StandardBasicTypes;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/custom/servlet")
public class RefreshExchangeRate {

	private static final Logger log = LoggerFactory.getLogger(RefreshExchangeRate.class);

	@RequestMapping(value = "getExchangeRate", method = RequestMethod.POST)
	@ResponseBody
	public String getExchangeRate(@RequestParam String jSon) {
		String rate = null;
		DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
		try {
			ObjectMapper mapper = new ObjectMapper();

			Map<String, Object> reqData = (Map) mapper.readValue(jSon, Map.class);
			String currency = (String) reqData.get("currency");
			// The raw value goes to Joda's DateTime(Object) constructor, so it must be a form that
			// constructor accepts, such as an ISO string; a missing date gives the current
			// instant, and an unsupported value throws and ends in the empty-string reply.
			DateTime date = new DateTime(reqData.get("date"));
			// Comparison is by calendar day in the default time zone, so time of day is ignored; a
			// request for the 2nd of a month looks for a row dated the 1st.
			String destDate = date.minusDays(1).toString(formatter);

			SQLBuilder builder = new SQLBuilder();
			builder.setQuery("select * from pm_cuf_currencyexchangerate where code=:code");
			builder.setParameter("code", currency);
			builder.addScalar("rate", StandardBasicTypes.DOUBLE);
			builder.addScalar("date", StandardBasicTypes.TIMESTAMP);
			SQLFinder finder = FinderFactory.getSQLFinder();
			List<Map<String, Object>> dbData = finder.find(builder);
			// All rows for the currency are scanned; if several fall on the target day the last
			// one in result order wins, and if none match the method returns null rather than an
			// empty string.
			for (Map<String, Object> data : dbData) {
				DateTime dbDate = new DateTime(data.get("date"));
				String currentDate = dbDate.toString(formatter);
				if (destDate.equals(currentDate)) {
					rate = String.valueOf(data.get("rate"));
				}
			}
			return rate;
		} catch (Exception ex) {
			log.error(ex.getMessage());
			return "";
		}

	}

}
