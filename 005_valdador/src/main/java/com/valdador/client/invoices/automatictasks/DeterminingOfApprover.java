/*
 * Fills in the invoice workflow's booking persons and first-level approver, and decides whether
 * second-level approval is required, writing the results into both the process and the activity
 * context. The entry point reads both contexts, looks up the company's booking persons by company
 * symbol, then resolves the approver in one of two ways: from an explicitly given approving
 * person, or by walking the describing person's position hierarchy within the company's
 * organizational units. Role checks load each position's roles through the role finder, and
 * hierarchy walks re-fetch positions by symbol with roles, superiors and users joined. Both
 * contexts are saved only after both steps return normally.
 */
package com.valdador.client.invoices.automatictasks;

import com.valdador.client.ClientTools;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.structure.RoleFinder;
import com.valdador.pwfl.administration.structure.RoleService;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.client.invoices.DescribingPersonForSupplier;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;

/**
 * 
 *	Ustala osoby ksiegujace oraz akceptujacych I stopnia dla faktury
 */

public class DeterminingOfApprover {
	
	/**
	 * Package and process definition identifiers under which workflow roles are looked up and
	 * users holding a role are searched.
	 */
	private static final String PACKAGE_ID = "proces_obiegu_faktur";
	private static final String PROCESSDEFINITION_ID = "proc_ob_fak";
	private static Logger log = Logger.getLogger(DeterminingOfApprover.class);
	
	public static void execute(AppParameter ActivityId, AppParameter ProcessId) throws Exception {
    	
		log.trace("*** DeterminingOfApprover application ***"); 
    	
        String sProcessId = (String) ProcessId.the_value;
        String sActivityId = (String) ActivityId.the_value;
        String comment = "";
        
        log.debug("Processid: "+sProcessId+", activityid: "+sActivityId);
        
        ProcessService processService = ServiceFactory.getProcessService();
        ActivityService activityService = ServiceFactory.getActivityService();
        
        // Contexts are read outside the try block, so a failure here propagates to the caller
        // instead of only being logged.
        Map<String,Object> mProcessContext = processService.getProcessContext(sProcessId);
        Map<String,Object> mActivityContext = activityService.getActivityContext(sProcessId, sActivityId);
        		
        try{
	    		String companySymbol = (String)mProcessContext.get("symbol_spolki"); 
	    		String describingPerson = (String)mProcessContext.get("opisujacy_meryt_login");
	    		
				// Both setters only modify the in-memory maps, and the contexts are persisted
				// below only if neither throws; otherwise the exception is logged and no context
				// change is saved.
				setBookingPersons(companySymbol, mProcessContext, mActivityContext);

				setApprover(companySymbol, describingPerson, mProcessContext, mActivityContext);
				processService.setProcessContext(sProcessId, mProcessContext);
				activityService.setActivityContext(sProcessId, sActivityId, mActivityContext);

        }
        catch(Exception e){
        	comment = "";
        	log.error(e.getMessage(), e);
        }
        finally{
        	if(StringUtils.isNotBlank(comment)){
            	try{
              		ClientTools.addCommentAsAdmin(comment, sActivityId, sProcessId);
            	}
            	catch(Exception e){
            		log.error(e.getMessage(), e);
            	}
          	}
        }
    }
	
	/**
	 * Copies the company's booking persons value from pm_cust_spolki into the process context,
	 * under osoby_ksiegujace and osoba_ksiegujaca_login, and into the activity context. A blank
	 * company symbol skips the lookup entirely, and no matching row leaves both contexts
	 * unchanged.
	 */
	private static void setBookingPersons(String companySymbol, Map<String,Object> processContext, Map<String,Object> activityContext){
		if(StringUtils.isNotBlank(companySymbol)){
			SQLFinder finder = FinderFactory.getSQLFinder();
			SQLBuilder builder = new SQLBuilder();
			builder = new SQLBuilder();
			builder.setQuery("select os_ksiegujace_spolke from pm_cust_spolki");
			builder.addScalar("os_ksiegujace_spolke", StandardBasicTypes.STRING);
			builder.addFilter(new SimpleSQLFilter("symbol_spolki", companySymbol, FilterOperator.EQ));
			List<Map<String, Object>> data = finder.find(builder);
			data = finder.find(builder);

			if(!data.isEmpty()){
				// Only the first row is used if several match the symbol, and the value is stored
				// as returned, without splitting.
				String accountants = (String)data.get(0).get("os_ksiegujace_spolke");
								
				processContext.put("osoby_ksiegujace", accountants);
				processContext.put("osoba_ksiegujaca_login", accountants);		
				activityContext.put("osoba_ksiegujaca_login", accountants);	
			}
			else{
				log.debug("Brak danych dla spolki o symbolu: "+companySymbol);
			}
		}
	}
	
