/*
 * Imports employees and organisational units from a SOAP service and writes them, with data from
 * the running system, into a four-sheet xlsx template, overwriting the file in place.
 * readDataFromWSDL turns each record into a string map keyed by a spreadsheet column header,
 * collected in five sets: users, positions, units, groups and users to deactivate.
 * saveOrgStructureIntoExcel then passes these shared sets, in a fixed order, through steps that
 * derive manager positions, parent units, parent positions and roles, and finally writes one sheet
 * per set. While writing the users sheet it also deactivates matching system users.
 */
package com.valdador.client.costdocuments.plannedtasks;

import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.TaskParam;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.structure.RoleFinder;
import com.valdador.pwfl.administration.user.Deactivation;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.administration.user.UserGroup;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.costdocuments.model.UserPositionsStructure;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.datacontract.schemas._2004._07.JASFBG_BLL_Models.DmsJednostka;
import org.datacontract.schemas._2004._07.JASFBG_BLL_Models.DmsPracownik;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tempuri.IDmsServiceProxy;

/**
 * Klasa zawierająca cykliczne akcje pobierania danych z WSDL.
 *
 */
public class GetWSDLData extends AbstractAdvancedTask {
    private static final Logger log = LoggerFactory.getLogger(GetWSDLData.class);
    /**
     * Written to the password column of every user row, both imported and copied from the system.
     */
    private static final String PASSWORD_TAG = "";
    /**
     * Allowed first characters of an employee record number or a unit's responsible-person number;
     * isCorrectPositionPrefix drops records whose number starts with anything else.
     */
    private static final String[] POSITION_TOKEN_PREFIXES = {"1", "2", "3", "4", "5", "6"};

    /**
     * Scheduler entry point. Any domainName containing "brak" means no domain prefix. Otherwise
     * logins become "domain/login". defGroups is a semicolon-separated list of group names used
     * for users not yet in the system.
     */
    @AdvancedTask(
            name = "Odczyt danych użytkowników i jednostek organizacyjnych z WSDL",
            description = "Odczyt danych dotyczących użytkowników i jednostek organizacyjnych oraz ich zapis do systemu",
            category = "Wdrożenie",
            translator = AdvancedTask.Translator.I18N
    )
    public void insertUsersAndOrgUnitsPlannedTask(
            @TaskParam(name = "Adres punktu końcowego", description = "Unikatowy adres sieciowy, który klient"
                    + " używa do komunikowania się z punktu końcowego usługi.")
            String endPoint,
            @TaskParam(name = "Ścieżka do pliku xlsx z szablonem", description = "Ścieżka do pliku z szablonem"
                    + " przechowującym strukturę organizacyjną, która bedzie aktualizowana w systemie.")
            String templatePath,
            @TaskParam(name = "Domyślne hasło użytkownika", description = "Domyślne hasło użytkownika pobranego"
                    + " z webserwisu")
            String defPassword,
            @TaskParam(name = "Login użytkownika domyślnego", description = "Login użytkownika domyślnego,"
                    + " do którego zostaną przypisane wszystkie zadania po dezaktywacji innego.")
            String defLogin,
            @TaskParam(name = "Nazwy grup domyślnych", description = "Nazwy grup domyślnych, które przypiywane"
                    + " są do każdego nowego użytkownika pobranego z webserwisu. Nazwy wprowadzamy po średniku.")
            String defGroups,
            @TaskParam(name = "Nazwa domeny", description = "Nazwa domeny, która zostanie dopisana przed loginem"
                    + " użytkownika. Wpisać \"brak\" gdy nie ma domeny.")
            String domainName){

        // Every parameter except the default password is logged.
        log.info("insertUsersAndOrgUnitsDataPlannedTask(path={}, templatePath={}, defLogin={}, "
                + "defGroupName={}, domainName={} ", endPoint, templatePath, defLogin, defGroups, domainName);
        insertUsersAndOrgUnits(endPoint, templatePath, defPassword, defLogin, defGroups, domainName);
    }

    /**
     * Builds the five shared sets, fills them from the service, then writes them out.
     * RemoteException and IOException are caught here and reported to the task log, so the task
     * itself ends normally on those failures. Because reading comes first, a service failure means
     * the template is left untouched and no user is deactivated.
     */
    private void insertUsersAndOrgUnits(String endPoint, String templatePath, String defPassword, String defLogin,
            String defGroupName, String domainName) {

        Set<Map<String, String>> usersDataList = null;
        Set<Map<String, String>> disactivatedUsersDataList = null;
        Set<Map<String, String>> positionsDataList = null;
        Set<Map<String, String>> orgUnitsDataList = null;
        Set<Map<String, String>> groupsDataList = null;

        try {
            // These are HashSets of HashMaps, so two records whose maps have equal contents
            // collapse into one entry. Rows are later written in set iteration order, not in
            // service order.
            usersDataList = new HashSet<>();
            disactivatedUsersDataList = new HashSet<>();
            positionsDataList = new HashSet<>();
            orgUnitsDataList = new HashSet<>();
            groupsDataList = new HashSet<>();

            log.debug("Próba połączenia z punktem końcowym " + endPoint);
            // Fills every set in place; nothing is returned.
            readDataFromWSDL(endPoint, usersDataList, positionsDataList, orgUnitsDataList, groupsDataList,
                    disactivatedUsersDataList, defPassword, defGroupName, domainName);
            log.debug("Pobrano dane struktury organizacyjnej");

            log.debug("Próba zapisu danych struktury organizacyjnej do szablonu pliku " + templatePath);
            // Besides writing the file, this step deactivates users in the live system.
            saveOrgStructureIntoExcel(templatePath, usersDataList, positionsDataList, orgUnitsDataList, groupsDataList,
                    disactivatedUsersDataList, defLogin);
            taskLog.info("Zapisano pomyślnie");
            log.debug("Zapisano pomyślnie");

        } catch (RemoteException e) {
            log.error(e.getMessage(), e);
            taskLog.error("Wystapił błąd podczas komunikacji z " + endPoint);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            taskLog.error("Wystapił błąd podczas odczytu/zapisu do pliku " + templatePath);
        }
    }

