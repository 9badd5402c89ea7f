/*
 * Mails the approver's superior when an acceptance activity approves an amount above the
 * approver's limit. set stores the form in a field, and every private helper reads the form from
 * that field, so it must be assigned first. checkSendMail builds an AcceptDefinitionService from
 * the document category, the document type and a role chosen from the activity id. It then
 * requires both that kwota_netto exceeds the user's limit and that checkSendEmail allows mail for
 * the user. Only then is the superior's login found through positions and passed to
 * ClientMailSender, with the approver's full name as an extra template value.
 */
package com.valdador.client.costdocuments.setters;

import com.valdador.client.costdocuments.services.AcceptDefinitionService;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

@Setter(description = "Setter ustawia księgującego ")
public class SendMailAboutExcededLimit  implements VariablesSetter {
    private static Logger log = Logger.getLogger(SendMailAboutExcededLimit.class); 
    private AcceptanceActivityForm acceptanceActivityForm;
    
    /**
     * Any activity id that contains either of these substrings is treated as second-level
     * acceptance and looked up with role A2.
     */
    private static final String SECOND_ACCEPT_DEF_ID = "akceptacja_poziom_2";
    private static final String SECOND_ACCEPT_DEF_ID_ESE = "akceptacja_poziom_2_ese";
    
    @Override
    public Map<String, Object> set(AcceptanceActivityForm acceptanceActivityForm, CustomParameter... customParameters) {
        this.acceptanceActivityForm = acceptanceActivityForm;
        boolean sendMail = this.checkSendMail();
        if (sendMail) {
            this.sendMailAboutExccededLimit();
        }
        // This class does not modify the process context; it is returned as the form supplied it.
        return acceptanceActivityForm.getProcessContext();
    }
    
    /**
     * Sprawdza czy mail powiniene być wysłany
     *
     * @return 
     */
    private boolean checkSendMail() {
        AcceptDefinitionService ads = getAcceptDefinitionServiceByProceddData(); 
        String userName = acceptanceActivityForm.getUserId();
        boolean exccededLimit = this.isLimiExcceded(ads, userName);
        boolean sendEmial = ads.checkSendEmail(userName);
        // Both conditions are evaluated before this test, so the limit and the send-mail flag are
        // always queried even when one of them alone would decide the result.
        if (exccededLimit && sendEmial) {
            return true;
        }
        return false;
    }
    
    /**
     * Pobiera definicje akceptujacych dla odpowiednich warunków (dokument kategoria itepodobne)
     * 
     * @return - AcceptDefinitionService dla kategorii, rodzaju dokumentu i roli akceptujacego
     */
    private AcceptDefinitionService getAcceptDefinitionServiceByProceddData() {
        Map<String, Object> procesContext = acceptanceActivityForm.getProcessContext();
        String documentCategoryName = (String)procesContext.get("kategoria_dokumentu");
        String documentType = (String)procesContext.get("rodzaj_dokumentu");
        String[] roles = this.getRolesByActivity();
        
        return new AcceptDefinitionService(documentCategoryName, documentType, roles);
    }
    
    /**
     * Metoda uzywana do pobrania roli na podstawienie której próbowano zaakceptować dokument
     *
     * @return 
     */
    private String[] getRolesByActivity() {
        String result[] = null;
        String activityDefId = acceptanceActivityForm.getActivityId();
        // indexOf > -1 is a substring test, so an id such as akceptacja_poziom_2_ese matches both
        // constants and any id merely containing them also counts.
        if (activityDefId.indexOf(SECOND_ACCEPT_DEF_ID_ESE) > -1 || activityDefId.indexOf(SECOND_ACCEPT_DEF_ID) > -1 ) { 
            result = new String[1];
            result[0] = "A2";
        } else {
             // Pierwszy pozim akceptacji
            result = new String[1];
            result[0] = "A2";
            result[0] = "A1";
        }
        
        
        return result;
    }
    

    /**
     * Sprawdza czy limit został przekroczony
     * 
     * @param ads
     * @param userName
     * @return 
     */
    private boolean isLimiExcceded(AcceptDefinitionService ads, String userName)  {
        Map<String, Object> procesContext = acceptanceActivityForm.getProcessContext();
        // The value is cast to Double, so the context must hold a Double under kwota_netto. The
        // comparison is strict: an amount of 1000.0 against a limit of 1000.0 returns false.
        Double processAmount = (Double)procesContext.get("kwota_netto");
        Double limit   = ads.getUserLimitByUserName(userName);
        if(processAmount > limit ) {
            return true;
        }
        return false;
    }
    
    /**
     * Wysyła maila do przełożonego
     */
    private void sendMailAboutExccededLimit() {
        List<String> superiorNames = new ArrayList();
        String superior = this.getSuperiorNames();
        // The recipient list always has exactly one entry, the login returned by getSuperiorNames,
        // which is null when no superior user was found.
        superiorNames.add(superior);
        log.debug("superiorNames: " + superiorNames);
        String sProcessid = acceptanceActivityForm.getProcessId();
        try {
            // The constructor resolves recipient e-mails, loads the ExceededLimitToSuperiorMail
            // template path and reads the process variables. It throws when the template name is
            // unknown, and that exception lands in the catch below.
            ClientMailSender cms = new ClientMailSender(superiorNames, "Powiadomienie o akceptacji powyżej limitu", "ExceededLimitToSuperiorMail", sProcessid);
            
            Map<String, String> mExtraMailValues = new HashMap<String, String>();
            mExtraMailValues.put("acceptName", this.getAcceptFullName());
            // Extra values are merged into the variables read from the process, so acceptName
            // replaces any process variable of the same name.
            cms.setmExtraMailValues(mExtraMailValues);
            
            // Replaces the default process-history link with a link to the latest-started activity
            // of this definition, if the process has one; otherwise the process link stays.
            cms.setHistoryActivityLinkToProcess(acceptanceActivityForm.getActivityId());
            cms.sendMessages();

        } catch( Exception ex ) {
            // Any failure, including one in sendMessages, is logged with only the process id and
            // is not rethrown, so set still returns the context normally.
            log.error("Nie powiodło się wysłanie maila do przelozonego dla processId: " + sProcessid);
        }
       
    }
    
    /**
     * Pobiera login przełożonego osoby zatwierdzającej
     * @return 
     */
    private String getSuperiorNames() {
        String userName = acceptanceActivityForm.getUserId();
        PositionFinder positionFinder = FinderFactory.getPositionFinder();
        // Only the user's first position is considered when the user holds several.
        List<Position> userPositions = positionFinder.findByUserName(userName, "higherPosition");
        if (userPositions.size() > 0) {
            Position higherPosition = userPositions.get(0).getHigherPosition();
            if (higherPosition != null) {
                // The superior position is fetched again by its symbol before its user is read.
                // The method returns null when the user has no position, that position has no
                // higher position, or the higher position has no user.
                higherPosition = positionFinder.findBySymbol(higherPosition.getSymbol(), "user");
                User result = higherPosition.getUser();
                if (result != null) {
                    return result.getUserName();
                }
            }
        }
        return null;
    }
    
    /**
     * Falls back to an empty string when no user matches the approver's login, so acceptName
     * always gets a value.
     */
    private String getAcceptFullName() {
       String acceptName =     acceptanceActivityForm.getUserId();
       UserFinder uf = FinderFactory.getUserFinder();
       User user = uf.findByUserName(acceptName);
       if( user != null) {
           return user.getFullName();
       } else {
           return "";
       }
    }
}