	private static void updateDefaultDescribingPerson(Map<String,Object> processContext, Map<String,Object> activityContext){
		String nip = (String)processContext.get("nip");
		String describingPersonLogin = (String)processContext.get("opisujacy_meryt_login");
		String department = (String)processContext.get("departament_symbol");

		CustomService<DescribingPersonForSupplier, Long> dpService = ServiceFactory.getCustomService(DescribingPersonForSupplier.class, Long.class);
		DescribingPersonForSupplier pdescribingPersone = null;
		
		DetachedCriteria criteria = DetachedCriteria
				.forClass(DescribingPersonForSupplier.class);
		
		Map<String, String> conditions = new HashMap<String, String>();
		conditions.put("nip", nip);
		conditions.put("department", department);
		criteria.add(Restrictions.allEq(conditions));
		
		List<DescribingPersonForSupplier> describingPersones = dpService.findByCriteria(criteria);
		if ((describingPersones!=null)&&(!describingPersones.isEmpty())) {
			log.debug("Znaleziono opisujacych dla kontrahenta o NIPie: "+nip+". Liczba znalezionych: "+describingPersones);
			pdescribingPersone = describingPersones.get(0);
		}
		
		if((pdescribingPersone==null)&&(describingPersones.isEmpty())){
			log.debug("Brak opisujacego przypisanego do kontrahenta. Dopisuje opisujacego: "+describingPersonLogin);
			pdescribingPersone = new DescribingPersonForSupplier();
			pdescribingPersone.setNip(nip);
			pdescribingPersone.setDepartment(department);
			pdescribingPersone.setDescribingPerson(describingPersonLogin);
			dpService.save(pdescribingPersone);
		}
		else{
			log.debug("Zmieniam opisujacego z: "+pdescribingPersone.getDescribingPerson()+" na "+describingPersonLogin);
			pdescribingPersone.setDepartment(department);
			pdescribingPersone.setDescribingPerson(describingPersonLogin);
			dpService.update(pdescribingPersone);
		}
		
	}
	