    /**
     * Calls the service once for all employees and once for all units, then sorts them. An active
     * employee with a non-blank login and an accepted record-number prefix yields one user map and
     * one position map. An inactive employee with a non-blank login yields a deactivation entry.
     * All other employees are dropped. Active units whose responsible-person number has an
     * accepted prefix become unit maps. Groups come from the system plus the defaults.
     */
    private void readDataFromWSDL(String endPoint, Set<Map<String, String>> usersDataList,
            Set<Map<String, String>> positionsDataList, Set<Map<String, String>> orgUnitsDataList,
            Set<Map<String, String>> groupsDataList, Set<Map<String, String>> disactivatedUsersDataList,
            String defPassword, String defGroups, String domainName) throws RemoteException{
        taskLog.info("Nawiązywanie połączenia");
        IDmsServiceProxy proxy = new IDmsServiceProxy();
        taskLog.info("Ustawienie punktu końcowego");
        // The endpoint must be set before any service call. Both fetches below complete before any
        // processing starts, and a RemoteException from either propagates to the caller.
        proxy.setEndpoint(endPoint);
        taskLog.info("Pobranie użytkowników");
        DmsPracownik[] users = proxy.dmsPracownikWszyscy();
        taskLog.info("Pobranie jednostek");
        DmsJednostka[] orgUnits = proxy.dmsJednostkaWszystkie();

        taskLog.info("Przetwarzanie użytkowników");
        log.debug("Przetwarzanie użytkowników po pobraniu");
        for (DmsPracownik user : users) {
            // Polish diacritics are flattened before the login is used anywhere, including the
            // deactivation list.
            String login = getCorrectLogin(user.getLoginAD());

            // Short-circuit order means the record number is only read for active employees with a
            // login.
            if (user.getAktywny() != 0 && !StringUtils.isBlank(login)
                    && isCorrectPositionPrefix(user.getEwidencjaID().toString())) {

                Map<String, String> userMap = new HashMap<>();
                // Example: domainName "CORP" and login "abc" give "CORP/abc"; domainName "brak"
                // gives "abc".
                if (domainName.contains("brak")) {
                    userMap.put("Login", login);
                } else {
                    userMap.put("Login", domainName + "/" + login);
                }
                userMap.put("Imię", user.getImie());
                userMap.put("Nazwisko", user.getNazwisko());
                if (domainName.contains("brak")) {
                    // A user who already exists in the system keeps their current groups;
                    // otherwise the default list string is stored as given.
                    userMap.put("Grupy", getUserGroupNames(login, defGroups));
                } else {
                    userMap.put("Grupy", getUserGroupNames(domainName + "/" + login, defGroups));
                }
                userMap.put("Hasło", PASSWORD_TAG);
                userMap.put("Email", user.getEmail());
                // The record number is the join key: positions carry it as "Nr ewidencyjny" and
                // units as "Odpowiedzialny".
                userMap.put("Nr", user.getEwidencjaID().toString());
                // Starts as the bare login, matching the temporary position symbol below;
                // insertUserPositions replaces it for users who manage a unit.
                userMap.put("Stanowiska", login);
                // Later combined with "Nr" into the number column as Poziom_Nr.
                userMap.put("Poziom", user.getPoziom().toString());
                userMap.put("Jednostka organizacyjna", user.getJednostka());

                usersDataList.add(userMap);

                Map<String, String> posMap = new HashMap<>();
                posMap.put("Nazwa", login);
                posMap.put("Symbol", login);//wstawiamy tymczasowa wartosc; w dalszej czesci bedzie ona przerabiana
                // Parent position and roles start empty and are filled by insertHigherPositions
                // and findAndInsertRoles.
                posMap.put("Stanowisko nadrzędne", "");
                posMap.put("Jednostka organizacyjna", user.getJednostka());
                posMap.put("Role", "");
                posMap.put("Nr ewidencyjny", user.getEwidencjaID().toString());

                positionsDataList.add(posMap);

            } else if (user.getAktywny() == 0 && !StringUtils.isBlank(login)) {
                // Only the login is kept, built with the same domain rule, because saveUsersData
                // matches deactivations by login alone. No prefix check is applied here.
                Map<String, String> disactivatedUser = new HashMap<>();
                if (!domainName.contains("brak")) {
                    disactivatedUser.put("Login", domainName + "/" + login);
                } else {
                    disactivatedUser.put("Login", login);
                }

                disactivatedUsersDataList.add(disactivatedUser);
            }
        }

        taskLog.info("Przetwarzanie jednostek");
        log.debug("Przetwarzanie jednostek");
        for (DmsJednostka unit : orgUnits) {
            // A unit is kept only if active and its responsible person's number has an accepted
            // prefix; otherwise it appears nowhere in the output.
            if (unit.getAktywna() != 0
                    && isCorrectPositionPrefix(unit.getOdpowiedzialny().toString())) {
                Map<String, String> unitsMap = new HashMap<>();
                unitsMap.put("Nazwa", unit.getNazwa());
                // The unit's code becomes its symbol. It is the token that positions refer to and
                // the stem of its manager position "Symbol_menadzer".
                unitsMap.put("Symbol", unit.getKodPlacowki());
                // Both placeholders are filled by insertHigherUnits.
                unitsMap.put("Jednostka nadrzędna", "");
                unitsMap.put("Stanowisko kierownicze", "");
                // A missing higher record ID is stored as an empty string, so later
                // StringUtils.isBlank checks pick the parent-facility fallback.
                if (unit.getEwiNadrzednyId() != null) {
                    unitsMap.put("EwiNadrzednyId", unit.getEwiNadrzednyId().toString());
                } else {
                    unitsMap.put("EwiNadrzednyId", "");
                }
                unitsMap.put("Odpowiedzialny", unit.getOdpowiedzialny().toString());
                // The IDs are stored as strings so they can be compared with StringUtils.equals
                // against the same keys of other units.
                unitsMap.put("PlacowkaID", String.valueOf(unit.getPlacowkaID()));
                unitsMap.put("PlcNadrzednaID", String.valueOf(unit.getPlcNadrzednaID()));

                orgUnitsDataList.add(unitsMap);
            }
        }

        // System groups go in first, then the defaults; a default whose name and description equal
        // an existing group's map collapses into it.
        Set<Map<String, String>> allGroups = getAllSystemGroups();
        groupsDataList.addAll(allGroups);
        // StringUtils.split drops empty tokens, so "A;;B" yields two groups, "A" and "B", each
        // described by its own name.
        String[] defGroupsNames = StringUtils.split(defGroups, ";");
        taskLog.info("Przetwarzanie grup");
        log.debug("Przetwarzanie grup");
        for (String defGroupName : defGroupsNames) {
            Map<String, String> groupMap = new HashMap<>();
            groupMap.put("Nazwa", defGroupName);
            groupMap.put("Opis", defGroupName);
            groupsDataList.add(groupMap);
        }
    }

