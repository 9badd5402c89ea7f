package com.talrarex.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.enhydra.shark.api.client.wfmodel.AlreadyRunning;
import org.enhydra.shark.api.client.wfmodel.CannotStart;
import org.enhydra.shark.api.client.wfmodel.InvalidData;
import org.enhydra.shark.api.client.wfmodel.UpdateNotAllowed;
import org.enhydra.shark.api.client.wfmodel.WfProcess;
import org.enhydra.shark.api.client.wfservice.PackageAdministration;
import org.enhydra.shark.api.client.wfservice.RepositoryMgr;
import org.enhydra.shark.api.client.wfservice.SharkConnection;
import org.enhydra.shark.api.client.wfservice.UserGroupAdministration;

/**
 * Thin wrapper over the Shark admin, repository and connection APIs. Each method fetches the
 * interface it needs from Shark.getInstance() on every call. The only state kept is the three
 * values given to the constructor.
 */
public class JSPAdminUtilities {

	//nazwa u¿ytkownika (np. do utworzenia procesu)
    private String userName;
    
    //has³o u¿ytkonwika
    private String password;
    
    //nazwa silnika
    private String engineName;
    
    //tworzenie i umieszczanie logów
    public static Logger log = Logger.getLogger(JSPAdminUtilities.class);
    
    /**
     * 
     * Metoda konstruktora, przenosi parametry do odpowiednich zmiennych
     * 
     * @param un
     * @param pw
     * @param en
     */
    public JSPAdminUtilities(String un, String pw, String en)
    {
        // These three values are read only by the two processCreate methods, to open the Shark
        // connection.
        userName = un;
		password = pw;
		engineName = en;
    }
    
    /**
     * 
     * Metoda ³aduje pakiet oraz zwraca id pakietu
     * 
     * @param xpdlName
     * @return
     * @throws BaseException
     */
    public String packageLoad(String xpdlName) throws BaseException
    {
        // The package is opened only when it is not already open, so loading the same file twice
        // does not fail. Either way the package id is returned.
        PackageAdministration pa = Shark.getInstance().getAdminInterface().getPackageAdministration();
        RepositoryMgr rm = Shark.getInstance().getRepositoryManager();
        String pkgId = rm.getPackageId(xpdlName);
  
        if( !pa.isPackageOpened(pkgId) )
        {
            try
            {
            	// Any Throwable from opening, errors included, is wrapped in BaseException, so
            	// callers handle a single checked type.
            	pa.openPackage(xpdlName);
            }
            catch(Throwable e)
            {
                throw new BaseException(e);
            }
        }
            
        // The id is looked up again after opening instead of reusing pkgId, so the returned value
        // is what the repository reports once the package is open.
        return rm.getPackageId(xpdlName);
    }
    
    /**
     * 
     * Metoda pobiera dane o pakiecie, nastêpnie tworzy plik oraz go wype³nia
     * 
     * @param pkgId
     * @param completeFilePath
     * @return
     * @throws BaseException
     * @throws IOException 
     */
    public boolean packageDownload(String pkgId, String completeFilePath) throws BaseException, FileNotFoundException, IOException
    {
    	PackageAdministration pa = Shark.getInstance().getAdminInterface().getPackageAdministration();
    	Shark.getInstance().getRepositoryManager();
    
	    // Only the current version of the package is written out.
	    String currVersion = pa.getCurrentPackageVersion(pkgId);
	    
		//pobranie zawartoœci pakietu
	    byte [] contents = pa.getPackageContent(pkgId, currVersion);
	    
	    //tworzenie pliku
	    FileOutputStream fos = new FileOutputStream(completeFilePath);
	    // An existing file at completeFilePath is overwritten. The stream is closed in finally
	    // even when the write fails.
	    try
	    {
	        fos.write(contents);
	        fos.getFD();
	    }
	    finally
	    {
	        fos.close();
	    }
        
        // Always true; any failure surfaces as an exception instead.
        return true;
    }
    
    /**
     * 
     * Metoda aktualizuje pakiet  
     * 
     * @param xpdlName
     * @return
     * @throws BaseException
     */
    public String packageUpdate(String xpdlName) throws BaseException
    {
        PackageAdministration pa = Shark.getInstance().getAdminInterface().getPackageAdministration();
        RepositoryMgr rm = Shark.getInstance().getRepositoryManager();

    	String pkgId = rm.getPackageId(xpdlName);
        
        try
        {
        	// Throwables from the update are wrapped in BaseException, as in packageLoad.
        	pa.updatePackage(pkgId, xpdlName);
        }
        catch(Throwable e)
        {
            throw new BaseException(e);
        }
            
        return rm.getPackageId(xpdlName);
    }
    
