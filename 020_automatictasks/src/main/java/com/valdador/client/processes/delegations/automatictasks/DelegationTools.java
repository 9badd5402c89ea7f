package com.valdador.client.processes.delegations.automatictasks;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Currency rates and number formats for settling delegations.
 */
public class DelegationTools {

    public static Logger log = Logger.getLogger(DelegationTools.class);

    /** Address of the NBP exchange-rate service; the setting nbp.api.url (a system property) replaces it. */
    public static final String NBP_API_URL = "https://api.nbp.pl/api";

    /**
     * Average NBP rate (table A) of the currency from the last table published before the given
     * day (yyyy-MM-dd...), as delegation costs are converted. PLN is 1. When no rate can be read,
     * 0 is returned and the error logged.
     */
    public static double getCurrencyRateFromNbp(String sWaluta, String sData) {
        if ("PLN".equalsIgnoreCase(sWaluta.trim())) {
            return 1;
        }
        try {
            LocalDate dzien = LocalDate.parse(sData.trim().substring(0, 10));
            // Tables are not published on holidays, so the last ten days are asked for.
            String sUrl = System.getProperty("nbp.api.url", NBP_API_URL) + "/exchangerates/rates/a/"
                    + sWaluta.trim().toLowerCase() + "/" + dzien.minusDays(10) + "/" + dzien.minusDays(1) + "/?format=json";
            JsonNode kursy = new ObjectMapper().readTree(new URL(sUrl)).get("rates");
            return kursy.get(kursy.size() - 1).get("mid").asDouble();
        } catch (Exception e) {
            log.error("Brak kursu NBP dla " + sWaluta + " przed " + sData + ": " + e.getMessage(), e);
            return 0;
        }
    }

    /**
     * Writes the number with four decimals and a dot, e.g. "4.3" gives "4.3000"; a comma is read
     * as the decimal point. Blank input is returned as it is.
     */
    public static String changeDoubleFormat4(String sIn) {
        if (StringUtils.isBlank(sIn)) {
            return sIn;
        }
        DecimalFormat format = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return format.format(Double.parseDouble(sIn.trim().replace(',', '.')));
    }
}