    /**
     * Opens the template, blanks the data rows, reshapes the sets and writes them back. The order
     * of steps matters. insertHigherUnits must run before insertHigherPositions and
     * insertCreatedPositions, which read its "Stanowisko kierownicze". Created positions must be
     * added before removeNotNecessaryPositions renames and drops the login-based ones. Roles and
     * the user check must see the final symbols.
     */
    private void saveOrgStructureIntoExcel(String templatePath, Set<Map<String, String>> usersDataList,
            Set<Map<String, String>> positionsDataList, Set<Map<String, String>> orgUnitsDataList,
            Set<Map<String, String>> groupsDataList, Set<Map<String, String>> disactivatedUsersDataList,
            String defLogin) throws IOException {

        taskLog.info("Tworzenie/odczyt pliku " + templatePath);
        // A missing template raises FileNotFoundException, an IOException handled by the caller.
        FileInputStream file = new FileInputStream(new File(templatePath));
        XSSFWorkbook workbook = null;
        try {
            workbook = new XSSFWorkbook(file);
            // The template must hold at least four sheets in this order: users, positions, units,
            // groups.
            XSSFSheet usersSheet = workbook.getSheetAt(0);
            XSSFSheet positionsSheet = workbook.getSheetAt(1);
            XSSFSheet orgUnitsSheet = workbook.getSheetAt(2);
            XSSFSheet groupsSheet = workbook.getSheetAt(3);

            taskLog.info("Czyszczenie szablonu " + templatePath);
            clearTemplate(usersSheet);
            clearTemplate(positionsSheet);
            clearTemplate(orgUnitsSheet);
            clearTemplate(groupsSheet);

            taskLog.info("Tworzenie nowych stanowisk kierowniczych dla zakładki Użytkownicy");
            // The returned structures record, per user, which manager positions were created;
            // later steps need them to add and replace positions.
            Set<UserPositionsStructure> createdPositions = insertUserPositions(usersDataList, orgUnitsDataList);
            taskLog.info("Edycja jednostek nadrzędnych i stanowisk kierowniczych dla zakładki Jednostki organizacyjne");
            insertHigherUnits(orgUnitsDataList, usersDataList);
            taskLog.info("Edycja stanowisk nadrzędnych dla zakładki Stanowiska");
            insertHigherPositions(positionsDataList, orgUnitsDataList);
            taskLog.info("Wprowadzanie nowo utworzonych stanowisk kierowniczych");
            insertCreatedPositions(positionsDataList, createdPositions, orgUnitsDataList, usersDataList);
            taskLog.info("Usunięcie niepotrzebnych stanowisk");
            removeNotNecessaryPositions(positionsDataList, createdPositions);
            taskLog.info("Wstawianie ról");
            findAndInsertRoles(positionsDataList);
            taskLog.info("Sprawdzenie poprawności przypisania stanowisk do użytkowników");
            verifyUserDataListBeforeSave(usersDataList, positionsDataList);
            taskLog.info("Zapis danych do zakładki Użytkownicy");
            // Also deactivates matching users in the system before anything is written to disk.
            saveUsersData(usersSheet, usersDataList, disactivatedUsersDataList, defLogin);
            taskLog.info("Zapis danych do zakładki Stanowiska");
            savePositions(positionsSheet, positionsDataList);
            taskLog.info("Zapis danych do zakładki Jednostki organizacyjne");
            saveOrgUnits(orgUnitsSheet, orgUnitsDataList);
            taskLog.info("Zapis danych do zakładki Grupy");
            saveGroups(groupsSheet, groupsDataList);

            // The input stream is closed before the same path is opened for writing; closing it
            // again in finally has no effect.
            file.close();

            // The template is overwritten in place with the filled workbook.
            FileOutputStream outFile =new FileOutputStream(new File(templatePath));
            try {
                workbook.write(outFile);
            } finally {
                outFile.close();
            }
        } finally {
            file.close();
            if (workbook != null) {
                workbook.close();
            }
        }
    }

    /**
     * Sets every existing cell below header row 0 to an empty string. Rows are not removed, so old
     * rows beyond the number written later stay in the sheet as blank cells.
     */
    private void clearTemplate(XSSFSheet sheet) {
        Iterator<Row> rowIterator = sheet.iterator();
        while (rowIterator.hasNext()) {
            Row row = rowIterator.next();
            if (row.getRowNum() != 0) {
                Iterator<Cell> cellIterator = row.cellIterator();
                while (cellIterator.hasNext()) {
                    Cell cell = cellIterator.next();
                    cell.setCellValue("");
                }
            }
        }
    }

