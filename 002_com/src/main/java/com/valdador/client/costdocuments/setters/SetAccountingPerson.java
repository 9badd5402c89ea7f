/*
 * Fills the ksiegujacy_login process variable with the logins of users defined for role KS. Users
 * are first looked up by the document's kategoria_dokumentu and rodzaj_dokumentu. If that gives an
 * empty list, the lookup is repeated with category DEFAULT and the same document type. The logins
 * are then joined with semicolons, and the modified context map is returned.
 */
package com.valdador.client.costdocuments.setters;

import com.valdador.client.costdocuments.services.AcceptDefinitionService;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

@Setter(description = "Setter ustawia księgującego ")
public class SetAccountingPerson  implements VariablesSetter {
    private static Logger log = Logger.getLogger(SetAccountingPerson.class); 
    
    @Override
    public Map<String, Object> set(AcceptanceActivityForm acceptanceActivityForm, CustomParameter... paramList) {

        //Aktualizacja persony w polu ksiegujacy
        Map<String, Object> processMap =acceptanceActivityForm.getProcessContext(); 
      
        List<User> accountingUserList = getAccountingUserList(processMap);
        // The fallback is taken only on an empty list. If the DEFAULT lookup is empty too, the
        // field is set to an empty string.
        if (accountingUserList.isEmpty()) {
            accountingUserList = getDefaultAccountingUserList(processMap);
        }
        
        String accountLoginFieldValue = formatUserListToMPMLoginsFieldValue(accountingUserList);
        // Overwrites any earlier value in the map taken from the form, which is the same map that
        // is returned.
        processMap.put("ksiegujacy_login", accountLoginFieldValue);
        return processMap;
    }
    
    
    /**
     * Pobiera liste księgujacych
     * 
     * @param mProcessMap
     * @return 
     */
    private List<User> getAccountingUserList(Map<String, Object> mProcessMap) {
        String documentCategoryName = (String) mProcessMap.get("kategoria_dokumentu");
        String documentType = (String) mProcessMap.get("rodzaj_dokumentu");
        // Both context values are cast to String, so each must be a String or absent.
        AcceptDefinitionService ads = new AcceptDefinitionService(documentCategoryName, documentType, "KS");
        return ads.getUserAcceptList();
    }
    
    /**
     * Pobiera domyślna liste ksiegujacych
     * 
     * @param mProcessMap
     * @return 
     */
    private List<User> getDefaultAccountingUserList(Map<String, Object> mProcessMap) {
        String documentType = (String) mProcessMap.get("rodzaj_dokumentu");
        AcceptDefinitionService ads  = new AcceptDefinitionService("DEFAULT", documentType, "KS");
        return ads.getUserAcceptList();
    }
    
    
    /**
     * Konwertuje list anajeyc stringi w zmienna do przypisania dla wartosci loginu ksiegujacego
     * 
     * @param accountingUserList
     * @return 
     */
    private String formatUserListToMPMLoginsFieldValue(List<User>accountingUserList) {
        List<String> userNames = new ArrayList();
        for (User user : accountingUserList) {
            // The order and any duplicates from the service's list are kept unchanged in the
            // joined value.
            userNames.add(user.getUserName());  
        }
        String result = this.convertToMPMList(userNames);
        log.debug("Zmienna przypisywana do loginow ksiegowych: " + result);
        return result;
    }
    
    /**
     * Joins the values with ';' and no trailing separator. For example, ["u1","u2"] gives "u1;u2",
     * a single login gives just that login, and an empty collection gives "".
     */
    private String convertToMPMList(Collection<String> listToConvert) {
        StringBuilder sbResult = new StringBuilder();
        boolean firstResult = true;
        for( String record : listToConvert) {
            if( firstResult ) {
                sbResult.append(record);
                firstResult = false;
            } else {
                sbResult.append(";"+record);
            }
        }
        return sbResult.toString();
    }

}
