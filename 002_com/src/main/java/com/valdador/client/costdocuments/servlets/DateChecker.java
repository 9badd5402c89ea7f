/*
 * Answers a POST with DATE_VALID or DATE_INVALID depending on how many calendar months separate a
 * document's receipt date (dataWplywu) and issuance date (dataWystawienia), both read from the
 * JSON object in the jSon parameter; any failure yields an empty string.
 */
package com.valdador.client.costdocuments.servlets;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/custom/servlet")
public class DateChecker {
	
	public static Logger log = Logger.getLogger(DateChecker.class);
	
	@RequestMapping(value = "CheckDate",method = RequestMethod.POST)
	@ResponseBody
	public String checkDate(@RequestParam String jSon) {
		log.debug("Sprawdzanie różnicy dat");
		String sResponse="";
		try {
			ObjectMapper mapper = new ObjectMapper();
			Map<String,Date> data = mapper.readValue(jSon, Map.class);
					
			DateTime dateOfReceipt = new DateTime(data.get("dataWplywu"));
			DateTime issuanceDate = new DateTime(data.get("dataWystawienia"));
			
			dateOfReceipt = dateOfReceipt.plusDays(1);
			issuanceDate = issuanceDate.plusDays(1);
			
			// Whole months between the two dates, with the sign dropped, plus one: receipt 10 Jan
			// and issuance 15 Apr give 3 months, so monthDiff is 4 and the answer is DATE_INVALID;
			// 10 Jan to 15 Mar gives 2, so 3 and DATE_VALID.
			Period period = new Period(dateOfReceipt, issuanceDate, PeriodType.months().withDaysRemoved());
			int monthDiff = Math.abs(period.getMonths())+1;
			
			if(monthDiff>3)
				sResponse = "DATE_INVALID";
			else
				sResponse = "DATE_VALID";
					
		}
		catch (Exception ex) {
			log.error("Błąd podczas porównywania dat");
			log.error(ex.getMessage());

			// Parse or conversion errors give an empty body, which differs from both verdicts.
			return "";
		}
		
		return sResponse;

	}
	

}