    /**
     * For each user, collects "Symbol_menadzer" for every unit whose responsible-person number
     * equals the user's record number. If any are found, the user's "Stanowiska" is replaced by
     * the semicolon-joined list, dropping the bare login, and a UserPositionsStructure is
     * recorded. Example: a user with Nr "12" responsible for units "A1" and "B2" gets
     * "A1_menadzer;B2_menadzer", in set order. Users who manage nothing are left unchanged and not
     * returned.
     */
    private Set<UserPositionsStructure> insertUserPositions(Set<Map<String, String>> usersDataList,
            Set<Map<String, String>> orgUnitsDataList) {

        Set<UserPositionsStructure> createdPositions = new HashSet<>();
        // One builder is reused across users and emptied at the end of each iteration.
        StringBuilder userPositions = new StringBuilder();
        for (Map<String, String> userData : usersDataList) {
            String evidenceNmb = userData.get("Nr");

            UserPositionsStructure newUserPositions = new UserPositionsStructure();
            Set<String> newPositions = new HashSet<>();

            for (Map<String, String> orgUnitData : orgUnitsDataList) {
                String higherPosition = orgUnitData.get("Odpowiedzialny");
                if (StringUtils.equals(evidenceNmb, higherPosition)) {
                    userPositions.append(orgUnitData.get("Symbol")).append("_menadzer").append(";");
                    newPositions.add(orgUnitData.get("Symbol") + "_menadzer");
                }
            }

            // A trailing semicolon means at least one unit matched.
            if (userPositions.toString().endsWith(";")) {
                userPositions.deleteCharAt(userPositions.length() - 1);
                userData.put("Stanowiska", userPositions.toString());

                newUserPositions.setUserName(userData.get("Login"));
                newUserPositions.setUserNumber(userData.get("Nr"));
                newUserPositions.setPositions(newPositions);
                createdPositions.add(newUserPositions);
            }

            userPositions.delete(0, userPositions.length());
        }

        return createdPositions;
    }

    /**
     * Fills in each unit's parent unit and manager position. The parent is the symbol of the unit
     * whose PlacowkaID equals this unit's PlcNadrzednaID; if several match, the last one iterated
     * wins. If none match, the field stays empty. The manager position "Symbol_menadzer" is set
     * only when the responsible person is among the imported users. The copy holds the same map
     * objects and is only used for the inner lookup.
     */
    private void insertHigherUnits(Set<Map<String, String>> orgUnitsDataList, Set<Map<String, String>> usersDataList) {
        Set<Map<String, String>> orgUnitsDataListCopy = new HashSet<>(orgUnitsDataList);

        for (Map<String, String> orgUnitData : orgUnitsDataList) {

            //Jesli jest kod placowki nadrzednej to wyszukuj a nie to nie rusz nie ma jednostki nadrzednej
            String higherAgencyId = orgUnitData.get("PlcNadrzednaID");
            for (Map<String, String> orgUnitDataCopy : orgUnitsDataListCopy) {
                String currentAgency = orgUnitDataCopy.get("PlacowkaID");
                if (StringUtils.equals(higherAgencyId, currentAgency)) {
                    String foundToken = orgUnitDataCopy.get("Symbol");
                    orgUnitData.put("Jednostka nadrzędna", foundToken);
                }
            }

            String higherPositionNmb = orgUnitData.get("Odpowiedzialny");
            for (Map<String, String> userData : usersDataList) {
                String evidenceNmb = userData.get("Nr");
                if (StringUtils.equals(higherPositionNmb, evidenceNmb)) {
                    // One matching user is enough to set the manager position.
                    orgUnitData.put("Stanowisko kierownicze", orgUnitData.get("Symbol") + "_menadzer");
                    break;
                }
            }
        }
    }

    /**
     * Sets each position's parent from the unit named in its "Jednostka organizacyjna". A position
     * owned by that unit's responsible person looks one level up. With no higher record ID, it
     * takes the manager position of the parent facility. Otherwise it takes the symbol of the
     * position whose record number equals that ID. Any other position in the unit reports to the
     * unit's manager position. Positions whose unit is not among the imported units keep an empty
     * parent.
     */
    private void insertHigherPositions(Set<Map<String, String>> positionsDataList,
            Set<Map<String, String>> orgUnitsDataList){
        Set<Map<String, String>> orgUnitsDataListCopy = new HashSet<>(orgUnitsDataList);
        Set<Map<String, String>> positionsDataListCopy = new HashSet<>(positionsDataList);
        for (Map<String, String> postionData : positionsDataList) {
            String currentPosUnit = postionData.get("Jednostka organizacyjna");
            String currentPosEvidenceNmb = postionData.get("Nr ewidencyjny");
            for (Map<String, String> orgUnitData : orgUnitsDataList) {
                String currentOrgUnitToken = orgUnitData.get("Symbol");
                String currentOrgEvidenceNmb = orgUnitData.get("Odpowiedzialny");

                if (StringUtils.equals(currentPosUnit, currentOrgUnitToken) &&
                        StringUtils.equals(currentPosEvidenceNmb, currentOrgEvidenceNmb)) {

                    String currentOrgHigherEvidenceNmb = orgUnitData.get("EwiNadrzednyId");

                    if (StringUtils.isBlank(currentOrgHigherEvidenceNmb)) {
                        String higherAgencyId = orgUnitData.get("PlcNadrzednaID");
                        String higherPositionFound = findHigherPosition(higherAgencyId, orgUnitsDataListCopy);
                        postionData.put("Stanowisko nadrzędne", higherPositionFound);
                    } else {
                        // At this point symbols are still logins, so this yields a login-based
                        // symbol; findDuplicatePositions later rewrites parents that point to
                        // replaced logins.
                        postionData.put("Stanowisko nadrzędne",
                                getHigherPositionForHigherEvidenceId(currentOrgHigherEvidenceNmb, positionsDataListCopy));
                    }

                } else if (StringUtils.equals(currentPosUnit, currentOrgUnitToken) &&
                        !StringUtils.equals(currentPosEvidenceNmb, currentOrgEvidenceNmb)) {
                    // May be empty when the unit's responsible person is not among the imported
                    // users.
                    postionData.put("Stanowisko nadrzędne", orgUnitData.get("Stanowisko kierownicze"));
                }
            }
        }
    }