    /**
     * 
     * Metoda zamyka plik xpdl, jeœli ten jest otwarty 
     * 
     * @param xpdlName
     * @throws BaseException
     */
    public void closePackage(String xpdlName) throws BaseException
    {
        PackageAdministration pa = Shark.getInstance().getAdminInterface().getPackageAdministration();
        RepositoryMgr rm = Shark.getInstance().getRepositoryManager();
        String pkgId = rm.getPackageId(xpdlName);
        // Closing is skipped when the package is not open, so that case raises no exception.
        if( pa.isPackageOpened(pkgId) )
        {
            try
            {
                pa.closePackage( pkgId );
            }
            catch(Throwable e)
            {
                throw new BaseException(e);
            }
        }
    }
    
    /**
     * 
     * Metoda pobiera wszytskich u¿ytkowników i zwraca w postaci tablicy
     * 
     * @return
     * @throws BaseException
     */
    public String[] getAllUsers() throws BaseException
    {
        UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
        return uga.getAllUsers();
    }

    /**
     * 
     * Metoda pobiera wszytskie grupy 
     * 
     * @return
     * @throws BaseException
     */
    public String[] getAllGroups() throws BaseException
    {
        UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
        return uga.getAllGroupnames();
    }
     
    /**
     * 
     * Metoda pobiera nazwy grup, do których nale¿y dany u¿ytkownik
     * 
     * @param uname
     * @return
     * @throws BaseException
     */
    public String[] getUserGroupNames(String uname) throws BaseException
    {
    	// One membership query is made per existing group. The result keeps the order of
    	// getAllGroupnames and is an empty array, not null, when the user is in no group.
    	Vector groupNames = new Vector();
        UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
        String[] allGroups = uga.getAllGroupnames();
        for(int i = 0; i < allGroups.length; i++)
        {
            if(uga.doesUserBelongToGroup( allGroups[i], uname ))
            	groupNames.addElement(allGroups[i]);
        }

        String groups[] = new String[groupNames.size()];
        for(int j = 0; j < groupNames.size(); j++)
        {
        	groups[j] = (String)groupNames.get(j);
        }
        return groups;
    }
    
    /**
     * Metoda sprawdza czy dany uzytkownik nalezy do grupy AdminGroup czyli czy jest adminem w calym systemie
     * @param uname - nazwa uzytkownika do sprawdzenia
     * @return true - jeœli nale¿y
     */
    public boolean userIsAdmin(String uname){
    	try {
			// The match is against the exact, case-sensitive name "AdminGroup". A BaseException
			// while reading groups is logged and treated as not admin.
			String[] groups = getUserGroupNames(uname);
			if(groups != null){
				for(int k = 0; k < groups.length; k++){
					if(groups[k].equals("AdminGroup"))
						return true;
				}
			}else{
				return false;
			}
		} 
		catch (BaseException e) {
			log.error(e.getMessage(),e);
		}   	
		
		return false;
    }
    /**
     * Pobiera wszystkie nazwy grup do których nie nale¿y uzytkownik
     * @param uName
     * @return
     * @throws BaseException
    */
    public String[] getUserNotInGroupNames(String uName) throws BaseException
    {
    	Shark.getInstance().getAdminInterface().getUserGroupAdministration();
    	// The result is all groups minus the user's groups, in the order of getAllGroups.
    	// removeElement drops only the first equal entry, so a group name listed twice would still
    	// appear once.
    	String[] allGroups = getAllGroups();
    	
    	String[] userGroups = getUserGroupNames(uName);
    	Vector notInGroups = new Vector();
    	
    	for(int i = 0; i < allGroups.length; i++){
    		notInGroups.addElement(allGroups[i]);
    	}
    	
    	for(int i = 0; i < userGroups.length; i++){
    		notInGroups.removeElement(userGroups[i]);
    	}
    	
    	
    	String groups[] = new String[notInGroups.size()];
    	for(int j = 0; j < notInGroups.size(); j++){
    		groups[j] = (String)notInGroups.get(j);
    	}
    	
    	return groups;
    }

    /**
     * 
     * Metoda zwraca wszystkie pakiety, które zosta³y za³adowane 
     * 
     * @return
     */
    public String[] xpdlsToLoad()
    {
        try
        {
        	//zwraca ca³¹ listê pakietów (nazw), które zosta³y za³adowane do repozytorium
            return Shark.getInstance().getRepositoryManager().getPackagePaths();
        }
        catch(BaseException e)
        {
            log.error(e.getMessage(),e);
            // On failure an empty array is returned rather than null, so callers can iterate
            // without a check.
            return new String[] {};
        }
    }

