package com.valdador.client.costdocuments.setters;

import com.talrarex.database.DocumentTemplateTable;
import com.valdador.cuf.mail.MailConfiguration;
import com.valdador.cuf.mail.MailSender;
import com.valdador.cuf.mail.SystemMailConfiguration;
import com.valdador.cuf.mail.TemplateMailContent;
import com.valdador.cuf.util.CufComponentFactory;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.archive.DocumentTemplateService;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;

/**
 * Builds and sends one templated notification about a process. The constructor gathers the
 * recipients, the template path, the process variables and a default history link. The setters may
 * change these before sendMessages is called.
 */
public class ClientMailSender {
    private static Logger log = Logger.getLogger(ClientMailSender.class);
    
    
    private final MailConfiguration mailConfiguration = SystemMailConfiguration.getInstance();
    private String sSubject = null;
    private String sTemplatePath = null;
    private String sProcessId = null;
    
    //Link do historii procesu lub aktywnosci przekazywany na maila
    private String sCustHistoryLink; 
    
    private List<String> lAttachmentPaths = new ArrayList<>();
    private List<String> lMailAdresses = null;
    private Map<String, String> mMailValues = null;
    
    /**
     * Seter listy adresow email
     * 
     * @param iMailAdresses 
     */
    public void setiMailAdresses(List<String> iMailAdresses) {
        // Replaces the addresses resolved from user ids in the constructor. The list is kept by
        // reference.
        this.lMailAdresses = iMailAdresses;
    }
    
    /**
     * Seter listy sciezek do zalacznikow
     * 
     * @param lAttachmentPaths 
     */
    public void setlAttachmentPaths(List<String> lAttachmentPaths) {
        this.lAttachmentPaths = lAttachmentPaths;
    }
    
    /**
     * Ustawia dodatkowe wartosci do wyslania na maila
     * 
     * @param mExtraMailValues 
     */
    public void setmExtraMailValues(Map<String, String> mExtraMailValues) {
        // Entries overwrite process variables that have the same key. A key named custHistoryLink
        // is overwritten again in sendMessages.
        if( mExtraMailValues != null ) {
            for( String sKey : mExtraMailValues.keySet() ) {
                this.mMailValues.put(sKey,mExtraMailValues.get(sKey));
            }
        }
    }

    
    /**
     * 
     * @param iUserIds                  - lista uzytkownikow do ktorych maja byc wyslane wiadomosci
     * @param sSubject                  - temat wiadomosci
     * @param sTemplateTableMailName    - nazwa szablonu wiadomosci z tabeli DocumentTemplateTable
     * @param sProcessId                - id procesu
     * @throws Exception 
     */
    public ClientMailSender(List<String> iUserIds, String sSubject,
                            String sTemplateTableMailName, String sProcessId) throws Exception
    {
        log.debug("Rozpoczynam konstruowanie obiektu");
        
        // sProcessId must be set before getHistoryProcessLink runs, because that method reads the
        // field.
        this.sSubject = sSubject;
        this.sProcessId = sProcessId;
        
        //Przygotowanie listy email adresow do ktorych bedzie wyslane powiadomienie
        this.lMailAdresses = getEmailsByUsersIds(iUserIds);
        
        //Pobranie sciezki do szablonu emaila
        sTemplatePath = getPathByDocumentTemplateTableName(sTemplateTableMailName);
        
        //Pobranie wartosci z procesu dla przekazania na maila
        mMailValues = getmMailValuesFormProcess(sProcessId);
        
        //Link do historii procesu
        sCustHistoryLink = getHistoryProcessLink();
    }
    
    
    /**
     * Pobiera liste adresow email na podstawie uzytkownikow
     * 
     * @param userIds 
     * @return 
     */
    private static List<String> getEmailsByUsersIds(List<String> userIds) {
        List<String> usersMails = new ArrayList();
        
        UserFinder userFinder = FinderFactory.getUserFinder();
        // Logins that match no user are skipped without notice. Duplicate logins stay in the list.
        for (String userId : userIds) { 
            User user = userFinder.findByUserName(userId);
            if (user != null ) {
                usersMails.add(user.getEmail());
            }
        }
        return usersMails;
    }
    
    /**
     * Pobiera sciezke do wzorow na podstawie nazwy rekordu z tabeli
     * DocumentTemplateTable
     * 
     * @param documentTeamplateTableName
     * @return Sciezka 
     */
    private String getPathByDocumentTemplateTableName( String documentTeamplateTableName ) throws Exception {
        DocumentTemplateService documentTemplateService = ServiceFactory.getDocumentTemplateService();
        DocumentTemplateTable dtt = documentTemplateService.getByName(documentTeamplateTableName);
        if( dtt != null ) {
            return dtt.getTemplatePath();
        } else {
            throw new Exception("Szablon o nazwie "+  documentTeamplateTableName + " nie istnieje");
        }
    }
    