    /**
     * Adds one position map for every manager token created by insertUserPositions. The unit is
     * the text before the first underscore, so "A1_menadzer" belongs to "A1". The parent is found
     * by findHigherPositionByUnit with the owner's record number. Both manager and base positions
     * share the owner's record number.
     */
    private void insertCreatedPositions(Set<Map<String, String>> positionsDataList,
            Set<UserPositionsStructure> createdPositions, Set<Map<String, String>> orgUnitsDataList,
            Set<Map<String, String>> usersDataList) {

        // The snapshot is taken before adding, so parent lookups see only the login-based
        // positions.
        Set<Map<String, String>> positionsDataListCopy = new HashSet<>(positionsDataList);
        for (UserPositionsStructure userPositions : createdPositions) {
            Set<String> positions = userPositions.getPositions();
            for (String positionToken : positions) {
                Map<String, String> createdPosition = new HashMap<>();
                createdPosition.put("Nazwa", positionToken);
                createdPosition.put("Symbol", positionToken);
                createdPosition.put("Stanowisko nadrzędne",
                        findHigherPositionByUnit(StringUtils.substringBefore(positionToken, "_"),
                        userPositions.getUserNumber(), orgUnitsDataList, positionsDataListCopy));
                createdPosition.put("Jednostka organizacyjna", StringUtils.substringBefore(positionToken, "_"));
                createdPosition.put("Role", "");
                createdPosition.put("Nr ewidencyjny", userPositions.getUserNumber());

                log.debug("Nowe stanowisko {} dla uzytkownika {} o ID={}",
                        new Object[] {positionToken, userPositions.getUserName(), userPositions.getUserNumber()});

                positionsDataList.add(createdPosition);
            }
        }
    }

    /**
     * Rebuilds the positions set without the symbols returned by findDuplicatePositions. Clearing
     * and refilling the same set keeps the object the caller holds.
     */
    private void removeNotNecessaryPositions(Set<Map<String, String>> positionsDataList,
            Set<UserPositionsStructure> createdPositions) {

        // Besides returning symbols to drop, this call rewrites names and parents in place.
        Set<String> positionsToRemove = findDuplicatePositions(positionsDataList, createdPositions);

        Set<Map<String, String>> modifiedPositionsDataSet = new HashSet<>();

        for (Map<String, String> currentPosition : positionsDataList) {
            String positionToken = new String(currentPosition.get("Symbol"));
            if (!positionsToRemove.contains(positionToken)) {
                modifiedPositionsDataSet.add(currentPosition);
            } else {
                log.debug("Do usuniecia wiersz z symbolem stanowiska = {}", positionToken);
            }
        }

        positionsDataList.clear();
        positionsDataList.addAll(modifiedPositionsDataSet);
    }

    /**
     * Only symbols without an underscore count as base positions. A base position is marked for
     * removal when its owner also holds a created manager position in the same unit. Each such
     * pair is recorded as Basic→New. A second pass renames any position whose name or parent
     * equals a Basic token. Example: user "abc", Nr "12", unit "A1", managing "A1" → position
     * "abc" is dropped and parents pointing at "abc" become "A1_menadzer".
     */
    private Set<String> findDuplicatePositions(Set<Map<String, String>> positionsDataList,
            Set<UserPositionsStructure> createdPositions) {

        Set<String> positionsToRemove = new HashSet<>();
        Set<Map<String, String>> positionsToReplace = new HashSet<>();

        for (Map<String, String> positionData : positionsDataList) {
            String evidenceNmb = positionData.get("Nr ewidencyjny");
            String orgUnit = positionData.get("Jednostka organizacyjna");
            String token = positionData.get("Symbol");

            if (!StringUtils.contains(token, "_")) {
                for (UserPositionsStructure createdPosition : createdPositions) {
                    Set<String> positions = createdPosition.getPositions();
                    String evidenceNmbForPositions = createdPosition.getUserNumber();

                    if (StringUtils.equals(evidenceNmb, evidenceNmbForPositions)) {
                        for (String currentPos : positions) {
                            String unit = StringUtils.substringBefore(currentPos, "_");
                            if (StringUtils.equals(orgUnit, unit)) {
                                Map<String, String> dataToReplace = new HashMap<>();
                                dataToReplace.put("Basic", token);
                                dataToReplace.put("New", currentPos);
                                positionsToReplace.add(dataToReplace);
                                positionsToRemove.add(new String(token));
                            }
                        }
                    }
                }
            }
        }

        // Runs over every position, including those about to be dropped, so all references to a
        // replaced token are redirected.
        for (Map<String, String> positionData : positionsDataList) {
            String name = positionData.get("Nazwa");
            String higherPosition = positionData.get("Stanowisko nadrzędne");

            for (Map<String, String> dataTochange : positionsToReplace) {
                String basicToken = dataTochange.get("Basic");
                String newToken = dataTochange.get("New");
                if (StringUtils.equals(name, basicToken)) {
                    positionData.put("Nazwa", newToken);
                }

                if (StringUtils.equals(higherPosition, basicToken)) {
                    positionData.put("Stanowisko nadrzędne", newToken);
                }
            }
        }

        return positionsToRemove;
    }

