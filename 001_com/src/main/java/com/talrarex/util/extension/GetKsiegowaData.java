/*
 * Works out which accountants a document should go to by querying an Excel workbook in the
 * workflow engine's working directory over JDBC-ODBC, then writes a ';'-separated list into the
 * result parameter. Both execute overloads take an invoice type from the first digit of the
 * journal number. Each first looks for rows assigned directly to the responsible person and, if
 * that yields nothing, falls back to rows marked '*'. The three-parameter form prefixes every name
 * and removes the person's exclusions from the fallback list; the four-parameter form uses another
 * workbook and also filters by an invoice kind taken from the account number.
 */
package com.talrarex.util.extension;

import com.talrarex.database.DBManagement;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

/**
 * Holds only static members; both entry points share the logger, the driver name and escapeSql.
 */
public class GetKsiegowaData {

    /** Definicja obiektu do logowania */
    public static Logger log = Logger.getLogger(GetKsiegowaData.class);

    /**
     * Loaded with Class.forName before each lookup, so that DriverManager can resolve the
     * jdbc:odbc URLs built below.
     */
    private static final String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";

    /** Wywolanie procedury Shark
     * @param responsible - osoba merytoryczna
     * @param journalNumber - numer dziennika, jego pierwsza cyfra okresla typ faktury
     * @param result - ksiegowe (rozdzielone ';'), do ktorych powinien trafic dokument
     */
    public static void execute(AppParameter responsible,
            AppParameter journalNumber, AppParameter result){


        log.debug("Invoke GetKsiegowaData<=28:execute");

        try {

            // A non-String value throws ClassCastException here, and a null journal number fails
            // at the startsWith checks; the outer catch logs either case at debug level and leaves
            // result unchanged.
            String sOdpowiedzialny = (String) responsible.the_value;
            String sNrDziennika = (String) journalNumber.the_value;
            
            log.debug("sOdpowiedzialny:" + sOdpowiedzialny);
            log.debug("OK0");


            String sWorkDir = Shark.getInstance().getProperties().getProperty("WorkingDirectory");
            // Double quotes are stripped from the property, and the file name is appended with no
            // separator, so the property must already end with a path separator.
            sWorkDir = sWorkDir.replaceAll("[\"]", "");

            String sXLSFilePath = "";
            sXLSFilePath = sWorkDir + "obowiazki.xls";

            log.debug("OK2");
            Class.forName(DRIVER_NAME);
            Connection con = null;
            
            String sTyp = "";
            String sKsiegowa = "";
            
            // Only one prefix can match; for example "71234" gives "7", while "51234" leaves sTyp
            // empty, so the query compares the type column against ''.
            if( sNrDziennika.startsWith("0")){
                sTyp = "0";
            }
            if( sNrDziennika.startsWith("7")){
                sTyp = "7";
            }
            if( sNrDziennika.startsWith("8")){
                sTyp = "8";
            }
            
            // The person is escaped by doubling apostrophes; sTyp needs no escaping because it can
            // only be one of the fixed literals above. Rows with Wykluczenie='NIE' are the
            // person's direct, non-excluded assignments.
            String sQuery = "select \"Ksiegowa\" from [Dane$] where ((\"Osoby merytoryczne\" = '" + escapeSql(sOdpowiedzialny) +"') AND ( \"Typ faktur\" = '" + sTyp + "' )  AND ( \"Wykluczenie\" = 'NIE' ))";
            log.debug("sQuery:" + sQuery);
            log.debug("sXLSFilePath:" + sXLSFilePath);
            String DATABASE_URL = "jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath + ";DriverID=22;READONLY=false";

            try {
                con = DriverManager.getConnection(DATABASE_URL);
                Statement stmt = con.createStatement();

                ResultSet rs = stmt.executeQuery(sQuery);

                // Kursor ResultSet rs wskazuje domyslnie przed pierwszym wierszem tabeli.
                // Metoda next() powoduje przesuniecie kursora na nastepny wiersz.
                while(rs.next()) {
                    log.debug("OK3");
                    String sOneKsiegowa = rs.getString("Ksiegowa");
                    log.debug("sOneKsiegowa:" + sOneKsiegowa);
                    if( sOneKsiegowa!=null ){
                        log.debug("sKsiegowa:" + sOneKsiegowa);
                        log.debug("sKsiegowa:" + sOneKsiegowa);
                        // A separator goes before every name except the first, so rows A and B
                        // give "<prefix>A;<prefix>B".
                        if( sKsiegowa!=null && sKsiegowa.compareToIgnoreCase("")!=0 ){
                                sKsiegowa = sKsiegowa + ";";
                        }
                        // The same prefix is added in the fallback and exclusion queries, so the
                        // contains/remove checks below compare strings of the same form.
                        sOneKsiegowa = "examplecorp/" + sOneKsiegowa;
                        sKsiegowa = sKsiegowa + sOneKsiegowa;
                   }
                }
                log.debug("sKsiegowa:" + sKsiegowa);
                // Set even when empty; the fallback branch overwrites it when it runs to the end.
                result.the_value = sKsiegowa;
                rs.close();
                stmt.close();
            }
            catch (SQLException e) {
                // A failure here leaves sKsiegowa empty, so the fallback below still runs.
                log.error(e.getMessage(), e);
                
            }
            
            // Brak przypisania wprost: wszystkie ksiegowe dla '*' z wylaczeniem wykluczonych dla osoby
            if( sKsiegowa.compareToIgnoreCase("")==0){
                // Collects the wildcard accountants in row order, duplicates included, so the
                // person's exclusions can be removed before joining.
                Vector<String> vKsiegowa = new Vector<>();
                // Every query opens its own connection, so the previous one is closed before
                // reconnecting.
                DBManagement.CloseConnection(con);
                sQuery = "select \"Ksiegowa\" from [Dane$] where (( \"Osoby merytoryczne\" = '*') AND ( \"Typ faktur\" = '" + sTyp + "')) ";
                log.debug("sQuery:" + sQuery);
                log.debug("sXLSFilePath:" + sXLSFilePath);
                try {
                    con =
                    DriverManager.getConnection(DATABASE_URL);
                    Statement stmt = con.createStatement();

                    ResultSet rs = stmt.executeQuery(sQuery);

                    // Kursor ResultSet rs wskazuje domyslnie przed pierwszym wierszem tabeli.
                    // Metoda next() powoduje przesuniecie kursora na nastepny wiersz.
                    while(rs.next()) {
                        log.debug("OK3");
                        String sOneKsiegowa = rs.getString("Ksiegowa");
                        log.debug("sOneKsiegowa:" + sOneKsiegowa);
                        if( sOneKsiegowa!=null ){
                            sOneKsiegowa = "examplecorp/" + sOneKsiegowa;
                            vKsiegowa.add(sOneKsiegowa);
                       }
                    }
                    log.debug("sKsiegowa2:" + sKsiegowa);
                    rs.close();
                    stmt.close();
                }
                 catch (SQLException e) {
                    log.error(e.getLocalizedMessage(), e);
                    DBManagement.CloseConnection(con);
                    // Stops without assigning result again: it keeps the empty string set after
                    // the first query, or its earlier value if that query also failed.
                    return;
                }

                DBManagement.CloseConnection(con);
                // Selects the rows the person has marked Wykluczenie='TAK', which are the wildcard
                // accountants to drop for them.
                sQuery = "select \"Ksiegowa\" from [Dane$] where ((\"Osoby merytoryczne\" = '" + escapeSql(sOdpowiedzialny) + "') AND  ( \"Typ faktur\" = '" + sTyp + "')  AND ( \"Wykluczenie\" = 'TAK' )) ";
                log.debug("sQuery:" + sQuery);
                log.debug("sXLSFilePath:" + sXLSFilePath);
                try {
                    con =
                    DriverManager.getConnection(DATABASE_URL);
                    Statement stmt = con.createStatement();

                    ResultSet rs = stmt.executeQuery(sQuery);

                    while(rs.next()) {
                        log.debug("OK3");
                        String sOneKsiegowa = rs.getString("Ksiegowa");
                        log.debug("sOneKsiegowa:" + sOneKsiegowa);
                        if( sOneKsiegowa!=null ){
                            sOneKsiegowa = "examplecorp/" + sOneKsiegowa;
                            // Vector.remove drops only the first equal entry, so wildcard rows A,
                            // B, A with an exclusion of A leave B, A.
                            if( vKsiegowa.contains(sOneKsiegowa)){
                                vKsiegowa.remove(sOneKsiegowa);
                            }
                       }
                    }
                    rs.close();
                    stmt.close();
                }
                 catch (SQLException e) {
                    // If the exclusion query fails, the unfiltered wildcard list is still joined
                    // and returned.
                    log.error(e.getLocalizedMessage(), e);
                }

                log.debug("OK4:" + sKsiegowa);
                // Joined the same way as the direct list; for example, wildcard A, B, C with an
                // exclusion of B gives "<prefix>A;<prefix>C", and an empty vector leaves "".
                for( int i = 0; i < vKsiegowa.size(); i++){
                    String sOneKsiegowa = vKsiegowa.get(i);
                    if( sKsiegowa!=null && sKsiegowa.compareToIgnoreCase("")!=0 ){
                            sKsiegowa = sKsiegowa + ";";
                    }
                    sKsiegowa = sKsiegowa + sOneKsiegowa;
                }
                log.debug("Po wykluczeniu sKsiegowa2:" + sKsiegowa);
                result.the_value = sKsiegowa;
            }
            // Closes whichever connection was opened last; any failure here ends up in the outer
            // catch.
            con.close();

        } catch (Exception ex) {
            // Every non-SQL failure is logged only at debug level, and result keeps whatever it
            // held.
            log.debug("GetKsiegowaData:execute- Problems while executing procedure", ex);
        }

    }