	/**
	 * Decides akceptujacy_i_st_login and wymagana_akc_ii. If an explicit approving person is
	 * given, that login becomes the first-level approver, and second level is dropped when one of
	 * that person's company positions holds akceptujacy_ii_stopnia. Otherwise the describing
	 * person's company positions decide: holding the second-level role makes their superiors (or
	 * the users with pierwszy_wiceprezes) first-level approvers and drops second level; if not,
	 * approvers come from the hierarchy search. When nothing is found, the approver stays an empty
	 * string and second level stays required.
	 */
	private static void setApprover(String companySymbol, String describingPerson, Map<String,Object> processContext, Map<String,Object> activityContext) throws Exception{
				
        String approverOutOfHierarchieLogin = (String)processContext.get("osoba_akceptujaca");//	"Osoba akceptująca":
		String approverOfFirstLevel = "";
		boolean secondLevel = true; //false - jesli nie wymagany
		
		// A position counts as belonging to the company only when its organizational unit symbol
		// is in this list of the company's sub-unit symbols.
		List<String> unitsOfCompany = ClientTools.getAllSymbolsOfSubOUs(companySymbol);
		
		UserFinder userFinder = FinderFactory.getUserFinder();
		Set<Position> positionsFromCompany = new HashSet<Position>();
		Set<Position> allPersonPositions = null;
		
		if(StringUtils.isNotBlank(approverOutOfHierarchieLogin)){
			approverOfFirstLevel = approverOutOfHierarchieLogin;
			
			// Sprawdzam, czy "akceptujacy spoza hierarhii" nie posiada w ramach spolki stanowiska z rola drugiego stopnia
			User approverOutOfHierarchie = userFinder.findByUserName(approverOutOfHierarchieLogin, new String[]{"positions", "positions.organizationalUnit"});
			allPersonPositions = approverOutOfHierarchie.getPositions();
			
			//sprawdzam, czy ma stanowisko z rola akceptujacy 2 stopnia
			for(Position oneFromAll : allPersonPositions){
				if(unitsOfCompany.contains(oneFromAll.getOrganizationalUnit().getSymbol())){ //nalezy do spolki
					positionsFromCompany.add(oneFromAll);
				}
			}
			if((positionsFromCompany!=null)&&(!positionsFromCompany.isEmpty())){
				// The out-of-hierarchy approver remains the first-level approver; holding the
				// second-level role within the company only removes the need for a separate
				// second-level step.
				if(doesOneOfPositiosnHaveRole(positionsFromCompany, "akceptujacy_ii_stopnia")){
					secondLevel = false;
				}
			}
			
		}
		else{
			// Positions and their units are fetched with the user so that getOrganizationalUnit
			// can be read in the loop below.
			User user = userFinder.findByUserName(describingPerson, new String[]{"positions", "positions.organizationalUnit"});
			allPersonPositions = user.getPositions();
			
			DetachedCriteria dc = null; 
			List<Position> positions = null;
			PositionFinder positionFinder = FinderFactory.getPositionFinder();
			for(Position oneFromAll : allPersonPositions){
				if(unitsOfCompany.contains(oneFromAll.getOrganizationalUnit().getSymbol())){ //nalezy do spolki
					// Each company position is re-fetched by symbol with roles, unit, superior
					// position and superior's user joined, so the later superior and role walks
					// use a fully loaded entity. The first result is taken, so the symbol is
					// expected to match at least one position.
					dc = DetachedCriteria.forClass(Position.class);
					dc.setFetchMode("roles", FetchMode.JOIN); 
					dc.setFetchMode("organizationalUnit", FetchMode.JOIN); 
					dc.setFetchMode("higherPosition", FetchMode.JOIN); 
					dc.setFetchMode("positions.higherPosition.roles", FetchMode.JOIN);
					dc.setFetchMode("higherPosition.user", FetchMode.JOIN);					
					dc.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
					dc.add(Restrictions.eq("symbol", oneFromAll.getSymbol()));
					positions = positionFinder.findByCriteria(dc);
					positionsFromCompany.add(positions.get(0));
				}
			}			
			
			if((positionsFromCompany!=null)&&(!positionsFromCompany.isEmpty())){

				// 1. Akceptacja II stopnia - sprawdzam, czy jakiekolwiek stanowisko osoby nalezacej do firmy posiada role "akceptujacy_ii_stopnia". 
				if(doesOneOfPositiosnHaveRole(positionsFromCompany, "akceptujacy_ii_stopnia")){
					// Superiors whose login equals the describing person's are skipped, so nobody
					// becomes their own first-level approver.
					approverOfFirstLevel = getSuperiorsLogins(positionsFromCompany, describingPerson); //ustawiam akceptacji I st jego przelozonego
					if(StringUtils.isBlank(approverOfFirstLevel)){
						// Fallback when no superior with a user remains: the users holding
						// pierwszy_wiceprezes in the company, as returned by ClientTools.
						approverOfFirstLevel = ClientTools.getUsersLoginsWithRoleByOU(PACKAGE_ID, PROCESSDEFINITION_ID, "pierwszy_wiceprezes", companySymbol);
					}
					secondLevel = false;
				}
				else{
					// The returned list is never null but may be empty, in which case the approver
					// becomes an empty string.
					List<Position> approverPositions = getApproversPositions(positionsFromCompany);
					if(approverPositions!=null){
						approverOfFirstLevel = getUsersLoginsWithPosition(approverPositions);
					}
				}
			}
			else{
				log.debug("Akceptacja w ramach hierarchii. Opisujacy merytorycznie "+describingPerson+" nie nalezy do spolki. Nie mozna pobrac akceptujacych.");
			}
			
		}
		
		processContext.put("akceptujacy_i_st_login", approverOfFirstLevel);
		processContext.put("wymagana_akc_ii", secondLevel);
		activityContext.put("akceptujacy_i_st_login", approverOfFirstLevel);
		activityContext.put("wymagana_akc_ii", secondLevel);
	}
	
	/**
	 * Looks up the role once, then loads each position's roles and stops at the first position
	 * whose list contains it; Role equality decides the match. An empty set gives false.
	 */
	private static boolean doesOneOfPositiosnHaveRole(Set<Position> positions, String roleId){
		boolean hasRole = false;
		
		RoleService roleService = ServiceFactory.getRoleService();
		Role role = roleService.getRole(PACKAGE_ID, PROCESSDEFINITION_ID, roleId);
		RoleFinder roleFinder = FinderFactory.getRoleFinder();
		List<Role> roles = null;
		
		for(Position onePosition : positions){
			roles = roleFinder.findByPosition(onePosition.getId());
			if(roles.contains(role)){
				hasRole = true;
				break;
			}
		}
		return hasRole;
	}
	
	/**
	 * Collects the user names of the direct superiors of the given positions, excluding the given
	 * login case-insensitively, and joins them with " ;". Example: superiors held by "ABC" and
	 * "xyz", with loginToRemoval "abc", yield "xyz". Positions without a superior, or whose
	 * superior has no user, are skipped. No deduplication is done, so two positions under the same
	 * superior list that login twice.
	 */
	private static String getSuperiorsLogins(Set<Position> positions, String loginToRemoval){
		String sSuperiorLogins = "";
		Position higherPosition = null;
		List<String> superiorLogins = new ArrayList<String>();
		for(Position onePosition : positions){
			higherPosition = onePosition.getHigherPosition();
			if((higherPosition!=null)&&(higherPosition.getUser()!=null)&&(higherPosition.getUser().getUserName().compareToIgnoreCase(loginToRemoval)!=0)){
				superiorLogins.add(higherPosition.getUser().getUserName());
			}
		}
		sSuperiorLogins = StringUtils.join(superiorLogins, " ;");
		
		return sSuperiorLogins;
	}
	