    /**
     * Looks up each position symbol in the system. If it exists and has roles, "Role" becomes
     * "packageId:processDefId:roleId" entries joined by semicolons, e.g. "p:d:r1;p:d:r2".
     * Positions not found, or with no roles, keep the empty value set earlier.
     */
    private void findAndInsertRoles(Set<Map<String, String>> positionsDataList) {
        PositionFinder pf = FinderFactory.getPositionFinder();
        RoleFinder rf = FinderFactory.getRoleFinder();

        for (Map<String, String> positionData : positionsDataList) {
            String positionToken = positionData.get("Symbol");
            Position position = pf.findBySymbol(positionToken, new String[0]);
            StringBuilder roles = new StringBuilder();

            if (position != null) {
                List<Role> rolesList = rf.findByPosition(position.getId());

                if (rolesList != null && !rolesList.isEmpty()) {
                    for (Role role : rolesList) {
                        roles.append(role.getPackageId()).append(":");
                        roles.append(role.getProcessDefId()).append(":");
                        roles.append(role.getRoleId()).append(";");
                    }
                    roles.deleteCharAt(roles.length() - 1);
                    positionData.put("Role", roles.toString());
                }
            }
        }
    }

    /**
     * Makes every position owned by a user's record number appear in that user's "Stanowiska",
     * appending any missing symbol after a semicolon. Example: a user managing "A1" whose base
     * position "abc" sits in another unit has "A1_menadzer" and ends with "A1_menadzer;abc".
     * Presence is tested with StringUtils.contains on the whole joined string, not token by token.
     */
    private void verifyUserDataListBeforeSave(Set<Map<String, String>> usersDataList,
            Set<Map<String, String>> positionsDataList) {

        for (Map<String, String> userData : usersDataList) {
            String userNmb = userData.get("Nr");

            for (Map<String, String> positionData : positionsDataList) {
                String posNmb = positionData.get("Nr ewidencyjny");

                if (StringUtils.equals(userNmb, posNmb)) {
                    String currentPositions = userData.get("Stanowiska");
                    String currentPositionToken = positionData.get("Symbol");
                    if (!StringUtils.contains(currentPositions, currentPositionToken)) {
                        userData.put("Stanowiska", new StringBuilder(currentPositions)
                                .append(";").append(currentPositionToken).toString());
                    }
                }
            }
        }
    }

    /**
     * Writes system users first, then imported ones, from row 1 below the header. System users are
     * those whose login matches no imported login. A system user whose login is on the
     * deactivation list and who is still active is deactivated and left out of the sheet. The
     * "admin" account is never written. Every other system user is copied with current groups and
     * positions.
     */
    private void saveUsersData(XSSFSheet usersSheet, Set<Map<String, String>> usersDataList,
            Set<Map<String, String>> disactivatedUsersDataList, String defLogin) {

        int rowCounter = 1;
        boolean isDeactivated = false;

        List<User> otherUsers = getOtherUsersFromSystem(usersDataList);
        for (User otherUser : otherUsers) {
            // The flag is reset per system user, so one deactivation does not hide later users.
            isDeactivated = false;
            for (Map<String, String> desActUser : disactivatedUsersDataList) {
                String login = otherUser.getUserName();
				// A deactivated login matches a system login only when equal, as logins are
				// formed alike on both sides. A user is deactivated only while still active. Deactivation
				// happens here against the live system, before the workbook is written, so it
				// stays in effect even if the later file write fails.
				if (login.equals(desActUser.get("Login")) && otherUser.isActive()) {
				    deactivateUser(login, defLogin);
                    isDeactivated = true;
                    break;
                }
            }
			String currentLogin = otherUser.getUserName();
            // The "admin" account is never listed.
            if (!isDeactivated && !currentLogin.equals("admin")) {
                Row dataRow = usersSheet.createRow(rowCounter++);
                dataRow.createCell(0, Cell.CELL_TYPE_STRING).setCellValue(otherUser.getUserName());
                dataRow.createCell(1, Cell.CELL_TYPE_STRING).setCellValue(otherUser.getFirstName());
                dataRow.createCell(2, Cell.CELL_TYPE_STRING).setCellValue(otherUser.getLastName());
                dataRow.createCell(3, Cell.CELL_TYPE_STRING).setCellValue(PASSWORD_TAG);
                dataRow.createCell(4, Cell.CELL_TYPE_STRING).setCellValue(otherUser.getEmail());
                // System users keep their stored number, while imported users get the Poziom_Nr
                // form below.
                dataRow.createCell(5, Cell.CELL_TYPE_STRING).setCellValue(otherUser.getNumber());
                dataRow.createCell(6, Cell.CELL_TYPE_STRING).setCellValue(getUserGroups(otherUser));
                dataRow.createCell(7, Cell.CELL_TYPE_STRING).setCellValue(getUserPositions(otherUser));
            }
        }

        for (Map<String, String> user : usersDataList) {
            Row dataRow = usersSheet.createRow(rowCounter++);
            dataRow.createCell(0, Cell.CELL_TYPE_STRING).setCellValue(user.get("Login"));
            dataRow.createCell(1, Cell.CELL_TYPE_STRING).setCellValue(user.get("Imię"));
            dataRow.createCell(2, Cell.CELL_TYPE_STRING).setCellValue(user.get("Nazwisko"));
            dataRow.createCell(3, Cell.CELL_TYPE_STRING).setCellValue(user.get("Hasło"));
            dataRow.createCell(4, Cell.CELL_TYPE_STRING).setCellValue(user.get("Email"));
            // Example: Poziom "3" and Nr "12" give "3_12".
            dataRow.createCell(5, Cell.CELL_TYPE_STRING).setCellValue(user.get("Poziom") + "_" + user.get("Nr"));
            dataRow.createCell(6, Cell.CELL_TYPE_STRING).setCellValue(user.get("Grupy"));
            dataRow.createCell(7, Cell.CELL_TYPE_STRING).setCellValue(user.get("Stanowiska"));
        }
    }