    /**
     * Pobiera i konwertuje zmienne do parametrow z danych procesu
     * Mapa do przekazania na maila
     * 
     * @param sProcessId- id procesu
     * @return mStringProcessMap
     */
    private Map<String, String> getmMailValuesFormProcess(String sProcessId) {
        ProcessService processService = ServiceFactory.getProcessService();
        Map<String, Object> mObjectProcessMap = processService.getProcessContext(sProcessId);
        return parseToMapStringValues(mObjectProcessMap);
    }
    
    
    /**
     * Parsuje przekazana mape do mapy <String, String> o tych samych id
     * 
     * @param toParse
     * @return 
     */
    public static Map<String, String> parseToMapStringValues(Map<String, Object> toParse) {
        Map<String, String> result = new HashMap<String, String>();
        // Every value in the map must be non-null, because toString is called on each one.
        for (String id : toParse.keySet()) {
            result.put(id, toParse.get(id).toString());
        }
        return result;
    }
    
    
    /**
     * Pobiera link do dokonanego dzialania tzn aktywnosc procesu
     * 
     * @param sActivityDefIds - id definicji aktywnosci, sprawdzane po kolei
     */
    public void setHistoryActivityLinkToProcess(String... sActivityDefIds) {
        Activity lastActivity = null;
        // Ids are tried in the given order, and the first one with any activity in the process
        // wins. When none match, the current link stays.
        for (String sActivityDefId : sActivityDefIds) {
            lastActivity = getLastActivityByProcesIdAndActivityDefinitionId(sActivityDefId);
            if (lastActivity != null) {
                sCustHistoryLink = getHistoryActivityLink(lastActivity.getActivityId());
                return;

            }
        }        
    }
    
    
    /**
     * Pobiera ostatnią aktywność z przekazanym activityDefId
     * 
     * @param sActivityDefId - id definicji
     * @return activity
     */
    private Activity getLastActivityByProcesIdAndActivityDefinitionId(String sActivityDefId) {
        ActivityFinder activityFinder = FinderFactory.getActivityFinder();
        List<Activity> activitis = activityFinder.findByProcessId(sProcessId);
        Activity result = null;
        // Keeps the matching activity with the latest start time. When two start at the same time,
        // the one earlier in the list stays. Returns null when nothing matches.
        for (Activity activity : activitis) {
            if (result == null && activity.getActivityDefinitionId().equals(sActivityDefId)) {
                result = activity;
            } else if (activity.getActivityDefinitionId().equals(sActivityDefId) 
                    && result.getStartedTime().getTime() < activity.getStartedTime().getTime())  {
                result = activity;
            }
        }
        return result;
    }
    
    
    
    /**
     * Pobiera link do konkretnej aktywnosc proceu
     * Proces identyfikowany jest na podstawie processId
     * 
     * @param sActivityId
     * @return 
     */
    private String getHistoryActivityLink( String sActivityId ) {
        String result = Shark.getInstance().getProperties().getProperty("HTTPLink");
        result     += "/ShowDetailHistory.do?ProcessId="+ sProcessId + "&histActivityId=" + sActivityId;
        // Wrapped as an HTML anchor so the template can insert it as is.
        result = "<a LINK href=\"" + result + "\">Szczegóły</a>";
        return result;
    }
    
    
    /**
     * Pobiera link danego procesu
     * 
     * @return 
     */
    private String getHistoryProcessLink() {
        String result = Shark.getInstance().getProperties().getProperty("HTTPLink");
        result     += "/ShowProcessHistory.do?ProcessId="+ sProcessId;
        result = "<a LINK href=\"" + result + "\">Szczegóły</a>";
        return result;
    }
    
    private void logMailValues() {
        log.debug("sSubject: " + sSubject);
        log.debug("sTemplatePath: " + sTemplatePath);
        log.debug("sProcessId: " + sProcessId);
        log.debug("sSubject: " + sSubject);
        
        logListValues("lAttachmentPaths", lAttachmentPaths);
        logListValues("iMailAdresses", lMailAdresses);
    }
    
    
    /**
     * Wyswietla do logu wartsoci listy
     * 
     * @param sName - nazwa zmiennej do logowania
     * @param lToDisplay - lista wartosci
     * 
     */
    private void logListValues(String sName, List<String> lToDisplay) {
        if (lToDisplay == null) {
            log.debug(sName+": null");
        } else {
            StringBuffer sbLogResult = new StringBuffer(sName+": ");
            for (String value: lToDisplay) {
                sbLogResult.append(" "+value);
            }
            log.debug(sbLogResult.toString());
        }
    }
    
    /**
     * Wysylanie powiadomien email
     * 
     * @throws Exception 
     */
    public void sendMessages() throws Exception {
        log.debug("Rozpoczynam wysyłanie wiadomości");
        this.logMailValues();
        
        try {
            // Set here rather than in the constructor so that a link changed after construction is
            // the one used.
            mMailValues.put("custHistoryLink", sCustHistoryLink);
            
            log.debug("Rozpoczyname wysyłanie wiadomości");
            TemplateMailContent content = new TemplateMailContent();
            content.setAttachments(lAttachmentPaths);
            content.setSubject(sSubject);
            content.setTemplatePath(sTemplatePath);
            content.setVariables(mMailValues);
            
            MailSender mailSender = CufComponentFactory.getMailSender();
            mailSender.send(mailConfiguration, content, lMailAdresses);
            log.debug("Wiadomoci zostały wysłane");
        } catch (Exception ex) {
            log.error("Nie poiodło się wysyłanie wiadomości");
            log.error(ex.getMessage(), ex);
            throw ex;
        }    
    }
    

}
