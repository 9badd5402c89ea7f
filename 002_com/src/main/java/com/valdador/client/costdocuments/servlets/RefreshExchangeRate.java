/*
 * Looks up the exchange rate of a currency in force before a given date. It reads currency and
 * date from the JSON in the jSon parameter, queries pm_cuf_currencyexchangerate for the newest
 * earlier row, and returns the rate as text.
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
@RequestMapping("/custom/servlet")
public class RefreshExchangeRate {

	// Logger
	private static final Logger log = LoggerFactory.getLogger(RefreshExchangeRate.class);

	@RequestMapping(value = "getExchangeRate", method = RequestMethod.POST)
    @ResponseBody
    public String getExchangeRate(@RequestParam String jSon) {
		
		String rate = null;
		DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
		
		try
		{
            ObjectMapper mapper = new ObjectMapper();
            Map<String,Object> reqData = mapper.readValue(jSon, Map.class);
                String currency = (String)reqData.get("currency");
                DateTime date = new DateTime(reqData.get("date"));
                
                // Only the day part is kept, in yyyy-MM-dd form to match the to_date mask in the
                // query.
                String destDate = date.toString(formatter);

                SQLBuilder builder = new SQLBuilder();
                // The comparison is strict, so a rate stored for the requested day itself is
                // skipped and the newest earlier one is used; limit 1 keeps a single row.
                builder.setQuery("select * from pm_cuf_currencyexchangerate where code=:code and date < to_date(:dateCondition,'YYYY-MM-DD') order by  date desc limit 1");
                builder.setParameter("code", currency);
                builder.setParameter("dateCondition", destDate);
                builder.addScalar("rate", StandardBasicTypes.DOUBLE);

                SQLFinder finder = FinderFactory.getSQLFinder();
                List<Map<String,Object>> dbData = finder.find(builder);
                
                for(Map<String,Object> data : dbData) {
                    // With no rows, rate stays null and null is returned; a value such as 4.3
                    // becomes the text 4.3.
                    rate = String.valueOf(data.get("rate"));
                    
                }
                
                return rate;

		} catch (Exception ex) {
			log.error(ex.getMessage());
		}
		
		// Reached only after an exception, giving an empty string rather than null.
		return "";
		
    }
	
}
