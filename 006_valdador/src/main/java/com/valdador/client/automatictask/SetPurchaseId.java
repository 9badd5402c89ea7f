/*
 * Builds a purchase identifier of the form companySymbol/unitSymbol/yy/NNNN and stores it in the
 * id parameter. The unit symbol comes from the first organizational unit found for the
 * petitioner's user name. The two-digit year comes from the current calendar year. The number
 * comes from a database sequence whose name includes the year and which is created on first use,
 * so each year draws from its own sequence.
 */
package com.valdador.client.automatictask;

import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.database.sequence.SequenceService;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.Calendar;
import java.util.List;

import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetPurchaseId {
    final static OrganizationalUnitFinder organizationalUnitFinder = FinderFactory.getOrganizationalUnitFinder();

    final static SequenceService sequenceService = ServiceFactory.getSequenceService();

    private static final Logger log = LoggerFactory.getLogger(SetPurchaseId.class);

    public static void execute(AppParameter companySymbol, AppParameter petitioner, AppParameter id) {
        StringBuilder identifier = new StringBuilder();
        identifier.append(companySymbol.the_value + "/");
        log.debug("*** Symbol zakładu: {}", companySymbol.the_value);
        log.debug("*** Wyszukiwanie JO najniższego rzędu dla wnioskującego: {}", petitioner.the_value);
        identifier.append(getLowestOrganizationalUnitSymbol((String) petitioner.the_value) + "/");
        // substring(2) keeps the last two digits of a four-digit year.
        identifier.append(getCurrentYear().substring(2) + "/");
        identifier.append(getSequence());
        id.the_value = identifier.toString();
    }

    private static String getLowestOrganizationalUnitSymbol(String userName) {
        // At least one unit must be found: the first element supplies the symbol, and an empty
        // list throws on get(0).
        List<OrganizationalUnit> OUs = organizationalUnitFinder.findByUserName(userName, new String[]{"subOus"});
        log.debug("*** Liczba znalezionych JO: {}", OUs.size());
        log.debug("*** Pierwsza znaleziona jednostka organizacyjna: {}", OUs.get(0).getName());
        return OUs.get(0).getSymbol();
    }

    private static String getCurrentYear() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        return String.valueOf(year);
    }

    private static String getSequence() {
        String sequenceName = "purchase_sequence_" + getCurrentYear();
        return getSequenceNumber(sequenceName);
    }

    /**
     * static synchronized serialises the exists-check and creation within this JVM, so two
     * concurrent calls here do not both try to create the sequence.
     */
    private static synchronized String getSequenceNumber(String sequenceName) {
        Long sequenceNumber = 0L;
        if (sequenceService.sequenceExist(sequenceName)) {
            sequenceNumber = sequenceService.getNextSequenceValue(sequenceName);
        } else {
            sequenceService.createSequence(sequenceName, 1, 1);
            sequenceNumber = sequenceService.getNextSequenceValue(sequenceName);
        }
        return addZeroesToSequenceNumber(String.valueOf(sequenceNumber));
    }

    private static String addZeroesToSequenceNumber(String sequenceNumber) {
        String sequence = "";
        // Pads to four characters, so 7 becomes 0007, while 12345 gets no zeroes and stays five
        // digits.
        int numberOfZeroes = 4 - sequenceNumber.length();
        while (numberOfZeroes > 0) {
            sequence += "0";
            numberOfZeroes--;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(sequence).append(sequenceNumber);
        return sb.toString();
    }
}