    /**
     * 
     * Metoda dodaje grupê  
     * 
     * @param groupName - grupa, która ma zostaæ dodana
     * @param groupDescription - opis dodawanej grupy
     * @throws BaseException
     */
    public void addGroup(String groupName, String groupDescription) throws BaseException{
		//Dodajê grupê do bazy danych ( u¿ytkownicy Shark'a )
		UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
		uga.createGroup(groupName, groupDescription);
    }
    
    /**
     * 
     * Metoda dodaje grupê i przypisuje j¹ do podanej grupy  
     * 
     * @param groupName - grupa, która ma zostaæ dodana
     * @param groupDescription - opis dodawanej grupy
     * @param upperGroup
     * @throws BaseException
     */
    public void addGroup(String groupName, String groupDescription, String upperGroup) throws BaseException{
		//Dodajê grupê do bazy danych ( u¿ytkownicy Shark'a )
		UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
		uga.createGroup(groupName, groupDescription);
		// The group is created before it is linked. If linking fails, the new group stays in place
		// without the parent link.
		uga.addGroupToGroup(upperGroup, groupName);
    }    
    
    /**
     * 
     * Metoda pobiera wszytsie podgrupy 
     * 
     * @param groupName - grupa z której pobierane s¹ podgrupy
     * @return
     * @throws BaseException
     */
    public String[] getAllSubGroups(String groupName) throws BaseException
    {
        UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
        return uga.getAllSubgroups( groupName );
    }
    
    /**
     * 
     * Metoda pobiera wszystkich rodziców grupy
     * 
     * @param groupName
     * @return
     * @throws BaseException
     */
    public String[] getAllParentGroups(String groupName) throws BaseException{
    	UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
    	
    	Vector vector = new Vector();
    	// Each existing group is tested against groupName with a separate query. The result is
    	// empty, not null, when none match.
    	String[] groups = uga.getAllGroupnames();
    	
    	for(int i = 0; i < groups.length ; i++){
    		if(uga.doesGroupBelongToGroup(groups[i], groupName)){
    			vector.addElement(groups[i]);
    		}
    	}
    	
    	String[] out = new String[vector.size()];
    	for(int i = 0 ; i < out.length; i++){
    		out[i] = (String)vector.get(i);
    	}
    	
    	return out;
    }
    
    /**
     * 
     * Metoda usuwa grupê jeœli grupa  istnieje  
     * 
     * @param groupName - nazwa usuwanej grupy
     * @throws BaseException
     */
    public void deleteGroup(String groupName) throws BaseException{
    	
    	UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
    	
    	// Removing a missing group only logs a warning and throws nothing.
    	if(uga.doesGroupExist(groupName)){
    		uga.removeGroup(groupName);
        	log.debug("Deleted Group "+groupName+" from Database.");	    		
    	}else{
        	log.warn("Couldn't deleted Group "+groupName+" from Database, because it doesn't exists.");
    	}
    	
  
    	
    }
    
    /**
     * 
     * Metoda usuwa grupê z podanej grupy  
     * 
     * @param groupName - nazwa usuwanej grupy
     * @param fromGroup - nazwa grupy, z której usuwana jest grupa <groupName>
     * @throws BaseException
     */
    public void deleteGroupFromGroup(String groupName, String fromGroup) throws BaseException{
    	UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
    	
    	if(uga.doesGroupExist(groupName)){
	    	// Both a missing group and a missing link are only logged as warnings.
	    	if(uga.doesGroupBelongToGroup(fromGroup, groupName)){
	    		uga.removeGroupFromGroup(fromGroup, groupName);
	    		log.debug("Removed Group "+groupName+" from "+fromGroup);	    		
	    	}else{
	    		log.warn("Couldn't remove Group "+groupName+" from "+fromGroup);
	    	}
    	}else{
    		log.warn("Couldn't remove Group "+groupName+" from "+fromGroup+", because group doesn't exists.");
    	}
    }
    
    /**
     * 
     * Metoda usuwa u¿ytkownika z bazy danych 
     * 
     * @param userName
     * @throws BaseException
     */
    public void deleteUser(String userName) throws BaseException{
    	UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
    	
    	// A missing user is only logged and throws nothing.
    	if(uga.doesUserExist(userName)){
    		uga.removeUser(userName);
    		log.debug("Deleted User "+userName+" from Database.");	    		
    	}else{
    		log.warn("Couldn't deleted User "+userName+" from Database, because it doesn't exists.");
    		
    	}
    }
    
