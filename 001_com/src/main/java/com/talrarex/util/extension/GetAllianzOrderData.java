package com.talrarex.util.extension;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class GetAllianzOrderData {

    public static Logger log = Logger.getLogger(GetAllianzOrderData.class);

    /**
     * Sums the ";"-separated numbers in wartoscPozycji and writes the total to
     * pozycjeZamowieniaOut as a Double.
     */
    public static void execute(AppParameter wartoscPozycji, AppParameter finalnaAkceptacja,
    		AppParameter pozycjeZamowieniaOut, AppParameter odbiorcaOut) throws ClassNotFoundException {
        log.debug("GetAllianzOrderData ivnoked");

        try {
            String sWartoscPoz=wartoscPozycji.the_value.toString();

            // For example, "10.5;20;3.25" gives 33.75. An empty or non-numeric entry throws, and
            // the output keeps its previous value.
            String [] sPoz=sWartoscPoz.split(";");

            float fSum=0;

            for(int i=0; i<sPoz.length; i++)
            {
            	// The sum is kept as a float, so 0.1 becomes 0.10000000149011612 once widened to
            	// Double.
            	fSum+=new Float(sPoz[i]).floatValue();
            }

            pozycjeZamowieniaOut.the_value=new Double(fSum);
        }
         catch (Exception ex) {
            log.debug("GetAllianzOrderData - Problems while executing procedure", ex);
        }

    }

}
