package com.valdador.client;

import com.talrarex.database.DocumentTemplateTable;
import com.valdador.cuf.mail.MailConfiguration;
import com.valdador.cuf.mail.MailSender;
import com.valdador.cuf.mail.SendReport;
import com.valdador.cuf.mail.TemplateMailContent;
import com.valdador.cuf.math.MathFunctions;
import com.valdador.cuf.util.CufComponentFactory;
import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.structure.RoleFinder;
import com.valdador.pwfl.administration.structure.RoleService;
import com.valdador.pwfl.administration.structure.exception.OrganizationalUnitNotFoundException;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.administration.user.exception.GroupNotFoundException;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.DocumentTemplateService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.database.sequence.SequenceService;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.LogicOperator;
import com.valdador.pwfl.search.SortDirection;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.search.sql.GroupSQLFilter;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.hibernate.type.StandardBasicTypes;


/**
 * Static helpers shared by process scripts: comments, mail, barcodes, dates, number parsing, roles
 * and organisational units.
 */
public class ClientTools {

    private static Logger log = Logger.getLogger(ClientTools.class);

    /**
     *
     * Dodanie komentarza jako administrator
     *
     * @param sComment
     * @param sActivityId
     * @param sProcessId
     */
    public static void addCommentAsAdmin(String sComment, String sActivityId, String sProcessId) {

        // Blank or whitespace-only comments are skipped and nothing is stored.
        if (sComment != null && !sComment.trim().isEmpty()) {
            CommentService commentService = ServiceFactory.getCommentService();
            Date date = new Date();
            Comment comment = new Comment();
            comment.setActivityId(sActivityId);
            comment.setComment(sComment);
            comment.setProcessId(sProcessId);
            comment.setTimestamp(date.getTime());
            // The comment is always stored as the "admin" user, whoever triggers it.
            comment.setUserId("admin");
            commentService.createComment(comment);
        }
    }

    /**
     * Pobranie zapytania bazodanowego zapisanego w bazie danych
     *
     * @param sqlFinder
     * @param queryName
     * @return
     * @throws Exception
     */
    public static String getQueryFromDB(SQLFinder sqlFinder, String queryName)
            throws Exception {
        SQLBuilder getQueryBuilder = new SQLBuilder(
                "SELECT query FROM pm_querydatachooser");
        getQueryBuilder.addFilter(new SimpleSQLFilter("name", queryName));
        List<Map<String, Object>> pwQueryResults = sqlFinder.find(getQueryBuilder);
        // An empty result and a blank stored query are both turned into the exception below, so
        // callers never get null.
        String query = pwQueryResults.isEmpty() ? null : (String) pwQueryResults.get(0).get("query");
        if (StringUtils.isBlank(query)) {
            throw new Exception(
                    "W bazie danych (tabela pm_querydatachooser), nie ma zapytania o nazwie: "
                            + queryName);
        }
        return query;
    }


    /**
     *
     * @param values Wartości z poszczególnych wierszy wraz ze znakiem połączenia
     * @return double - suma wartości podanych jako parametr
     */
    public static double sumValuesFromDTColumn(String values) {
        double result = 0;
        if(!StringUtils.isBlank(values)){
            // The limit -1 keeps trailing empty pieces, and each blank piece counts as 0, so
            // "1.5;;2.25;" sums to 3.75. A piece that is not a number makes Double.valueOf throw
            // NumberFormatException.
            String[] valuesArr = values.split(";", -1);

            for (String value : valuesArr) {
                String tmpValue = "0";
                if (!StringUtils.isBlank(value)) {
                    tmpValue = value;
                }
                result = MathFunctions.add(result, Double.valueOf(tmpValue), 2);
            }
        }
        return result;
    }

