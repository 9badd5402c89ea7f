/*
 * Converts an invoice amount to PLN for a POST to /datacontroller/getexchangerate, whose json
 * holds a currency code, a date and a gross amount under keys "0", "1" and "2". Both rates come
 * from P0044Tools and the reply is a two-element string array.
 */
package com.valdador.pwfl.client.utils;

import com.valdador.client.utils.P0044Tools;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/datacontroller")
public class GetExchangeRate {
    public static Logger log = Logger.getLogger(GetExchangeRate.class);

    @RequestMapping(value = "/getexchangerate", method = {RequestMethod.POST})
    public @ResponseBody
    String[] action(@RequestParam String json) {
        //Wartosci miedzy ktorymi liczymy kurs
        log.info("dane" + json);
        String currencyForex = "";
        String currencyBase = "PLN";
        String invoiceDate = "";
        String invoiceGross = "";
        // Slot 0 gets the rate and slot 1 the PLN amount; if the JSON cannot be parsed or lacks a
        // key, both stay null.
        String[] array = new String[2];
        try {
            JSONObject jsonObject = new JSONObject(json);
            currencyForex = jsonObject.getString("0");
            invoiceDate = jsonObject.getString("1");
            invoiceGross = jsonObject.getString("2");
            Long exRateForex = P0044Tools.getCurrencyExchangeRate(currencyForex, invoiceDate);
            Long exRateBase = P0044Tools.getCurrencyExchangeRate(currencyBase, invoiceDate);
            // Rounds the rate ratio to four decimals, e.g. 4.23456 gives round(42345.6) = 42346,
            // then 4.2346.
            Double invoiceExRate = new Double(Math.round(new Double(exRateForex) / new Double(exRateBase) * 10000)) / 10000;
            array[0] = invoiceExRate.toString();
            // wylicz wartosc w PLN
            try {
                // The amount is held in hundredths, so "100.50" becomes 10050.
                Long grossAmountForeign = Math.round(Double.valueOf(invoiceGross) * 100);
                Long grossAmountLocal = Math.round(new Double(grossAmountForeign) * exRateForex / exRateBase);
                array[1] = String.valueOf(new Double(grossAmountLocal) / 100);
            } catch (NumberFormatException nfex) {
                // A non-numeric amount leaves slot 1 empty, but the rate in slot 0 is still
                // returned.
                array[1] = "";
            }

        } catch (JSONException e) {
            log.error(e.getMessage(), e);
        }



        return array;
    }

}