    /**
     * Writes one row per position from row 1: name, symbol, parent, unit and roles.
     */
    private void savePositions(XSSFSheet positionsSheet, Set<Map<String, String>> positionsDataList) {
        int rowCounter = 1;
        for (Map<String, String> position : positionsDataList) {
            Row dataRow = positionsSheet.createRow(rowCounter++);
            dataRow.createCell(0, Cell.CELL_TYPE_STRING).setCellValue(position.get("Nazwa"));
            dataRow.createCell(1, Cell.CELL_TYPE_STRING).setCellValue(position.get("Symbol"));
            dataRow.createCell(2, Cell.CELL_TYPE_STRING).setCellValue(position.get("Stanowisko nadrzędne"));
            dataRow.createCell(3, Cell.CELL_TYPE_STRING).setCellValue(position.get("Jednostka organizacyjna"));
            dataRow.createCell(4, Cell.CELL_TYPE_STRING).setCellValue(position.get("Role"));
        }
    }

    /**
     * Only the four template columns are written; helper keys such as the facility IDs stay out of
     * the sheet.
     */
    private void saveOrgUnits(XSSFSheet orgUnitsSheet, Set<Map<String, String>> orgUnitsDataList) {
        int rowCounter = 1;
        for (Map<String, String> unit : orgUnitsDataList) {
            Row dataRow = orgUnitsSheet.createRow(rowCounter++);
            dataRow.createCell(0, Cell.CELL_TYPE_STRING).setCellValue(unit.get("Nazwa"));
            dataRow.createCell(1, Cell.CELL_TYPE_STRING).setCellValue(unit.get("Symbol"));
            dataRow.createCell(2, Cell.CELL_TYPE_STRING).setCellValue(unit.get("Jednostka nadrzędna"));
            dataRow.createCell(3, Cell.CELL_TYPE_STRING).setCellValue(unit.get("Stanowisko kierownicze"));
        }
    }

    /**
     * Writes one row per group with name and description, duplicates having already been merged by
     * the set.
     */
    private void saveGroups(XSSFSheet groupsSheet, Set<Map<String, String>> groupsDataList) {
        int rowCounter = 1;
        for (Map<String, String> group : groupsDataList) {
            Row dataRow = groupsSheet.createRow(rowCounter++);
            dataRow.createCell(0, Cell.CELL_TYPE_STRING).setCellValue(group.get("Nazwa"));
            dataRow.createCell(1, Cell.CELL_TYPE_STRING).setCellValue(group.get("Opis"));
        }
    }

    /**
     * Resolves the parent of a created manager position for the given unit token and owner. If the
     * owner is not the unit's responsible person, the unit's manager position is used. Otherwise
     * it looks one level up, as in insertHigherPositions. The last matching unit wins; an unknown
     * unit gives an empty string.
     */
    private String findHigherPositionByUnit(String unit, String evidenceNmb,
            Set<Map<String, String>> orgUnitsDataList, Set<Map<String, String>> positionsDataList) {
        String higherPosition = "";
        Set<Map<String, String>> orgUnitsDataListCopy = new HashSet<>(orgUnitsDataList);

        for (Map<String, String> orgUnitData : orgUnitsDataList) {
            String unitToken = orgUnitData.get("Symbol");
            String unitEvidenceNmb = orgUnitData.get("Odpowiedzialny");
            if (unit.equals(unitToken) && !evidenceNmb.equals(unitEvidenceNmb)) {
                higherPosition = orgUnitData.get("Stanowisko kierownicze");
            } else if (unit.equals(unitToken) && evidenceNmb.equals(unitEvidenceNmb)) {
                String currentOrgHigherEvidenceNmb = orgUnitData.get("EwiNadrzednyId");
                if (StringUtils.isBlank(currentOrgHigherEvidenceNmb)) {
                    String higherAgencyId = orgUnitData.get("PlcNadrzednaID");
                    higherPosition = findHigherPosition(higherAgencyId, orgUnitsDataListCopy);
                } else {
                    higherPosition = getHigherPositionForHigherEvidenceId(currentOrgHigherEvidenceNmb, positionsDataList);
                }
            }
        }
        return higherPosition;
    }

    /**
     * Returns the symbol of the last position whose record number equals the given one, or an
     * empty string when none matches.
     */
    private String getHigherPositionForHigherEvidenceId(String orgHigherEvidenceNmb,
            Set<Map<String, String>> positionsDataList) {
        String positionToken = "";
        for (Map<String, String> currentPosition : positionsDataList) {
            String currentEvidenceNmb = currentPosition.get("Nr ewidencyjny");
            if (StringUtils.equals(orgHigherEvidenceNmb, currentEvidenceNmb)) {
                positionToken = currentPosition.get("Symbol");
            }
        }
        return positionToken;
    }

    /**
     * Returns "Symbol_menadzer" of the last unit whose PlacowkaID equals the given ID, or an empty
     * string. Example: ID "7" and a unit with PlacowkaID "7" and symbol "B2" give "B2_menadzer".
     */
    private String findHigherPosition(String higherAgency, Set<Map<String, String>> orgUnitsDataList) {
        String foundHigherPosition = "";
        for (Map<String, String> orgUnitData : orgUnitsDataList) {
            String currentAgency = orgUnitData.get("PlacowkaID");
            if (higherAgency.equals(currentAgency)) {
                foundHigherPosition = orgUnitData.get("Symbol") + "_menadzer";
            }
        }
        return foundHigherPosition;
    }

