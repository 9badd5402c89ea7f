/*
 * Looks up supplier rows by NIP in an external MSSQL database chosen by buyer.
 * getDataChooserResult first reads the buyer's physical database name from pm_custom_nabywca and
 * puts it into the connection URL taken from Shark properties. It then runs the configured CDN
 * query with every <nip> placeholder bound to the searched NIP. countPlaceholders must run on the
 * raw query before toParameterizedQuery rewrites it, because the rewrite removes the placeholders
 * the count relies on. Each result row becomes a map of nip, kontrahent, akronim,
 * nazwa_kontrahenta and adres, and any failure is logged while the rows collected so far are
 * returned.
 */
package com.valdador.client.invoices.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.hibernate.type.StandardBasicTypes;

/**
 * Datachooser for getting Kontrahent (supplier) data from CDN
 * 
 */
public class OFGetKontrahent implements DataChooser {

    public static Logger log = Logger.getLogger(OFGetKontrahent.class);

    /**
     * Token marking where the NIP goes in the configured query; both helpers scan for this exact
     * text, so their counts agree.
     */
    private static final String NIP_PLACEHOLDER = "<nip>";

    /**
     * Rewrites each placeholder into a JDBC ? while tracking whether it sits inside a
     * single-quoted literal, which flips on each quote. Outside a literal it becomes a plain ?, so
     * nip = <nip> gives nip = ?. Inside one it closes the literal, concatenates the parameter and
     * reopens it, so '<nip>' gives '' + ? + ''. A doubled quote flips the state twice and leaves
     * it unchanged.
     */
    private static String toParameterizedQuery(String query) {
        StringBuilder sb = new StringBuilder();
        boolean inLiteral = false;
        int i = 0;
        while (i < query.length()) {
            if (query.startsWith(NIP_PLACEHOLDER, i)) {
                sb.append(inLiteral ? "' + ? + '" : "?");
                i += NIP_PLACEHOLDER.length();
            } else {
                char c = query.charAt(i);
                if (c == '\'') {
                    inLiteral = !inLiteral;
                }
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * Counts non-overlapping placeholders from left to right, the same ones toParameterizedQuery
     * replaces one for one, so the result equals the number of ? marks emitted; for example "a
     * <nip> b <nip>" gives 2.
     */
    private static int countPlaceholders(String query) {
        int count = 0;
        int idx = query.indexOf(NIP_PLACEHOLDER);
        while (idx >= 0) {
            count++;
            idx = query.indexOf(NIP_PLACEHOLDER, idx + NIP_PLACEHOLDER.length());
        }
        return count;
    }

    @Override
    public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty,
            String order, Map<String, String> criteria, Map<String, String> customKeys) {
        log.info("OFGetKontrahent datachooser - Start");
        List<Map<String, String>> ret = new ArrayList<Map<String, String>>();
        try {
            //NIP value for searching
            final String nip = criteria.get("nip");

            //data for DB connection
            String nabywca = criteria.get("nazwa_nabywcy");
            // Every double quote is stripped from the property values, so a value stored in quotes
            // is used without them.
            String mssqlDriver = Shark.getInstance().getProperties().getProperty("P0025.MSSQLDriver").replaceAll("[\"]", "");
            log.trace("MSSQLDriver = " + mssqlDriver);
            String mssqlConnectionURL = Shark.getInstance().getProperties()
                    .getProperty("P0025.MSSQLConnectionURLImport").replaceAll("[\"]", "");
            log.trace("MSSQLConnectionURLImport = " + mssqlConnectionURL);
            String cdnQuery = Shark.getInstance().getProperties().getProperty("P0025.CDNQueryImport").replaceAll("[\"]", "");

            //bind NIP as a parameter of the CDN query
            final int nipParamCount = countPlaceholders(cdnQuery);
            // The count was taken from the raw text just above; counting after this rewrite would
            // give zero, and no parameter would be bound.
            cdnQuery = toParameterizedQuery(cdnQuery);

            String baza = null;
            String bazaKolumna = null;
            SQLBuilder sql = null;
            SQLFinder finder = null;
            String sQuery = null;
            List<Map<String, Object>> data = null;
            try {
                //Find physical base name in table pm_custom_nabywca by nabywca
                bazaKolumna = "baza_fiz";
                sql = new SQLBuilder();
                finder = FinderFactory.getSQLFinder();
                sQuery = "SELECT " + bazaKolumna + " FROM pm_custom_nabywca";
                sql.setQuery(sQuery);
                sql.addScalar(bazaKolumna, StandardBasicTypes.STRING);
                sql.addFilter(new SimpleSQLFilter("nabywca", nabywca));
                data = finder.find(sql);
                Iterator<Map<String, Object>> itData = data.iterator();
                if (itData.hasNext()) {
                    // Only the first matching row is used when several share the buyer.
                    baza = String.valueOf(itData.next().get(bazaKolumna));
                } else {
                    // A buyer with no row ends here; the exception passes to the outer catch,
                    // which logs it, so the caller gets an empty list.
                    throw new NullPointerException("Cannot find database name to import");
                }
            } catch (Exception ex) {
                throw ex;
            }

            //insert physical base name into connection URL
            mssqlConnectionURL = mssqlConnectionURL.replaceAll("<nazwa_bazy>", baza);
            log.info("MSSQLConnectionURLImport (with base) = " + mssqlConnectionURL);

            log.info("CDNQueryImport = " + cdnQuery);
            // Loading the driver class lets DriverManager find it, so this must happen before
            // getConnection below.
            Class.forName(mssqlDriver).newInstance();

            //result fields
            String akronim = "";
            String nazwaKontrahenta = "";
            String adres = "";
            String kontrahent = "";

            Connection con = null;
            PreparedStatement stat = null;
            ResultSet rs = null;
            try {
                con = DriverManager.getConnection(mssqlConnectionURL);
                log.info("Connected to CDN");
                //get Kontrahent (supplier) data
                stat = con.prepareStatement(cdnQuery);
                // JDBC indices start at 1, and each of the nipParamCount marks gets the same NIP,
                // so a query that uses the NIP twice binds it twice.
                for (int i = 1; i <= nipParamCount; i++) {
                    stat.setString(i, nip);
                }
                rs = stat.executeQuery();
                while (rs.next()) {
                    Map<String, String> oneResult = new HashMap<String, String>();
                    // nip repeats the searched value rather than reading a column.
                    oneResult.put("nip", nip);
                    kontrahent = rs.getString("Identyfikator CDNXL");
                    oneResult.put("kontrahent", kontrahent);
                    akronim = rs.getString("Akronim");
                    oneResult.put("akronim", akronim);
                    // The three name parts are joined with newlines; the address below is built as
                    // postal code, space, city, newline, street.
                    nazwaKontrahenta = rs.getString("Nazwa1") + "\n";
                    nazwaKontrahenta = nazwaKontrahenta + rs.getString("Nazwa2") + "\n";
                    nazwaKontrahenta = nazwaKontrahenta + rs.getString("Nazwa3");
                    oneResult.put("nazwa_kontrahenta", nazwaKontrahenta);
                    adres = rs.getString("Kod pocztowy") + " ";
                    adres = adres + rs.getString("Miasto") + "\n";
                    adres = adres + rs.getString("Ulica");
                    oneResult.put("adres", adres);
                    ret.add(oneResult);
                }
            } catch (Exception ex) {
                throw ex;
            } finally {
                // These close in finally whether or not the query fails; the null checks cover a
                // failure that happens before the statement or connection exists.
                if (stat != null) {
                    stat.close();
                }
                if (con != null) {
                    con.close();
                }
            }
        } catch (Exception e) {
            // Every failure ends here, and rows already added stay in ret and are returned.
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
