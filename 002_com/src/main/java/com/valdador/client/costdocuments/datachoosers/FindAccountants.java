/*
 * Data chooser that lists accountants for the role type taken from the custom keys. The users that
 * AcceptDefinitionService returns for that role are filtered by the typed text against the full
 * name, ignoring case. The list is then reduced to one entry per user name and returned whole. Its
 * length is kept per thread for getDataChooserResultSize.
 */
package com.valdador.client.costdocuments.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.client.costdocuments.services.AcceptDefinitionService;
import com.valdador.pwfl.administration.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Klasa dynamicznej listy FindAccountants.
 */
public class FindAccountants implements DataChooser {
    /**
     * Per thread, so each request gets the count of its own search.
     */
    private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);

    private static final Logger log = Logger.getLogger(FindAccountants.class);

    @Override
    public List<Map<String, String>> getDataChooserResult(int nStartItem,
            int nLimit, String sOrderProperty, String sOrder,
            Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
        log.debug("*** FindAccountants ***");
        List<Map<String, String>> results = null;
        try {

            String dckey = mCriteria.get("inna_osoba_ksiegujaca");
            String currentUserName = mCriteria.get("uzytkownik");
            String roleType = mCustomKeys.get("role_type");

            AcceptDefinitionService adf = new AcceptDefinitionService("", "", roleType);
            List<User> accountants = adf.getUserAcceptList();

            results = getAccountantsData(results, accountants, dckey, currentUserName);
            // The count is stored only on success; after an exception the result is null and the
            // thread keeps its previous count.
            size.set(results.size());
            return results;
        }
        catch (Exception e) {
            log.error(e.getMessage(), e);
            log.error("Blad w obsludze dynamicznej listy FindAccountants");
            return null;
        }
    }

    /**
     * The arguments are ignored. It returns the count from the calling thread's last successful
     * search, or 0 if there was none.
     */
    public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
        return size.get();
    }

    private List<Map<String, String>> getAccountantsData(List<Map<String, String>> results, List<User> accountants,
            String dckey, String currentUserName) {
        results = new ArrayList<Map<String, String>>();
        Set<String> toRemoveDuplicatesSet = new HashSet<String>();
        for (User accountant : accountants) {
            String accountantUserName = accountant.getUserName();
            String accountantFullName = accountant.getFullName();
            
            // A blank search text keeps every user; otherwise, for example, text ab keeps any full
            // name containing AB.
            if (!StringUtils.isBlank(dckey) && !accountantFullName.toLowerCase().contains(dckey.toLowerCase())) {
                continue;
            }

            // Set.add returns false for a user name already seen, so the first user with that name
            // is kept and later ones are skipped.
            if (!toRemoveDuplicatesSet.add(accountantUserName)) {
                continue;
            }

            Map<String, String> accountantMap = new HashMap<String, String>();
            accountantMap.put("accuntant", accountantFullName);
            accountantMap.put("accuntant_login", accountantUserName);
            results.add(accountantMap);
        }
        
        return results;
    }
}