    /**
     * Collects name and description of every group held by any system user, so groups without
     * members are not included. If loading users fails, the result is empty.
     */
    private Set<Map<String, String>> getAllSystemGroups() {
        Set<Map<String, String>> groupList = new HashSet<>();
        List<User> allUsers = getAllUsersFromSystem();
        if (allUsers == null) {
            return groupList;
        }

        for (User currentUser : allUsers) {
            Set<UserGroup> groups = currentUser.getGroups();
            for (UserGroup group : groups) {
                Map<String, String> groupMap = new HashMap<>();
                groupMap.put("Nazwa", group.getName());
                groupMap.put("Opis", group.getDescription());
                groupList.add(groupMap);
            }
        }
        return groupList;
    }

    /**
     * Existing users keep their current groups, which may be an empty string; unknown or
     * unreadable users get the default list.
     */
    private String getUserGroupNames(String login, String defGroups) {
        String groups = defGroups;
        User user = getUser(login);
        if (user != null) {
            groups = getUserGroups(user);
        }
        return groups;
    }

    /**
     * Joins group names with semicolons, dropping the trailing one; gives an empty string when the
     * user has no groups.
     */
    private String getUserGroups(User otherUser) {
        StringBuilder groups = new StringBuilder();
        Set<UserGroup> groupSet = otherUser.getGroups();
        if (groupSet != null && !groupSet.isEmpty()) {
            for (UserGroup groupName : groupSet) {
                groups.append(groupName.getName()).append(";");
            }
            groups.deleteCharAt(groups.length() - 1);
        }
        return groups.toString();
    }

    /**
     * Joins position symbols with semicolons in the same way; gives an empty string when there are
     * none.
     */
    private String getUserPositions(User otherUser) {
        StringBuilder positions = new StringBuilder();
        Set<Position> positionSet = otherUser.getPositions();
        if (positionSet != null && !positionSet.isEmpty()) {
            for (Position positionName : positionSet) {
                positions.append(positionName.getSymbol()).append(";");
            }
            positions.deleteCharAt(positions.length() - 1);
        }

        return positions.toString();
    }

    /**
     * Loads the user with groups and positions. Any exception is logged and turned into a null
     * result, which callers treat as "not found".
     */
    private User getUser(String login) {
        User user = null;
        try {
            UserFinder userFinder = FinderFactory.getUserFinder();
            user = userFinder.findByUserName(login,
                    new String[]{"groups", "positions"});
        } catch (Exception e) {
            log.debug("Wystapił błąd podczas wykonywania funkcji getUser");
            taskLog.error("Wystapił błąd podczas wykonywania funkcji getUser");
            log.debug(e.getMessage(), e);
        }
        return user;
    }

    /**
     * Static, yet it logs to taskLog, so that field must be static in the superclass. Returns null
     * on any failure; callers check for it.
     */
    private static List<User> getAllUsersFromSystem() {
        List<User> users = null;
        try {
            UserFinder userFinder = FinderFactory.getUserFinder();
            users = userFinder.getAll(new String[]{"groups", "positions"});
        } catch (Exception e) {
            log.debug("Wystapił błąd podczas wykonywania funkcji getAllUsersFromSystem");
            taskLog.error("Wystapił błąd podczas wykonywania funkcji getAllUsersFromSystem");
            log.debug(e.getMessage(), e);
        }
        return users;
    }

    /**
     * Returns system users whose login equals no imported "Login". If loading fails, the list is
     * empty, so no one is deactivated and no existing users are written.
     */
    private static List<User> getOtherUsersFromSystem(Set<Map<String, String>> usersDataList) {
        boolean isOtherUser;
        List<User> otherUsers = new ArrayList<>();
        List<User> usersFromSystem = getAllUsersFromSystem();

        if (usersFromSystem != null) {
            for (User sUser : usersFromSystem) {
                isOtherUser = true;
                for (Map<String, String> userData : usersDataList) {
                    if (StringUtils.equals(sUser.getUserName(), userData.get("Login"))) {
                        isOtherUser = false;
                        break;
                    }
                }
                if (isOtherUser) {
                    otherUsers.add(sUser);
                }
            }
        }
        return otherUsers;
    }

    /**
     * Deactivates the login through the user service. When the default user can be loaded, it is
     * set as the target user, substitute, and view, report and notification user. Otherwise the
     * deactivation still runs without those settings.
     */
    private void deactivateUser(String login, String defLogin) {
        Deactivation deactivation = Deactivation.create(login);
        List<User> defUsersList = new ArrayList<>();
        User defUser = getUser(defLogin);
        if (defUser != null) {
            defUsersList.add(defUser);
            deactivation.setUsers(defUsersList);
            deactivation.setSubstitutionUser(defUser);
            deactivation.setViewUser(defUser);
            deactivation.setReportUser(defUser);
            deactivation.setNotificationUser(defUser);
        }
        UserService userService = ServiceFactory.getUserService();
        userService.deactivateUser(deactivation);
    }


    /**
     * True when the token starts with any listed prefix, e.g. "312" passes and "712" fails.
     */
    private boolean isCorrectPositionPrefix(String token){
        boolean isCorrect = false;
        for(String prefix : POSITION_TOKEN_PREFIXES){
            if(token.startsWith(prefix)){
                isCorrect = true;
                break;
            }
        }

        return isCorrect;
    }

    /**
     * Replaces lowercase Polish letters with ASCII ones, e.g. "żółw" becomes "zolw". Uppercase
     * letters are unchanged, and blank or null input is returned as is.
     */
    private String getCorrectLogin(String login){
        String correctLogin = login;
        if(!StringUtils.isBlank(correctLogin)){
			correctLogin = login.replace('ą', 'a')
					.replace('ć','c')
					.replace('ę','e')
					.replace('ł','l')
					.replace('ń','n')
					.replace('ó','o')
					.replace('ś','s')
					.replace('ż','z')
					.replace('ź','z');
        }
        return correctLogin;
    }
}
