/*
 * Lists the distinct responsible persons recorded in pm_custom_mpk for the buyer given as
 * nazwa_nabywcy, sorted ascending by the osoba column. Each value appears twice in its map:
 * unchanged as login, and as nazwa after passing through Tools.GetRealUserName. Any exception,
 * from the query or the name lookup, is logged, and the rows collected before it are returned.
 */
package com.valdador.client.invoices.datachoosers;

import com.talrarex.util.Tools;
import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.pwfl.search.SortDirection;
import com.valdador.pwfl.search.Sorter;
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
 * Datachooser for getting data of person responsible
 * <p/>
 * "Osoba odpowiedzialna"
 */
public class OFGetOsobaOdpowiedzialna implements DataChooser {
    public static Logger log = Logger.getLogger(OFGetOsobaOdpowiedzialna.class);

    @Override
    public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty, String order, Map<String, String> criteria, Map<String, String> customKeys) {
        log.info("OFGetOsobaOdpowiedzialna datachooser - Start");
        List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
        //DB objects
        SQLBuilder sql = null;
        SQLFinder finder = null;
        List<Map<String, Object>> data = null;
        String osobaKol = "osoba";
        try {
            sql = new SQLBuilder();
            finder = FinderFactory.getSQLFinder();
            //nazwa_nabywcy - the case parameter
            String nabywca = criteria.get("nazwa_nabywcy");
            String query;
            query = "SELECT DISTINCT " + osobaKol + " FROM pm_custom_mpk";
            log.info("Find osoba for nabywca query:" + query);
            sql.setQuery(query);
            sql.addScalar(osobaKol, StandardBasicTypes.STRING);
            // Sorting ascending on osoba orders the list by login, not by the display name added
            // later.
            sql.addSorter(new Sorter(osobaKol, SortDirection.ASC));
            sql.addFilter(new SimpleSQLFilter("nabywca", nabywca));
            data = finder.find(sql);

            for (Map<String, Object> map : data) {
                //create instance of HashMap for given results
                Map<String, String> oneResult = new HashMap<String, String>();
                //get data
                String osoba = String.valueOf(map.get(osobaKol));
                // String.valueOf above gives the text null for a NULL column value, and that text
                // is passed on unchanged as login.
                oneResult.put("login", osoba);
                oneResult.put("nazwa", Tools.GetRealUserName(osoba));
                ret.add(oneResult);
            }

        } catch (Exception e) {
            // A failure partway through the loop, such as in the name lookup, keeps the rows
            // already added and returns them.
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