    /**
     * 
     * Metoda dodaje u¿ytkownika do bazy danych 
     * 
     * @param userName
     * @param groupName
     * @param userRealName
     * @param userMail
     * @param Password
     * @throws BaseException
     */
    public void addUser( String userName , String groupName , String userRealName , String userMail , String Password ) throws BaseException{
        UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
    	
        // userRealName is passed for both name arguments of createUser.
        uga.createUser(groupName, userName, Password, userRealName, userRealName, userMail );                

    }
    
    /**
     * 
     * Metoda dodaje u¿ytkownika do grupy, jeœli jeszcze do niej nie nale¿y 
     * 
     * @param userName - nazwa u¿ytkownika, który ma zostaæ dodany do grupy
     * @param groupName - nazwa grupy
     * @throws BaseException
     *  
     */
    public void addUserToGroup(String userName, String groupName) throws BaseException{
        UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();

    	
    	// The membership check makes repeated calls a no-op.
    	if(!uga.doesUserBelongToGroup(groupName, userName)){
    		uga.addUserToGroup(groupName, userName);
    	}
    }
    
    /**
     * Metoda usuwa u¿ytkownika z grupy
     * @param userName - nazwa u¿ytkownika, który ma zostaæ usuniêty
     * @param groupName - nazwa grupy w której siê obecnie znajduje
     * @throws BaseException
     */
    public void deleteUserFromGroup(String userName, String groupName) throws BaseException
    {
    	UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
    	// A user who is not in the group only causes a warning.
    	if(uga.doesUserBelongToGroup(groupName, userName))
    	{
    		log.debug(userName+" belongs to " + groupName+" and gets removed from it!");
    		uga.removeUserFromGroup(groupName, userName);    
    	}
    	else
    	{
    		log.warn("Can't remove " + userName + " from " + groupName);
    	}
    }
    
    /**
     * 
     * Metoda konwertuje elementy w tablicy do dugiego Stringa i rozdziela przecinkami  
     * 
     * @param arg - tablica zawieraj¹ca elementy do konwersji
     * @return
     */
    public String convertStringArrayToCommaList(String[] arg) {
		// Null or empty input gives "". For example, {"a", "b", "c"} gives "a, b, c"; a single
		// element is returned unchanged.
		String listStr = "";
		if(null != arg && arg.length >0) {
			listStr = arg[0];
			for(int i = 1; i < arg.length; i++) {
				listStr = listStr+", "+arg[i];
			}
		}
		return listStr;
	}
       
    /**
     * Metoda s³u¿y do przetworzenia i zapisu w bazie nowych danych u¿ytkownika.
     * Najpierw sprawdzona jest uprzednio, czy taki u¿ytkownik istnieje
     * @param uName - nazwa uzytkonika
     * @param uRealName - pelna nazwa uzytkownika
     * @param uEmail - adres email uzytkownika
     * @param uPwd - has³o uzytkownika
     * @throws BaseException
     */
    public void updateUser(String uName, String uRealName, String uEmail, String uPwd) throws BaseException{
    	UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
    	// Profile data is written before the password, so if updateUser throws, the password stays
    	// unchanged. uRealName fills both name arguments.
    	if(uga.doesUserExist(uName)){
    		log.debug("Upadate "+uName+" with: "+uRealName+", "+uEmail);		
    		uga.updateUser( uName , uRealName , uRealName , uEmail );
    		log.debug("Set Password for "+uName);
    		uga.setPassword(uName, uPwd);
    	}else{
    		log.warn("Could not change Data for " + uName);
    	}
    }
    
    /**
     * Dodaje podana grupe do istniejacej juz grupy
     * @param addingGroup - nazwa dodawanej grupy
     * @param toGroup - nazwa grupy do ktorej doajemy
     * @throws BaseException
     */
    public void addGroupToGroup(String addingGroup, String toGroup) throws BaseException{
    	UserGroupAdministration uga = Shark.getInstance().getAdminInterface().getUserGroupAdministration();
    	// Only the existence of toGroup is checked; addingGroup is passed on as given.
    	if(uga.doesGroupExist(toGroup)){
    		uga.addGroupToGroup(toGroup, addingGroup);
    		log.debug("Added Group "+addingGroup+" to existing Group "+toGroup);
    	}else{
    		log.warn("Couldn't add Group "+addingGroup+" to existing Group "+toGroup);
    	}
    }
    