	 /**
	  * Rekurencyjnie szuka w gore hierarchii najblizszego stanowiska przelozonego z dana rola.
	  */
	private static Position getHigherPositionWithRole(Position position, Role role){
		Position positionWitfRole = null;
		
		PositionFinder positionFinder = FinderFactory.getPositionFinder();
		DetachedCriteria dc = DetachedCriteria.forClass(Position.class);
		dc.setFetchMode("roles", FetchMode.JOIN); 
		dc.setFetchMode("higherPosition", FetchMode.JOIN); 
		dc.setFetchMode("positions.higherPosition.roles", FetchMode.JOIN);
		dc.setFetchMode("higherPosition.user", FetchMode.JOIN);					
		dc.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		dc.add(Restrictions.eq("symbol", position.getSymbol()));
		List<Position> positions = positionFinder.findByCriteria(dc);
		
		// The walk moves one level up per call. It returns the first superior whose roles contain
		// the role, or null once a position has no superior. Example: A under B under C, with the
		// role only on C: A→B (no role)→C returns C.
		Position higherPosition = positions.get(0).getHigherPosition();
		if(higherPosition!=null){
			RoleFinder roleFinder = FinderFactory.getRoleFinder();
			List<Role> roles = roleFinder.findByPosition(higherPosition.getId());
			if(roles.contains(role)){
				positionWitfRole = higherPosition;
			}
			else{
				positionWitfRole = getHigherPositionWithRole(higherPosition, role);
			}
		}
		return positionWitfRole;
	}
	
	/**
	 * Positions are visited in the set's iteration order, which a HashSet does not fix, so with
	 * several positions it is not defined which first-level approver is found. Directors collected
	 * before the break are discarded once a first-level approver is found. Example: P1's chain has
	 * director D and P2's chain has first-level F; visiting P1 first collects D, then F is found
	 * and the result is [F]. Without F the result would be [D]. The result is always a non-null
	 * list, possibly empty.
	 */
	private static List<Position> getApproversPositions(Set<Position> subPositions){
		/*
		 * Dla stanowisk opisujacych szukane jest w gore hierarchii stanowisko z rola akceptujacy I stopnia;
		 * pierwsze znalezione konczy wyszukiwanie. Jesli zadnego nie znaleziono, akceptujacymi I stopnia
		 * zostaja znalezione stanowiska przelozonych z rola dyrektor.
		 */
		
        RoleService roleService = ServiceFactory.getRoleService();
		Role firstLevelRole = roleService.getRole(PACKAGE_ID, PROCESSDEFINITION_ID, "akceptujacy_i_stopnia");
		Role directorRole = roleService.getRole(PACKAGE_ID, PROCESSDEFINITION_ID, "dyrektor");
		
		Position higherPositionWithRole= null;
		List<Position> directores = new ArrayList<Position>();
		List<Position> approversOnILevel = new ArrayList<Position>();

		for(Position position : subPositions){
	
			Position higherPositionWithDirectorRole = null;
			higherPositionWithRole = getHigherPositionWithRole(position, firstLevelRole);
			
			if(higherPositionWithRole!=null){
				log.debug("Przerywam przeszukiwanie. Znaleziono stanowisko z rola akceptujacy_i_stopnia. Symbol stanowiska: "+higherPositionWithRole.getSymbol());
				approversOnILevel.add(higherPositionWithRole);
				break;
			}
			else{
				higherPositionWithDirectorRole = getHigherPositionWithRole(position, directorRole);
				if(higherPositionWithDirectorRole!=null){
					directores.add(higherPositionWithDirectorRole);
				}
			}
		}
		
		if((approversOnILevel==null)||(approversOnILevel.isEmpty())){
			if(!directores.isEmpty()){//Jesli nie znaleziono konkretnie akcepujacego I to wez dyrektora
				log.debug("Nie znaleziono akceptujacego pierwszego stopnia. Akceptacja I stopnia wykonywana przez Dyrektora");
				approversOnILevel.addAll(directores);
			}
		}
		
		return approversOnILevel;
	}
	
	/**
	 * Joins the holders' user names with ";" in list order; a null or empty list gives an empty
	 * string.
	 */
	public static String getUsersLoginsWithPosition(List<Position> positions){
		String userLogins = "";
		List<String> users = new ArrayList<String>();
		if(positions!=null){
			for(Position onePosition : positions){
				users.add(onePosition.getUser().getUserName());
			}
		}
        userLogins = StringUtils.join(users,";");
        log.debug("userLogins "+userLogins);
        
		return userLogins;
	}
}