    /** Wywolanie procedury Shark
     * @param responsible - osoba merytoryczna
     * @param journalNumber - numer dziennika, jego pierwsza cyfra okresla typ faktury
     * @param result - ksiegowe (rozdzielone ';'), do ktorych powinien trafic dokument
     * @param accountNumber - numer konta, okresla rodzaj faktury
     */
    public static void execute(AppParameter responsible,
            AppParameter journalNumber, AppParameter result, AppParameter accountNumber){


        log.debug("Invoke GetKsiegowaData>28:execute1");

        try {

            String sOdpowiedzialny = (String) responsible.the_value;
            String sNrDziennika = (String) journalNumber.the_value;
            String sNrKonta = (String) accountNumber.the_value;


            log.debug("sOdpowiedzialny:" + sOdpowiedzialny);
            log.debug("sNrDziennika:" + sNrDziennika);
            log.debug("sNrKonta: "+ sNrKonta);


            String sWorkDir = Shark.getInstance().getProperties().getProperty("WorkingDirectory");
            sWorkDir = sWorkDir.replaceAll("[\"]", "");

            String sXLSFilePath = "";
            // This workbook uses other column names ("Osoba merytoryczna", "Typ faktury", "Rodzaj
            // faktury") than the one read by the three-parameter form.
            sXLSFilePath = sWorkDir + "Nowy_podzial.xls";

            log.debug("sXLSFilePath:" + sXLSFilePath);
            Class.forName(DRIVER_NAME);
            Connection con = null;

            String sTyp = "";
            String sKsiegowa = "";

            // The type is matched by words here, not by the digit; a journal number with any other
            // first character leaves sTyp empty.
            if( sNrDziennika.startsWith("0")){
                sTyp = "Krajowa";
            }
            if( sNrDziennika.startsWith("7")){
                sTyp = "Zagraniczna";
            }
            if( sNrDziennika.startsWith("8")){
                sTyp = "Korekta";
            }

            String sRodzaj = "";

            // The else-if order sets precedence: the warehouse-receipt text wins even if "1871"
            // also appears. For example, an account containing "1871" gives Inwestycje, and one
            // with neither marker gives Kosztowa. A null account number fails here and is caught
            // by the outer catch.
            if( sNrKonta.contains("PZ - Przyj\u0119cie magazynowe")){
                sRodzaj = "Magazynowa";
            }else if( sNrKonta.contains("1871") || sNrKonta.contains("Inwestycje")  ){
                sRodzaj = "Inwestycje";
            }else{
                sRodzaj = "Kosztowa";
            }

            // There is no exclusion column in this query, and every match is returned.
            String sQuery = "select \"Ksiegowa\" from [Dane$] where ((\"Osoba merytoryczna\" = '" + escapeSql(sOdpowiedzialny) +"') AND ( \"Typ faktury\" = '" + sTyp + "' ) AND ( \"Rodzaj faktury\" = '" + sRodzaj + "' ))";
            log.debug("sQuery:" + sQuery);
            String DATABASE_URL = "jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath + ";DriverID=22;READONLY=false";

            try {
                con = DriverManager.getConnection(DATABASE_URL);
                Statement stmt = con.createStatement();
                ResultSet rs = stmt.executeQuery(sQuery);
                // Kursor ResultSet rs wskazuje domyslnie przed pierwszym wierszem tabeli.
                // Metoda next() powoduje przesuniecie kursora na nastepny wiersz.
                while(rs.next()) {
                    log.debug("OK3");
                    String sOneKsiegowa = rs.getString("Ksiegowa");
                    log.debug("sOneKsiegowa:" + sOneKsiegowa);

                    if( sOneKsiegowa!=null ){
                        log.debug("sKsiegowa:" + sOneKsiegowa);

                        if( sKsiegowa!=null && sKsiegowa.compareToIgnoreCase("")!=0 ){
                                sKsiegowa = sKsiegowa + ";";
                        }
                        // Unlike the three-parameter form, names are joined as stored, with no
                        // prefix.
                        sKsiegowa = sKsiegowa + sOneKsiegowa;

                        log.debug("sKsiegowa:" + sKsiegowa);


                   }
                }
                log.debug("sKsiegowa:" + sKsiegowa);
                result.the_value = sKsiegowa;
                rs.close();
                stmt.close();
                // Closed here on success; the catch below closes it through DBManagement instead.
                con.close();
            }
            catch (SQLException e) {
                log.debug("ERROR");
                log.error(e.getLocalizedMessage(), e);
                DBManagement.CloseConnection(con);

            }

            // Brak przypisania wprost: ksiegowe wpisane dla dowolnej osoby ('*')
            if( sKsiegowa==null || sKsiegowa.compareToIgnoreCase("")==0 ){
                try {


                    sQuery = "select \"Ksiegowa\" from [Dane$] where ((\"Osoba merytoryczna\" = '*') AND ( \"Typ faktury\" = '" + sTyp + "' ) AND ( \"Rodzaj faktury\" = '" + sRodzaj + "' ))";
                    log.debug("sQuery:" + sQuery);
                    con =
                    DriverManager.getConnection(DATABASE_URL);
                    Statement stmt = con.createStatement();

                    ResultSet rs = stmt.executeQuery(sQuery);

                    // Kursor ResultSet rs wskazuje domyslnie przed pierwszym wierszem tabeli.
                    // Metoda next() powoduje przesuniecie kursora na nastepny wiersz.
                    while(rs.next()) {
                        log.debug("OK3");
                        String sOneKsiegowa = rs.getString("Ksiegowa");
                        log.debug("sOneKsiegowa:" + sOneKsiegowa);
                        if( sOneKsiegowa!=null ){
                            log.debug("sKsiegowa:" + sOneKsiegowa);

                            if( sKsiegowa!=null && sKsiegowa.compareToIgnoreCase("")!=0 ){
                                    sKsiegowa = sKsiegowa + ";";
                            }
                            sKsiegowa = sKsiegowa + sOneKsiegowa;

                            log.debug("sKsiegowa:" + sKsiegowa);
                       }
                    }
                    log.debug("sKsiegowa:" + sKsiegowa);
                    // Replaces the empty string written after the direct lookup, including when no
                    // wildcard rows match.
                    result.the_value = sKsiegowa;
                    rs.close();
                    stmt.close();
                    con.close();
                }
                 catch (SQLException e) {
                    log.debug("ERROR");
                    log.error(e.getMessage(), e);
                    DBManagement.CloseConnection(con);
                }
            }


        } catch (Exception ex) {
            // As in the other overload, failures are logged at debug level only, and no exception
            // reaches the caller.
            log.debug("GetKsiegowaData>28:execute- Problems while executing procedure:" + ex.getMessage(), ex);
        }

    }

    /** Podwaja apostrofy, aby wartosc mogla byc bezpiecznie wstawiona do zapytania */
    private static String escapeSql(String value) {
        // A null passes through, and string concatenation then puts the text "null" into the
        // query.
        if (value == null) {
            return null;
        }
        // Each apostrophe is doubled so that it cannot end the quoted literal; for example, a'b
        // becomes a''b.
        return value.replace("'", "''");
    }
}