    /**
     * Usuwanie pakietu
     * 
     * @param xpdlName - nazwa pliku
     * @return successful - status powodzenia
     */
    public boolean removePackage(String xpdlName){
    	try {
    		File baseDir = new File("./../webapps/webshark/WEB-INF/repository/external/");
    		File file = new File("./../webapps/webshark/WEB-INF/repository/external/"+xpdlName);
    		
    		// The separator is appended so that a sibling folder whose name merely starts with
    		// "external" is not taken as inside the base. Names that resolve outside the base
    		// directory, such as ones containing "..", are refused.
    		String basePath = baseDir.getCanonicalPath() + File.separator;
    		if(!file.getCanonicalPath().startsWith(basePath)){
    			log.warn("Couldn't remove package "+xpdlName+", because it is outside the repository folder.");
    			return false;
    		}
    		
    		// Returns true also when no file existed or delete() returned false. False comes only
    		// from an outside path or an exception.
    		if(file.exists()) file.delete();
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			return false;
		}
		return true;
    }

    /**
     * Connects with the constructor's credentials, creates the process and disconnects. Any
     * exception is wrapped in BaseException.
     */
    public WfProcess processCreate(String pkgId, String pDefId) throws BaseException
    {
        SharkConnection sConn = null;
        WfProcess process = null;

        sConn = Shark.getInstance().getSharkConnection();
        log.debug("Ok1");
        try
        {
            sConn.connect(this.userName, this.password, this.engineName, null);
            log.debug("Ok2");
            process = sConn.createProcess(pkgId, pDefId);
            log.debug("Ok3");
            sConn.disconnect();
        }
        catch(Exception e)
        {
            try
            {
                sConn.disconnect();
            }
            catch(Exception ignored)
            {
            }
            throw new BaseException(e);
        }
        log.debug("Ok process created");
        return process;
    }
    /**
     * Same as above, but connect, create and disconnect all run in the caller's transaction.
     */
    public WfProcess processCreate(SharkTransaction sharkTransaction, String pkgId, String pDefId) throws BaseException
    {
        SharkConnection sConn = null;
        WfProcess process = null;

        sConn = Shark.getInstance().getSharkConnection();
        log.debug("Ok1");
        try
        {
            sConn.connect(sharkTransaction,this.userName, this.password, this.engineName, null);
            log.debug("Ok2");
            process = sConn.createProcess(sharkTransaction, pkgId, pDefId);
            log.debug("Ok3");
            sConn.disconnect(sharkTransaction);
        }
        catch(Exception e)
        {
            try
            {
                sConn.disconnect(sharkTransaction);
            }
            catch(Exception ignored)
            {
            }
            throw new BaseException(e);
        }
        log.debug("Ok process created");
        return process;
    }
    
    public void processVariableUpdate(WfProcess process, String varName, Object varValue)
    		throws BaseException,InvalidData, UpdateNotAllowed
    {
        
        // Only a variable already present in the process context can be set. An unknown name
        // throws BaseException and leaves the context unchanged. The whole map is written back.
        Map processContext = process.process_context();
                        
        if(processContext.containsKey(varName))
        {
        	processContext.put(varName,varValue);
            process.set_process_context(processContext);
        }
        else
            throw new BaseException("variable " + varName +" not found as a variable for this process");
    }
    
    public void createProcessAndUpdateVariables(String packageId, String processId , Map variablesAndValues)
    		throws BaseException,InvalidData, UpdateNotAllowed,AlreadyRunning, CannotStart
    {
        log.debug("Ok1");
    	// The process is created before any variable is checked. Each variable is written back at
    	// once, so an unknown name throws after earlier ones were stored, and the process is left
    	// unstarted.
    	WfProcess process = processCreate(packageId, processId);
        Map processContext = process.process_context();
        Set allKeys = variablesAndValues.keySet();
        String nextVariable;
        Iterator iterator = allKeys.iterator();
        while(iterator.hasNext())
        {
        	log.debug("Ok2");
        	nextVariable = (String)iterator.next();
        	log.debug(nextVariable);
	        if(processContext.containsKey(nextVariable))
	        {
	        	processContext.put(nextVariable,variablesAndValues.get(nextVariable));
	            process.set_process_context(processContext);
	        }
	        else
	            throw new BaseException("variable " + nextVariable +" not found as a variable for this process");
        }
          // The process is started only after every variable in the map has been set.
          process.start();

    }
    
}
