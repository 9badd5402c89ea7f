/*
 * Sums the semicolon-separated numbers in wartoscPozycji and writes the total as a Double to
 * pozycjeZamowieniaOut; for example "10.5;2.25" yields 12.75.
 */
package com.talrarex.util.extension;

import java.math.BigDecimal;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class GetAllianzOrderData {

    public static Logger log = Logger.getLogger(GetAllianzOrderData.class);

    public static void execute(AppParameter wartoscPozycji, AppParameter finalnaAkceptacja,
    		AppParameter pozycjeZamowieniaOut, AppParameter odbiorcaOut) throws ClassNotFoundException {
        log.debug("GetAllianzOrderData ivnoked");

        try {
            String sWartoscPoz=wartoscPozycji.the_value.toString();

            // An empty or non-numeric entry, as in "1;;2", makes parseDouble throw; the catch logs
            // it at debug level and leaves the output unset.
            String [] sPoz=sWartoscPoz.split(";");

            BigDecimal fSum=BigDecimal.ZERO;

            for(int i=0; i<sPoz.length; i++)
            {
            	// The sum is kept in decimal form and converted to Double only at the end.
            	fSum=fSum.add(BigDecimal.valueOf(Double.parseDouble(sPoz[i])));
            }

            pozycjeZamowieniaOut.the_value=new Double(fSum.doubleValue());
        }
         catch (Exception ex) {
            log.debug("GetAllianzOrderData - Problems while executing procedure", ex);
        }

    }

}