    /**
     *
     * @param emailAddresses - adresy, na które zostanie wysłana wiadomość
     * @param data - kontekst szablonu wiadomości
     */
    public static void sendEMailWithAttachments(String templateName, String emailSubject, List<WfFile> files, List<String> emailAddresses, Map<String, String> data, MailConfiguration cfg)
            throws Exception {
        try {
            log.debug("Wyslanie dokumentu na adresy: " + emailAddresses);

            // An empty or null address list is an error, not a silent no-op. It is logged again
            // and rethrown by the catch at the end.
            if (emailAddresses == null || emailAddresses.size() <= 0) {
                log.info("Nie znaleziono adresow email. Wiadomosc nie zostanie wyslana");
                throw new Exception("Nie znaleziono adresow email. Wiadomo\u015b\u0107 nie zosta\u0142\u0105 wys\u0142ana." +
                        "Nie znaleziono adres\u00f3w email. ");
            }

            DocumentTemplateService docTemplateService = ServiceFactory.getDocumentTemplateService();
            DocumentTemplateTable docTemplate = docTemplateService.getByName(templateName);
            if (docTemplate == null) {
                throw new Exception("Wiadomo\u015b\u0107 nie zosta\u0142a wys\u0142ana. Nie odnaleziono szablonu wiadomo\u015bci.");
            }

            MailSender sender = CufComponentFactory.getMailSender();
            TemplateMailContent content = new TemplateMailContent();
            content.setSubject(emailSubject);
            content.setTemplatePath(docTemplate.getTemplatePath());
            content.setVariables(data);
            SendReport report = new SendReport();
            // files must not be null. Each file is attached under its own file name.
            for (WfFile file : files) {
                content.addAttachment(file.getFileName(), file.getFullPath());
            }
            report = sender.send(cfg, content, emailAddresses);

            // Any failed address makes the whole call throw, even though the message may already
            // have reached the other addresses.
            if (report.getFailedEmails() != null && !report.getFailedEmails().isEmpty()) {
                List<String> failedEmails = report.getFailedEmails();

                for (String oneFaildEmail : failedEmails) {
                    log.info("Nie uda\u0142o si\u0119 wys\u0142a\u0107 maila na adres: " + oneFaildEmail);
                }
                throw new Exception("Wiadomo\u015b\u0107 nie zosta\u0142a wys\u0142ana. Najprawdopodobnie wskazane adresy email nie istniej\u0105.");
            } else {
                log.debug("Poprawnie wys\u0142ano maila");
            }
        } catch(Exception e){
            log.error(e.getMessage(), e);
            throw e;
        }

    }

    /**
     *
     * Metoda do pobierania dokumentów z procesu, które są z danej klasy
     *
     * @param docClassName - nazwa klasy dokumentu
     * @param processid - id procesu
     * @return List<WfDocument>
     */

    public static List<WfDocument> getProcessDocuments(String docClassName, String processid) {
        DocumentFinder documentFinder = FinderFactory.getDocumentFinder();
        //odnalezienie dokumentów z procesu
        List<WfDocument> lProcessDocuments = documentFinder.getDocumentsFromProcess(processid, "documentClass");

        List<WfDocument> documentsFromClass = new ArrayList<WfDocument>();
        for (WfDocument oneDocument : lProcessDocuments) {
            String docName = oneDocument.getFile().getDocumentClass().getName();
            log.debug("Dokument o Id: " + oneDocument.getId() + " pochodzi z klasy: " + docName);
            //porównujemy czy nazwa klasy dokumentu zgadza się z nazwą klasy, którą podano do metody
            if (StringUtils.isNotBlank(docName) && docName.compareToIgnoreCase(docClassName) == 0)
                documentsFromClass.add(oneDocument);
        }


        return documentsFromClass;
    }

    public static MailConfiguration getMailConf(String mailMessageHandler) throws Exception {
        MailConfiguration cfg = new MailConfiguration();

        try {
            // Every key is the handler name plus a suffix, e.g. handler "X" reads "X.UseSSL".
            // Boolean.valueOf gives false for a missing property or any text other than "true"
            // (case ignored).
            String sslEnabled = Shark.getInstance().getProperties().getProperty(mailMessageHandler + ".UseSSL");
            String smtpAuthEnabled = Shark.getInstance().getProperties().getProperty(mailMessageHandler + ".SMTPAuth");
            String tlsEnabled = Shark.getInstance().getProperties().getProperty(mailMessageHandler + ".UseSTARTTLS");

            cfg.setHost(Shark.getInstance().getProperties().getProperty(mailMessageHandler + ".SMTPMailServer"));
            cfg.setSmtpPort(Shark.getInstance().getProperties().getProperty(mailMessageHandler + ".SMTPPortNo"));
            cfg.setUser(Shark.getInstance().getProperties().getProperty(mailMessageHandler + ".SMTPUser"));
            cfg.setPassword(Shark.getInstance().getProperties().getProperty(mailMessageHandler + ".UserPassword"));
            cfg.setSmtpAuthEnabled(Boolean.valueOf(smtpAuthEnabled));
            cfg.setSslEnabled(Boolean.valueOf(sslEnabled));
            cfg.setTlsEnabled(Boolean.valueOf(tlsEnabled));
            cfg.setSourceMail(Shark.getInstance().getProperties().getProperty(mailMessageHandler + ".Email"));

            return cfg;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw e;
        }

    }


