/*
 * Lists the distinct miejsce_akcje values in pm_custom_mpk that match the buyer, mpk number and
 * responsible person passed in criteria, with one map per value under the key miejsce. The query
 * text is built here, and SQLBuilder filters narrow it before the finder from FinderFactory runs
 * it. Any exception is logged, and whatever rows were collected are returned.
 */
package com.valdador.client.invoices.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

/**
 * Datachooser for getting Miejsce akcje data from DB
 *
 */
public class OFGetMiejsceAkcje implements DataChooser {

    public static Logger log = Logger.getLogger(OFGetMiejsceAkcje.class);

    @Override
    public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty,
            String order, Map<String, String> criteria, Map<String, String> customKeys) {
        log.info("OFGetMiejsceAkcje datachooser - Start");
        List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
        // DB objects
        SQLBuilder sql = null;
        SQLFinder finder = null;
        List<Map<String, Object>> data = null;
        try {
            //filter values from the case
            String nabywca = criteria.get("nazwa_nabywcy");
            // Criteria keys differ from column names: nazwa_nabywcy filters nabywca, osoba_odp
            // filters osoba, and nr_mpk filters mpk.
            String osobaOdpId = criteria.get("osoba_odp");
            String mpk = criteria.get("nr_mpk");
            String miejsceAkcjeKol = "miejsce_akcje";
            try {
                sql = new SQLBuilder();
                finder = FinderFactory.getSQLFinder();
                String query;
                // DISTINCT keeps one entry per place even when many pm_custom_mpk rows share it.
                query = "SELECT DISTINCT " + miejsceAkcjeKol + " FROM pm_custom_mpk";
                log.info("Find miejsce_akcje query: " + query);
                sql.setQuery(query);
                sql.addScalar(miejsceAkcjeKol, StandardBasicTypes.STRING);
                sql.addFilter(new SimpleSQLFilter("nabywca", nabywca));
                sql.addFilter(new SimpleSQLFilter("mpk", mpk));
                sql.addFilter(new SimpleSQLFilter("osoba", osobaOdpId));
                data = finder.find(sql);
                // String.valueOf below turns a NULL column value into the text null rather than
                // skipping the row.
                for (Map<String, Object> map : data) {
                    //create instance of HashMap for given results
                    Map<String, String> oneResult = new HashMap<String, String>();
                    //get data
                    String miejsce = String.valueOf(map.get(miejsceAkcjeKol));
                    //add data to HashMap
                    oneResult.put("miejsce", miejsce);
                    //add 'oneResult' map to 'ret' list
                    ret.add(oneResult);
                }
            } catch (Exception ex) {
                // Rethrown to the outer catch, which logs it and returns the list as built so far.
                throw ex;
            }

        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return ret;
    }

    @Override
    public int getDataChooserResultSize(Map<String, String> criteria, Map<String, String> customKeys) {
        // Always 0, whatever the criteria.
        return 0;
    }
}
