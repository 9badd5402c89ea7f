package com.valdador.client.invoices.datachoosers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Has the DataChooser method signatures but does not implement the interface. All arguments are
 * ignored.
 */
public class OFGetMPKDates {

    public static Logger log = Logger.getLogger(OFGetMPKDates.class);

    public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty,
            String order, Map<String, String> criteria, Map<String, String> customKeys) {
        log.info("OFGetMPKDates datachooser - Start");
        List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM"); //Date formatter
            Calendar cal = Calendar.getInstance(); // get calendar instance
            // Starts five months back so the list covers the current month minus 5 through plus
            // 11, 17 entries in "yyyy.MM" form.
            cal.add(Calendar.MONTH, -5); //minus number would decrement the months
            for (int i = 0; i < 17; i++) {
                //create instances of HashMap for given results
                Map<String, String> oneResult = new HashMap<String, String>();
                oneResult.put("data", sdf.format(cal.getTime()));
                //add 'oneResult' map to 'ret' list
                ret.add(oneResult);
                // Calendar carries the year over, so December is followed by January of the next
                // year.
                cal.add(Calendar.MONTH, 1); //move to the next month
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return ret;
    }

    public int getDataChooserResultSize(Map<String, String> criteria, Map<String, String> customKeys) {
        return 0;
    }
}
