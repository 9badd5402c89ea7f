/*
 * Fetches bank account rows from an external MSSQL database chosen by buyer. The buyer name from
 * criteria, with RREEF swapped for F.CENTRUM, is looked up in pm_custom_nabywca to get the
 * physical database name, which replaces <nazwa_bazy> in the connection URL from Shark properties.
 * The account query comes from the P0025.CDNAccountsImport property and runs as written, with
 * nothing from criteria bound into it. Each row maps KAR_Seria, KAR_NrRachunku, KAR_Waluta and
 * KAR_GIDNumer to seria, nr_rachunku, waluta and gid_nr, and any failure is logged while the rows
 * gathered so far are returned.
 */
package com.valdador.client.invoices.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.hibernate.type.StandardBasicTypes;

/**
 * Datachooser for getting Numer rachunku (bank account) data from CDN
 * 
 */
public class OFGetNrRachunku implements DataChooser {

    public static Logger log = Logger.getLogger(OFGetNrRachunku.class);

    @Override
    public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty,
            String order, Map<String, String> criteria, Map<String, String> customKeys) {
        log.info("OFGetNrRachunku datachooser - Start");
        List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
        try {
            String nabywca = criteria.get("nazwa_nabywcy");
            //substitute the buyer name used for the base lookup
            if ((nabywca != null) && (nabywca.equals("RREEF"))) {
                nabywca = "F.CENTRUM";
            }
            //get data for CDN connection
            String mssqlDriver = Shark.getInstance().getProperties().getProperty("P0025.MSSQLDriver").replaceAll("[\"]", "");
            log.trace("MSSQLDriver = " + mssqlDriver);
            String mssqlConnectionURL = Shark.getInstance().getProperties()
                    .getProperty("P0025.MSSQLConnectionURLImport").replaceAll("[\"]", "");
            log.trace("MSSQLConnectionURLImport = " + mssqlConnectionURL);
            String cdnQuery = Shark.getInstance().getProperties().getProperty("P0025.CDNAccountsImport").replaceAll("[\"]", "");
            //look for physical base name for given 'nabywca'
            String baza = null;
            String bazaKol = "baza_fiz";
            //DB objects
            Connection con = null;
            Statement stat = null;
            ResultSet rs = null;
            SQLBuilder sql = null;
            SQLFinder finder = null;
            List<Map<String, Object>> data = null;
            try {
                //DB objects
                sql = new SQLBuilder();
                finder = FinderFactory.getSQLFinder();
                //find physical base name
                String query = "SELECT " + bazaKol + " FROM pm_custom_nabywca";
                log.info("Find physical base query: " + query);
                sql.setQuery(query);
                sql.addScalar(bazaKol, StandardBasicTypes.STRING);
                sql.addFilter(new SimpleSQLFilter("nabywca", nabywca));
                data = finder.find(sql);
                // Only the first matching row is used; when there is no row, the exception below
                // goes to the outer catch, which logs it and leaves an empty result.
                Iterator<Map<String, Object>> itData = data.iterator();
                if (itData.hasNext()) {
                    baza = String.valueOf(itData.next().get(bazaKol));
                } else {
                    throw new NullPointerException("Cannot find database name to import");
                }
            } catch (Exception ex) {
                throw ex;
            }
            // Every <nazwa_bazy> in the URL becomes the physical name found above, which selects
            // the database the account query runs against.
            mssqlConnectionURL = mssqlConnectionURL.replaceAll("<nazwa_bazy>", baza);
            log.info("MSSQLConnectionURLImport (with base) = " + mssqlConnectionURL);
            log.info("CDNQueryImport = " + cdnQuery);
            // Loads the driver class so DriverManager can find it, so this must come before
            // getConnection.
            Class.forName(mssqlDriver).newInstance();
            //connection to CDN DB
            try {
                con = DriverManager.getConnection(mssqlConnectionURL);
                log.info("Connected to CDN");
                //query CDN
                stat = con.createStatement();
                // The configured SQL is sent unchanged through a plain Statement.
                rs = stat.executeQuery(cdnQuery);
                while (rs.next()) {
                    //create instance of HashMap for given results
                    Map<String, String> oneResult = new HashMap<String, String>();
                    oneResult.put("seria", rs.getString("KAR_Seria"));
                    oneResult.put("nr_rachunku", rs.getString("KAR_NrRachunku"));
                    oneResult.put("waluta", rs.getString("KAR_Waluta"));
                    oneResult.put("gid_nr", rs.getString("KAR_GIDNumer"));
                    //add 'oneResult' map to 'ret' list
                    ret.add(oneResult);
                }
            } catch (Exception ex) {
                throw ex;
            } finally {
                // Closing in finally runs even when the query throws; the null checks cover
                // failures that happen before either object was created.
                if (stat != null) {
                    stat.close();
                }
                if (con != null) {
                    con.close();
                }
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
