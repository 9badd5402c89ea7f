/*
 * Lists the distinct rodzaj_wyd values in pm_custom_mpk that match four criteria, with one map per
 * value under the key rodzaj. It uses the same buyer, mpk and person filters as OFGetMiejsceAkcje
 * and adds the miejsce criterion, checked against the miejsce_akcje column that class lists. Any
 * exception is logged, and the rows gathered so far are returned.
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
 * Datachooser for getting Rodzaj wydatku (kind/type of expense)
 *
 */
public class OFGetRodzajWydatku implements DataChooser {

    public static Logger log = Logger.getLogger(OFGetRodzajWydatku.class);

    @Override
    public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty,
            String order, Map<String, String> criteria, Map<String, String> customKeys) {
        log.info("OFGetRodzajWydatku datachooser - Start");
        List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
        //DB objects
        SQLBuilder sql = null;
        SQLFinder finder = null;
        List<Map<String, Object>> data = null;
        try {
            //parameters from case
            String nabywca = criteria.get("nazwa_nabywcy");
            // Criteria keys are mapped to columns below: nazwa_nabywcy to nabywca, osoba_odp to
            // osoba, nr_mpk to mpk, and miejsce to miejsce_akcje.
            String osobaOdp = criteria.get("osoba_odp");
            String mpk = criteria.get("nr_mpk");
            String miejsce = criteria.get("miejsce");
            String rodzajWydKol = "rodzaj_wyd";
            sql = new SQLBuilder();
            finder = FinderFactory.getSQLFinder();
            // DISTINCT keeps each kind of expense once even when several rows share it.
            String query = "SELECT DISTINCT " + rodzajWydKol + " FROM pm_custom_mpk";
            log.info("Find rodzaj_wyd query: " + query);
            sql.setQuery(query);
            sql.addScalar(rodzajWydKol, StandardBasicTypes.STRING);
            sql.addFilter(new SimpleSQLFilter("nabywca", nabywca));
            sql.addFilter(new SimpleSQLFilter("mpk", mpk));
            sql.addFilter(new SimpleSQLFilter("osoba", osobaOdp));
            // This fourth filter is the one OFGetMiejsceAkcje lacks; it narrows the kinds to those
            // recorded for the given place.
            sql.addFilter(new SimpleSQLFilter("miejsce_akcje", miejsce));
            data = finder.find(sql);
            for (Map<String, Object> map : data) {
                //create instance of HashMap for given results
                Map<String, String> oneResult = new HashMap<String, String>();
                //get data
                String rodzaj = String.valueOf(map.get(rodzajWydKol));
                //add data to HashMap
                oneResult.put("rodzaj", rodzaj);
                //add 'oneResult' map to 'ret' list
                ret.add(oneResult);
            }

        } catch (Exception e) {
            // This is only logged; the caller gets the list as built so far, which is empty if the
            // query itself failed.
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