    /**
     *
     * @param nameOfSeq
     * @param code
     * @param numberOfCharacters
     * @return String - utworzony kod kreskowy
     * @throws Exception
     */
    public static String genetareBarcode(String nameOfSeq, String code, int numberOfCharacters) throws Exception{
        StringBuilder barcode = null;
        long number = 0;
        try {
        //Utworzenie kodu referencyjnego
        barcode = new StringBuilder(code);
        SequenceService sequenceService = ServiceFactory.getSequenceService();
        if (!sequenceService.sequenceExist(nameOfSeq))
            sequenceService.createSequence(nameOfSeq, 0, 1);
        //pobranie numeru z sekwencji
        number = sequenceService.getNextSequenceValue(nameOfSeq);



        //dodawanie zer, aby utworzyć prefiks o formacie np.:0002

            int temp = barcode.length() + String.valueOf(number).length();
            // Zeros go between the code and the sequence number until the total length reaches
            // numberOfCharacters, e.g. code "AB", number 2 and numberOfCharacters 6 give "AB0002".
            // If code plus number is already that long or longer, nothing is added and nothing is
            // cut off.
            for (int i = temp; i < numberOfCharacters; i++) {
                barcode.append("0");
            }
            barcode.append(number);
            return barcode.toString();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw e;
        }
    }

    /**
     *
     * @param data - data, której format chcemy uzyskać
     * @return String - format, w którym udało się przekonwertować datę
     */
    public static String getDateFormat(String data) {

        SimpleDateFormat sdf = new SimpleDateFormat();
        // Formaty daty, jakie mogą być używane
        String formats[] = {"dd-MM-yyyy", "dd-MMMM-yyyy", "dd.MM.yyyy",
                "dd.MM.yy", "yyyy-MM-dd", "yyyy-MMMM-dd", "yyyy.MM.dd",
                "yy.MM.dd",};
        // Patterns are tried in order and the first one that parses wins. parse(String) only needs
        // a leading part of the text to match, so trailing text is ignored. A four-digit-year
        // pattern that reads a year below 100 is skipped, so "15.01.20" is reported as "dd.MM.yy".
        // Month names for MMMM use the default locale.
        for (String format : formats) {
            sdf.applyPattern(format);
            // Non-lenient parsing rejects impossible field values such as day 31 in February, so
            // that pattern fails and the next one is tried.
            sdf.setLenient(false);
            try {
                Calendar parsed = Calendar.getInstance();
                parsed.setTime(sdf.parse(data));
                if (format.contains("yyyy") && parsed.get(Calendar.YEAR) < 100) {
                    continue;
                }
                return format;
            } catch (Exception e) {
            }
        }
        // Returned when no pattern fits. A null argument also ends up here, because the exception
        // from parse is swallowed.
        return null;
    }

    /**
     *
     * @param date - data, do której chcemy dodać dni
     * @param numberOfDays - ilość dni, które chcemy dodać
     * @return data z dodanymi dniami
     */
    public static String getPaymentDate(String date, int numberOfDays) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String paymentDate = date;

        Calendar c1 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(date));
        } catch (ParseException | NullPointerException e) {
            log.error(e.getMessage(), e);
            return null;
        }

        // Parsing succeeded, so numberOfDays is added to the given date.
        c1.add(Calendar.DATE, numberOfDays);
        paymentDate = df.format(c1.getTime());

        return paymentDate;
    }

    /**
     *
     * @param sUserLogin Login użytkownika, którego chcemy sprawdzić
     * @param sRoleId nazwa roli, którą chcemy sprawdzić
     * @return boolean - czy użytkownik ma podaną rolę
     */
    public static boolean doesUserHaveRole(String sUserLogin, String sRoleId) {
        final RoleFinder rfRoleFinder = FinderFactory.getRoleFinder();
        final List<Role> lUserRoles = rfRoleFinder.findByUserName(sUserLogin);
        boolean result = false;

        // Role ids are compared without regard to case. The loop does not stop at the first match,
        // but the result is the same.
        for (Role x : lUserRoles) {
            if (x.getRoleId().compareToIgnoreCase(sRoleId) == 0)
                result = true;
        }
        return result;
    }

    /**
     *
     * @param groupName Nazwa grupy użytkowników
     * @return String - loginy użytkowników z podanej grupy
     */
    public static String getMembersOfGroup(String groupName) {

        // An empty string is returned when the group has no members or is not found. Otherwise
        // logins are joined with ";", e.g. "jan;ewa".
        String members = "";
        final UserFinder userFinder = FinderFactory.getUserFinder();
        try {
            final List<User> lMembersOfGroup = userFinder.findByGroup(groupName);
            if (lMembersOfGroup != null && !lMembersOfGroup.isEmpty()) {
                List<String> membersLogins = new ArrayList<String>();
                for (User oneMember : lMembersOfGroup) {
                    membersLogins.add(oneMember.getUserName());
                }
                members = StringUtils.join(membersLogins, ";");
            }
        } catch (GroupNotFoundException e) {
            e.printStackTrace();
        }

        return members;
    }

    /**
     *
     * @param packageId - id pakietu, z którego ma zostać pobrana rola
     * @param processDefId - id procesu, z którego ma zostać pobrana rola
     * @param roleId - id roli, której użytkownicy z danej jednostki organizacyjnej mają zostać zwróceni
     * @param ouSymbol - symbol jednostki
     * @return String - użytkownicy oddzieleni średnikiem, którzy mają podaną rolę w podanej jednostce organizacyjnej
     */
    public static String getUsersLoginsWithRoleByOU(String packageId, String processDefId, String roleId, String ouSymbol) {
        String userLogins = "";

        List<User> usersWithRole = null;
        // A blank unit symbol skips the lookup and gives an empty string.
        if (StringUtils.isNotBlank(ouSymbol)) {
            usersWithRole = getUsersWithRoleByOUs(packageId, processDefId, roleId, ouSymbol);
        }

        if (usersWithRole != null && !usersWithRole.isEmpty()) {
            List<String> users = new ArrayList<String>();
            for (User oneResult : usersWithRole) {
                users.add(oneResult.getUserName());
            }

            userLogins = StringUtils.join(users, ";");
        }

        log.debug("userLogins " + userLogins);

        return userLogins;
    }


    /**
     *
     * @param packageId - id pakietu, z którego ma zostać pobrana rola
     * @param processDefId - id procesu, z którego ma zostać pobrana rola
     * @param roleId - id roli, której użytkownicy z danej jednostki organizacyjnej mają zostać zwróceni
     * @param ouSymbol - symbol jednostki
     * @return List<User> - użytkownicy z podaną rolą w podanej jednostce lub jednostkach podległych, albo null
     */
    public static List<User> getUsersWithRoleByOUs(String packageId, String processDefId, String roleId, String ouSymbol) {
        RoleService roleService = ServiceFactory.getRoleService();
        Role role = null;
        role = roleService.getRole(packageId, processDefId, roleId);

        final UserFinder userFinder = FinderFactory.getUserFinder();


        List<User> usersWithRole = null;
        List<User> departmentUsers = null;

        List<String> symbolsOfUnits = getAllSymbolsOfSubOUs(ouSymbol);

        // Returns null when the role is not found or no unit symbols are known.
        // getAllSymbolsOfSubOUs never returns null, only an empty list.
        if (symbolsOfUnits != null && !symbolsOfUnits.isEmpty() && role != null) {
            departmentUsers = userFinder.findByOUs(symbolsOfUnits);
            usersWithRole = userFinder.findByRoleId(role.getId());

            // retainAll keeps only the role holders who are also in the units' user list. The
            // result depends on how User compares for equality.
            if (usersWithRole != null && !usersWithRole.isEmpty())
                usersWithRole.retainAll(departmentUsers);
        }
        return usersWithRole;
    }

    /**
     *
     * @param ouSymbol - symbol jednostki, dla której chcemy uzyskać podległe jednostki
     * @return List<OrganizationalUnit> - jednostki podległe wraz z podaną jednostką
     */
    public static List<OrganizationalUnit> getAllSubOUs(String ouSymbol) {
        List<OrganizationalUnit> allSubOus = null;
        final OrganizationalUnitFinder ouFinder = FinderFactory.getOrganizationalUnitFinder();
        OrganizationalUnit unit = ouFinder.findBySymbol(ouSymbol);
        if (unit == null) {
            return null;
        }

        try {
            allSubOus = ouFinder.getSubOrganizationalUnits(unit.getId());
            // The unit itself is appended after its sub-units.
            allSubOus.add(unit);
        } catch (OrganizationalUnitNotFoundException e) {
            log.error("Nie odnaleziono jednostki organziacyjnej o id: " + unit.getId() );
        }

        // Null when the finder reports that the unit does not exist.
        return allSubOus;
    }

    /**
     *
     * @param ouSymbol - symbol jednostki, dla której mają zostać pobrane podległe jednostki
     * @return List<String> - symbole podległych jednostek
     */
    public static List<String> getAllSymbolsOfSubOUs(String ouSymbol) {
        List<String> symbolsOfSubOUs = new ArrayList<String>();

        List<OrganizationalUnit> allSubOus = null;

        allSubOus = getAllSubOUs(ouSymbol);
        if (allSubOus != null && !allSubOus.isEmpty()) {
            for (OrganizationalUnit oneUnit : allSubOus) {
                symbolsOfSubOUs.add(oneUnit.getSymbol());
            }
        }
        return symbolsOfSubOUs;
    }

    /**
     *
     * @param ouSymbol - symbol jednostki, dla której mają zostać pobrane jednostki nadrzędne
     * @return List<OrganizationalUnit> - lista jednostek nadrzędnych wraz z podaną jednostką
     */

    public static List<OrganizationalUnit> getAllSuperOUs(String ouSymbol) {
        List<OrganizationalUnit> allSuperOus = new ArrayList<OrganizationalUnit>();

        final OrganizationalUnitFinder ouFinder = FinderFactory.getOrganizationalUnitFinder();

        // The result starts with the given unit and then walks up one parent per recursive call,
        // so it runs from the unit to the top of the hierarchy.
        OrganizationalUnit unit = ouFinder.findBySymbol(ouSymbol, "higherOrganizationalUnit");
        OrganizationalUnit higherOrganizationalUnit = null;


        // An unknown symbol gives an empty list.
        if (unit != null) {
            higherOrganizationalUnit = unit.getHigherOrganizationalUnit();
            allSuperOus.add(unit);
            if (higherOrganizationalUnit != null)
                allSuperOus.addAll(getAllSuperOUs(higherOrganizationalUnit.getSymbol()));
        }
        return allSuperOus;
    }

    /**
     *
     * @param ouSymbol - symbol jednostki, dla której mają zostać pobrane nadrzędne jednostki
     * @return List<String> - Symbole nadrzędnych jednostek
     */
    public static List<String> getAllSymbolsOfSuperOUs(String ouSymbol) {
        List<String> symbolsOfSuerOUs = new ArrayList<String>();

        List<OrganizationalUnit> allSuperOus = null;

        allSuperOus = getAllSuperOUs(ouSymbol);
        if (allSuperOus != null && !allSuperOus.isEmpty()) {
            for (OrganizationalUnit oneUnit : allSuperOus) {
                symbolsOfSuerOUs.add(oneUnit.getSymbol());
            }
        }
        return symbolsOfSuerOUs;
    }

    /**
     *
     * Metoda do odnajdywania najnowszego kursu danej waluty sprzed podanej daty.
     * Jeżeli w bazie nie ma takiego kursu, zwracany kurs ma wartość 1.0
     * 
     * @param currency - waluta, dla której pobieramy kurs
     * @param exchangeRateDate - data, przed którą szukamy kursu
     * @return Double - kurs waluty
     */
    public static Double getExchangeRateByDayBefore(String currency, String exchangeRateDate) {
        // 1.0 is returned for a blank currency, for PLN, when no row matches, and when the query
        // or the date parsing throws.
        Double exchangeRate = 1D;

        //Aktualnie nie przeliczamy kursów waluty PLN
        if (StringUtils.isBlank(currency) || currency.equalsIgnoreCase("PLN")) {
            return exchangeRate;
        }

        String sQuery = "select "
                + "rate as kurs, date as data_kursu"
                + " from pm_cuf_currencyexchangerate";

        SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            final String dateKey = "data_kursu";
            final String currencyKey = "kurs";


            SQLFinder finder = FinderFactory.getSQLFinder();
            SQLBuilder builder = new SQLBuilder();
            builder.setQuery(sQuery);
            GroupSQLFilter Group1 = new GroupSQLFilter(LogicOperator.AND);
            Group1.addFilter(new SimpleSQLFilter("code", currency.toUpperCase(), FilterOperator.EQ));
            // LT keeps only rates dated strictly before exchangeRateDate, so a rate published on
            // that day is not used.
            Group1.addFilter(new SimpleSQLFilter("date", sdfFormat.parse(exchangeRateDate), FilterOperator.LT));
            builder.addFilter(Group1);
            builder.addScalar(currencyKey, StandardBasicTypes.DOUBLE);
            builder.addScalar(dateKey, StandardBasicTypes.STRING);
            // Newest rows come first, so row 0 is the latest rate before the date.
            builder.addSorter(new Sorter(dateKey, SortDirection.DESC));
            List<Map<String, Object>> data = finder.find(builder);
            if (data != null && !data.isEmpty()) {
                exchangeRate = (Double) data.get(0).get(currencyKey);
            }

        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        return exchangeRate;
    }


    /**
     * Konwersja z string na double
     * @param sValue wartość string'owa
     * @return wartość double
     */
    public static double changeStringToDouble(String sValue) {
        double fKwota = 0;
        if (sValue != null) {
            // Spaces are removed and a comma becomes the decimal point, so "1 234,56" gives
            // 1234.56. null and "" give 0. Other non-numeric text throws NumberFormatException.
            sValue = sValue.replace(" ", "");
            sValue = sValue.replace(",", ".");


            if (sValue.compareTo("") == 0) {
                fKwota = 0;
            } else {
                fKwota = Double.valueOf(sValue);
            }


        }
        return fKwota;
    }

    public static int changeStringToInteger(String sValue) {
        int fKwota = 0;
        if (sValue != null) {
            // Only spaces are removed, so "1 000" gives 1000, but "1,000" or "1.5" throw
            // NumberFormatException. null and "" give 0.
            sValue = sValue.replace(" ", "");


            if (sValue.compareTo("") == 0) {
                fKwota = 0;
            } else {
                fKwota = Integer.valueOf(sValue);
            }


        }
        return fKwota;
    }


    /**
     * Metoda do zamiany listy obiektów Map na listę wartości String
     * zapisanych pod podanym kluczem
     * @param listOfMaps
     * @param key
     * @return List<String> - lista wartości
     */
    public static List<String> changeMapListToStringList(List<Map<String, Object>> listOfMaps, String key) {
        List<String> result = new ArrayList<String>();

        // listOfMaps must not be null. A blank key gives an empty list, and a map without the key
        // adds null.
        if (!listOfMaps.isEmpty() && StringUtils.isNotBlank(key)) {
            for (Map<String, Object> oneMap : listOfMaps) {
                result.add((String) oneMap.get(key));
            }
        }
        return result;
    }

    public static Date changeStringToDate(String sDate){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try {
            // Returns null when the text is not in yyyy-MM-dd form.
            date = dateFormat.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static List<String> getOrganizatinalUnitsSymbols(List<OrganizationalUnit> OrgUnits){
        List<String> lOUSymbols = new ArrayList<String>();
        // Symbols keep the order of the given units.
        for (OrganizationalUnit ou : OrgUnits){
            lOUSymbols.add(ou.getSymbol());
        }
        return lOUSymbols;
    }


}
