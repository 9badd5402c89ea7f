/*
 * Workflow automatic task that reads a cost document's process context, decides where the document
 * came from and fills in routing data for it. The static execute method picks one of four
 * branches. An identifier containing "EKT" pulls header and line-item rows from the v_koszty_ese
 * view and sets the describer, the acceptor and the unit. Any other non-blank identifier, or a
 * blank one with document kind "F", sets the registering users for the scan point's unit, and the
 * "F" branch also attaches unbound attachment files. Otherwise the initiator becomes the
 * registering user. Each branch edits one shared context map and saves it through ProcessService
 * at its end, and results also leave through the in_out_scan_point and out_doc_type parameters.
 */
package com.valdador.client.costdocuments.automatictasks;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.client.costdocuments.datachoosers.FindUsersByUnit;
import com.valdador.client.costdocuments.services.AcceptDefinitionService;
import com.valdador.client.costdocuments.utils.DBTools;
import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassIndexFinder;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.FileFinder;
import com.valdador.pwfl.archive.FileService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.ActivityDocument;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvoiceTypeRecognizer {

	private final static Logger log = LoggerFactory.getLogger(InvoiceTypeRecognizer.class);

	/**
	 * Put before a slash in front of bare logins to form the qualified user names that the finders
	 * and isUserInList compare, e.g. login abc becomes jasfbg/abc.
	 */
	private final static String userDomain = "jasfbg";
	/**
	 * Together with processDefId and roleId, passed to FindUsersByUnit.getPersonsWithRole to get
	 * the logins allowed to register; a unit's users are kept only if their user name is in that
	 * list.
	 */
	private final static String packageId = "jas_fbg_dokumenty_koszt";
	private final static String processDefId = "dokumenty_k";
	private final static String roleId = "kancelaria_lub_oddzial";
	/**
	 * Role codes passed to AcceptDefinitionService: the first selects the fallback acceptor in the
	 * EKT branch, the second the fallback registering user and the attachment owner elsewhere.
	 */
	private final static String eseAcceptationRole = "A1ESE";
	private final static String regAcceptationRole = "REG";
	/**
	 * findAndAddAttachmentsToProcess throws IllegalStateException when no document class has this
	 * name.
	 */
	public final static String ATTACHMENTS_CLASS_NAME = "Dokumenty kosztowe - załączniki";
	/**
	 * Column ids of the dynamic item table handed to DynamicTableFunctions.addRecords;
	 * addTableToContextMap puts a value under each of these 22 keys, 11 taken from the rows and 11
	 * left empty.
	 */
	private final static String collIDs[] = {		"typ_pozycji",
													"sekcja_rejestru",
													"nr_zlecenia",
													"opis_pozycji",
													"mpk",
													"procent",
													"wartosc_podstawowa_zlec",
													"oplaty_dodatkowe",
													"kwota_netto_pozycji",
													"stawka_vat",
													"nr_pojazdu",
													"nr_teczki",
													"rodzaj_paliwa",
													"ilosc_paliwa",
													"nr_zamowienia_iso",
													"kwota_vat",
													"kwota_netto_pozycji_w_p",
													"kwota_brutto_pozycji_w",
													"data_obowiazku_vat_pozy",
													"harmonogram_od",
													"harmonogram_liczba_rat",
													"stawka_vat_dla_faktury" };

	/**
	 * Only the process id is read from its parameter; every other input comes from the process
	 * context fetched below. Results are written to in_out_scan_point, out_doc_type and the saved
	 * context.
	 */
	@SuppressWarnings("unchecked")
	public static void execute(
		AppParameter in_process_id, 
		AppParameter in_activity_id, 
		AppParameter in_out_scan_point,
		AppParameter out_branch, 
		AppParameter out_doc_type) 
		throws Exception {
		
		log.trace("*** DocTypeRecognizer application ***");
		String processId = in_process_id.the_value.toString();
		ProcessService processService = ServiceFactory.getProcessService();

		// Fetched once; every branch changes this same map in place and nothing is stored until
		// setProcessContext runs at the end of that branch.
		Map<String, Object> processContext = processService
				.getProcessContext(processId);

		// Variables that select the branch: the label identifier, the company id used as a second
		// lookup key, the initiator for the last branch, the registering login without its domain,
		// and the document kind.
		String invoiceID = (String) processContext.get("identyfikator_z_etykiet");
		String companyID = (String) processContext.get("identyfikator_firmy");
		String initiator = (String) processContext.get("Initiator");
		String registerUser = (String) processContext.get("uzytkownik_rejestrujacy");
		String docType = (String) processContext.get("rodzaj_dokumentu_f_z");
		
		log.debug("ID dokumentu {}", invoiceID);
		
		try {
			// Tested first, so an identifier containing EKT never reaches the other branches;
			// contains is case-sensitive, so lowercase ekt falls to the next branch.
			if (!StringUtils.isBlank(invoiceID) && invoiceID.contains("EKT")) {
			
				out_doc_type.the_value = "EKT";
	
				// Both entries serve as lookup criteria on the v_koszty_ese view; each returned
				// map is one row, and row 0 supplies every header value used below.
				Map<String, String> criteria = new HashMap<String, String>();
				criteria.put("identyfikator", invoiceID);
				criteria.put("identyfikator_firmy", companyID);
		
				List<Map<String, String>> clientData = DBTools.GetDataFromDB("v_koszty_ese", criteria);
				
				log.info("Dodanie naglowka");
				
				// An empty result makes clientData.get(0) throw here, and the catch block logs and
				// rethrows it before anything is saved.
				addHeaderToContextMap(processContext, clientData);
				
				log.info(processContext.toString());
				
				log.info("Dodanie tabeli");
	
				// Built from all rows; the returned map is saved separately, after the main
				// context.
				Map<String, Object> newTable = addTableToContextMap(
						processContext, clientData);
				
				log.info(newTable.toString());
			
				// The scan point from row 0 replaces whatever value in_out_scan_point came in
				// with.
				String scanPoint = clientData.get(0).get("punkt_skanowania");
				in_out_scan_point.the_value = scanPoint;
	
				log.info("Punkt skanowania {}", scanPoint);
				
				String personLogin = clientData.get(0).get("zatwierdzil");
				// getUserByLogin logs lookup errors at debug and returns null, which sends control
				// to the else branch below.
				User merUser = getUserByLogin(userDomain + "/" + personLogin);
				
				// A found user fills the describer's name and login and the registering person;
				// otherwise only osoba_rejestrujaca is set, to the bare login, and the describer
				// fields keep their previous values.
				if(merUser != null && merUser.getUserName() != null){
					
					processContext.put("osoba_opisujaca_merytor", merUser.getFullName());
					processContext.put("osoba_opis_mer_login", merUser.getUserName());
					
					log.info("Osoba opisujaca merytorycznie: {}", merUser.getFullName());
					
					processContext.put("osoba_rejestrujaca", merUser.getFullName());
					
					log.info("Osoba rejestrujaca z ese: {}", merUser.getFullName());					
				} else {
					processContext.put("osoba_rejestrujaca", personLogin);
					
					log.info("Osoba rejestrujaca z ese: {}", personLogin);
				}
				
				// The first user on the DEFAULT acceptance list for role A1ESE is the fallback
				// acceptor; an empty list makes get(0) throw.
				AcceptDefinitionService ads = new AcceptDefinitionService("DEFAULT", "", eseAcceptationRole);
				User defaultUser = ads.getUserAcceptList().get(0);
				
				String unitName = clientData.get(0).get("zatwierdzil_jednostka");
				
				// When the symbol is unknown and its mapped symbol is unknown or missing too,
				// neither acceptor field is set at all.
				if(!isOrgUnitInSystem(unitName)){ // Szukaj odpowiednika w tabeli PM_JAS_PUNKT_SKANOWANIA
					String mappedOrgUnit = getOrgUnitFromDB(unitName);
					if(isOrgUnitInSystem(mappedOrgUnit)){ // Znaleziono odpowiednik w jednostkach		
						// Returns the user holding the unit's director position; a missing user or
						// user name falls back to the default acceptor.
						User user = findPersonFromHigherUnit(mappedOrgUnit);
						
						if(user != null && user.getUserName() != null){
							processContext.put("akceptujacy_i", user.getFullName());
							processContext.put("akceptujacy_i_login", user.getUserName());
							
							log.info("Osoba akceptujaca: {}", user.getFullName());
						} else { // Dzialaj tak jak gdyby nie bylo odpowiednika
							processContext.put("akceptujacy_i", defaultUser.getFullName());
							processContext.put("akceptujacy_i_login", defaultUser.getUserName());
							
							log.info("Osoba akceptujaca: {}", defaultUser.getFullName());
						}
					} 
				} else { // Dzialaj normalnie
					User user = findPersonFromHigherUnit(unitName);
					
					if(user != null && user.getUserName() != null){
						processContext.put("akceptujacy_i", user.getFullName());
						processContext.put("akceptujacy_i_login", user.getUserName());
						
						log.info("Osoba akceptujaca: {}", user.getFullName());
					} else {
						processContext.put("akceptujacy_i", defaultUser.getFullName());
						processContext.put("akceptujacy_i_login", defaultUser.getUserName());
						
						log.info("Osoba akceptujaca: {}", defaultUser.getFullName());
					}
				}
				
				// The same unit check and mapping are repeated to fill the unit's full name and
				// symbol; with no known mapped unit both fields stay unset.
				if(!isOrgUnitInSystem(unitName)){
					String mappedOrgUnit = getOrgUnitFromDB(unitName);
				
					if(isOrgUnitInSystem(mappedOrgUnit)){
						String unitFullName = findUnitFullName(mappedOrgUnit);
					
						processContext.put("dzial_opisujacy_merytor", unitFullName);
						processContext.put("symbol_jednostki_organi", mappedOrgUnit);						
					}
				} else {
					String unitFullName = findUnitFullName(unitName);

					processContext.put("dzial_opisujacy_merytor", unitFullName);
					processContext.put("symbol_jednostki_organi", unitName);
				}
		
				// Two saves in this order: the edited context first, then the map from
				// addTableToContextMap with the item columns.
				if (processContext != null) {
					processService.setProcessContext(processId, processContext);
					processService.setProcessContext(processId, newTable);
					
					log.info("Wprowadzono zmiany dla zmiennych na formularzu - dane z ESE");
				}
	
			} else if(!StringUtils.isBlank(invoiceID)){
				
				// The incoming scan point is upper-cased and written back, so later steps see the
				// same symbol; a null input value throws here.
				String orgUnitFromDirectory = ((String)in_out_scan_point.the_value).toUpperCase();
				in_out_scan_point.the_value = orgUnitFromDirectory;
				out_doc_type.the_value = "WKT";
				
				
				// The first user on the DEFAULT list for role REG is used when the unit has no
				// user holding the registering role.
				AcceptDefinitionService ads = new AcceptDefinitionService("DEFAULT", "", regAcceptationRole);
				User defaultUser = ads.getUserAcceptList().get(0);
				
				// Rule shared with the "F" branch: find the unit directly or through the
				// scan-point table, keep its users with the registering role, then use the
				// context's registering user if among them, else all of them joined, else the
				// default user. Example: users a and b without a match give a;b.
				if(!isOrgUnitInSystem(orgUnitFromDirectory)){ // Szukaj odpowiednika w tabeli PM_JAS_PUNKT_SKANOWANIA
					String mappedOrgUnit = getOrgUnitFromDB(orgUnitFromDirectory);
					if(isOrgUnitInSystem(mappedOrgUnit)){ // Znaleziono odpowiednik w jednostkach				
						List<User> users = getUsersBelongsToUnitReducedByRole(mappedOrgUnit);
				
						if(!users.isEmpty()){
							// registerUser is stored without its domain, so the prefix is added
							// before comparing it with full user names.
							if(isUserInList(users, userDomain + "/" + registerUser)){
								processContext.put("lista_osob_rejestrujacy", userDomain + "/" + registerUser);

								log.info("Osoby rejestrujace: {}", registerUser);
							} else {
								String userLoginList = getListOfUsers(users);
								processContext.put("lista_osob_rejestrujacy", userLoginList);
								
								log.info("Osoby rejestrujace: {}", userLoginList);
							}												
						} else { // Dzialaj tak jak gdyby nie bylo odpowiednika
							processContext.put("lista_osob_rejestrujacy", defaultUser.getUserName());
							log.info("Domyslna osoba rejestrujaca: {}", defaultUser.getFullName());
						}						
					} else { // Dzialaj tak jak gdyby nie bylo odpowiednika
						processContext.put("lista_osob_rejestrujacy", defaultUser.getUserName());
						log.info("Domyslna osoba rejestrujaca: {}", defaultUser.getFullName());						
					}
				} else { // Dzialaj normalnie
					List<User> users = getUsersBelongsToUnitReducedByRole(orgUnitFromDirectory);
				
					if(!users.isEmpty()){
						if(isUserInList(users, userDomain + "/" + registerUser)){
							processContext.put("lista_osob_rejestrujacy", userDomain + "/" + registerUser);
							
							log.info("Osoby rejestrujace: {}", registerUser);
						} else {
							String userLoginList = getListOfUsers(users);
							processContext.put("lista_osob_rejestrujacy", userLoginList);

							log.info("Osoby rejestrujace: {}", userLoginList);							
						}						
					} else {
						processContext.put("lista_osob_rejestrujacy", defaultUser.getUserName());						
						log.info("Domyslna osoba rejestrujaca: {}", defaultUser.getFullName());
					}
				}
				
				// Only the main context is saved here; this branch builds no item table.
				if (processContext != null) {
					processService.setProcessContext(processId, processContext);
					
					log.info("Wprowadzono zmiany dla zmiennych na formularzu - dane domyslne");
				}
			} else if(StringUtils.equals(docType, "F")) {
				// Unlike the previous branch, the upper-cased symbol is not written back to
				// in_out_scan_point and out_doc_type is not set.
				String orgUnitFromDirectory = ((String)in_out_scan_point.the_value).toUpperCase();
				
				AcceptDefinitionService ads = new AcceptDefinitionService("DEFAULT", "", regAcceptationRole);
				User defaultUser = ads.getUserAcceptList().get(0);
				
				if(!isOrgUnitInSystem(orgUnitFromDirectory)){ // Szukaj odpowiednika w tabeli PM_JAS_PUNKT_SKANOWANIA
					String mappedOrgUnit = getOrgUnitFromDB(orgUnitFromDirectory);
					if(isOrgUnitInSystem(mappedOrgUnit)){ // Znaleziono odpowiednik w jednostkach				
						List<User> users = getUsersBelongsToUnitReducedByRole(mappedOrgUnit);
				
						if(!users.isEmpty()){
							if(isUserInList(users, userDomain + "/" + registerUser)){
								processContext.put("lista_osob_rejestrujacy", userDomain + "/" + registerUser);

								log.info("Osoby rejestrujace: {}", registerUser);
							} else {
								String userLoginList = getListOfUsers(users);
								processContext.put("lista_osob_rejestrujacy", userLoginList);
								
								log.info("Osoby rejestrujace: {}", userLoginList);
							}
						} else { // Dzialaj tak jak gdyby nie bylo odpowiednika
							processContext.put("lista_osob_rejestrujacy", defaultUser.getUserName());
							log.info("Domyslna osoba rejestrujaca: {}", defaultUser.getFullName());
						}
						
						// Attachments are looked up after the registering list is set, with the
						// mapped unit, so the owner is chosen from the same role-filtered users.
						extendedFindAndAddAttachmentsToProcess(registerUser, mappedOrgUnit, processId, processContext);
					} else { // Dzialaj tak jak gdyby nie bylo odpowiednika
						processContext.put("lista_osob_rejestrujacy", defaultUser.getUserName());
						log.info("Domyslna osoba rejestrujaca: {}", defaultUser.getFullName());						

						// With no known unit, null is passed; getUsersBelongsToUnitReducedByRole
						// then returns an empty list, leaving only the default user or admin as
						// owner.
						extendedFindAndAddAttachmentsToProcess(registerUser, null, processId, processContext);
					}
				} else { // Dzialaj normalnie
					List<User> users = getUsersBelongsToUnitReducedByRole(orgUnitFromDirectory);
				
					if(!users.isEmpty()){
						if(isUserInList(users, userDomain + "/" + registerUser)){
							processContext.put("lista_osob_rejestrujacy", userDomain + "/" + registerUser);
							
							log.info("Osoby rejestrujace: {}", registerUser);
						} else {
							String userLoginList = getListOfUsers(users);
							processContext.put("lista_osob_rejestrujacy", userLoginList);

							log.info("Osoby rejestrujace: {}", userLoginList);							
						}						
					} else {
						processContext.put("lista_osob_rejestrujacy", defaultUser.getUserName());						
						log.info("Domyslna osoba rejestrujaca: {}", defaultUser.getFullName());
					}
					
					extendedFindAndAddAttachmentsToProcess(registerUser, orgUnitFromDirectory, processId, processContext);
				}
				
				if (processContext != null) {
					processService.setProcessContext(processId, processContext);
					
					log.info("Wprowadzono zmiany dla zmiennych na formularzu - dane domyslne");
				}
			} else if (processContext != null) { // Jesli nie jest z ESE ani z WKT
				
				// The symbol of the initiator's first organizational unit becomes the scan point,
				// or an empty string when the initiator has no unit.
				String orgUnitForInitiator = getOrgUnitForInitiator(initiator);
				in_out_scan_point.the_value = orgUnitForInitiator; 

				processContext.put("lista_osob_rejestrujacy", initiator);

				processService.setProcessContext(processId, processContext);
																		
				log.info("Wprowadzono zmiany dla zmiennych na formularzu - dane domyslne");
			}
		} catch (Exception e) {
			// Logged and rethrown, as in the other automatic tasks, so the activity fails instead of
			// going on with an unsaved context and out_doc_type or in_out_scan_point already set.
			log.error(e.getMessage(), e);
			throw e;
		} 
		
	}

	/**
	 * Chooses the user under whom files are attached, in this order: the registering user if among
	 * the unit's role-filtered users, else the unit's only such user, else the first
	 * DEF_DOC_ATTACH default user for role REG, else the login admin.
	 */
	@SuppressWarnings("unchecked")
	private static void extendedFindAndAddAttachmentsToProcess(
			String registerUser, String orgUnitFromDirectory, String processId, Map<String, Object> processContext) {
		AcceptDefinitionService ads = new AcceptDefinitionService("DEF_DOC_ATTACH", "", regAcceptationRole);
												
		List<User> defaultUsers = ads.getUserAcceptList();
		
		// A null or blank unit gives an empty list without a user query, so only the default list
		// or admin can then be chosen.
		List<User> users = getUsersBelongsToUnitReducedByRole(orgUnitFromDirectory);
		
		// scenariusz 1 - jest rejestrujacy, to on
		if(isUserInList(users, userDomain + "/" + registerUser)){
		
			String userName = userDomain+  "/" + registerUser;

			findAndAddAttachmentsToProcess(userName, processId, processContext);
			
		} else {
			// scenariusz 2 - nie ma rejestrujacego, ale jest tylko jedna dobra osoba w jednostce
			if(users.size() == 1){
				User user = users.get(0);
				String userName = user.getUserName();
					
				findAndAddAttachmentsToProcess(userName, processId, processContext);
			// scenariusz 3 - lista domyslna
			} else if(defaultUsers.size() > 0){
				User user = defaultUsers.get(0);
				String userName = user.getUserName();
					
				findAndAddAttachmentsToProcess(userName, processId, processContext);
			} else {
			// brak kandydatow - admin
				findAndAddAttachmentsToProcess("admin",	processId, processContext);
			}
		}
		
	}
	
	/**
	 * Finds files of the attachments class whose three header indexes equal the context's
	 * numer_obcy, kod_klienta and data_wplywu, and attaches each one not yet linked to an activity
	 * to this process under docUserName.
	 */
	@SuppressWarnings("unchecked")
	private static void findAndAddAttachmentsToProcess(String docUserName, String processId, Map<String, Object> context){

		 
		FileFinder ff = FinderFactory.getFileFinder();
		FileService fs = ServiceFactory.getFileService();
		DocumentService ds = ServiceFactory.getDocumentService();
		DocumentClassService dcs = ServiceFactory.getDocumentClassService();
		
		DocumentClass documentClass = dcs.getDocumentClass(ATTACHMENTS_CLASS_NAME); 
		
		if (documentClass == null){
			throw new IllegalStateException("Klasa dokumentów [" + ATTACHMENTS_CLASS_NAME + "] nie została znaleziona.");
		}
				
		long documentClassId = documentClass.getId();
	
		// Each lookup throws if the class has no index of that exact name, since
		// findIndexIdByCriteria takes the first result with get(0).
		long otherNmb = findIndexIdByCriteria("Numer obcy", documentClass);
		long clientCodeId = findIndexIdByCriteria("Kod klienta", documentClass);
		long dateOfRecipeId = findIndexIdByCriteria("Data wpływu", documentClass);
		
		// Keys are index ids and values are the context entries as they stand, so all three header
		// values must already be in the context.
		Map<Long, Object> indexes = new HashMap<Long, Object>();
		indexes.put(otherNmb, context.get("numer_obcy"));
		indexes.put(clientCodeId, context.get("kod_klienta"));	
		indexes.put(dateOfRecipeId, context.get("data_wplywu"));
		
		List<WfFile> documents = ff.findByIndexes(indexes, documentClassId);
		
		for (WfFile document : documents){		
		
			 // Reloaded by id with the activityDocuments path passed, because that set is read on
			 // the next line.
			 WfFile doc = fs.getFile(document.getId(), "activityDocuments");
			 
			 Set<ActivityDocument> activityDocuments = doc.getActivityDocuments();
			 
			 // dolaczane sa tylko pliki niepodpiete do zadnego procesu
			 if (activityDocuments.size()==0){
				WfDocument wfDocument = ds.getDocument(document.getId());
				ds.attachDocumentToProcess(wfDocument, docUserName, processId, null);	
				
				log.debug("Dodano załącznik {} do procesu {}.", wfDocument.getFile().getFileName(), processId);
			 }
		}
		
		
		
	}
	
	/**
	 * Builds a Hibernate criteria query on DocumentClassIndex that matches both the exact name and
	 * the owning class, and returns the id of the first match; with no match get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public static Long findIndexIdByCriteria(String indexName, DocumentClass documentClass){
		DocumentClassIndexFinder dcif = FinderFactory.getDocumentClassIndexFinder();
		
		DetachedCriteria dc = DetachedCriteria.forClass(DocumentClassIndex.class);
		Criterion cIndexName = Restrictions.eq("name", indexName);
		Criterion cIndexClassId = Restrictions.eq("documentClass", documentClass);

		dc.add(Restrictions.and(cIndexName, cIndexClassId));
		
		DocumentClassIndex indexData = (DocumentClassIndex) dcif.findByCriteria(dc).get(0);
		
		return indexData.getId();
	}


	/**
	 * Returns the unit's name without loading extra paths; execute calls it only after
	 * isOrgUnitInSystem returned true for the same symbol.
	 */
	private static String findUnitFullName(String unitName) {
		OrganizationalUnitFinder orgUnitFinder = FinderFactory.getOrganizationalUnitFinder();
		
		OrganizationalUnit foundOrgUnit = orgUnitFinder.findBySymbol(unitName, new String[]{});
		
		return foundOrgUnit.getName();
	}

	
	/**
	 * Joins user names with semicolons and removes the trailing one only when something was
	 * appended, so users a and b give a;b and an empty list gives an empty string.
	 */
	private static String getListOfUsers(List<User> users) {
		StringBuilder usersList = new StringBuilder("");
		
		if(!users.isEmpty()){
			for (User user : users) {
				usersList.append(user.getUserName()).append(";");
			}
			usersList.deleteCharAt(usersList.length() - 1);
		}
		
		return usersList.toString();
	}
	
	/**
	 * Keeps the unit's users, in finder order, whose user name is in the role login list; the role
	 * list is fetched even for a blank unit, which returns an empty list without a user query.
	 */
	private static List<User> getUsersBelongsToUnitReducedByRole(String unitName) {
		UserFinder userFinder = FinderFactory.getUserFinder();
		List<String> roleLogins = FindUsersByUnit.getPersonsWithRole(packageId, processDefId, roleId);
		List<User> users = new ArrayList<User>();

		if (!StringUtils.isBlank(unitName)) {
			List<User> foundUsers = userFinder.findByOU(unitName);

			for (User user : foundUsers) {
				if (roleLogins.contains(user.getUserName())) {
					users.add(user);
				}
			}
		}

		return users;
	}
	
	/**
	 * True exactly when the finder returns a unit for the symbol; execute uses it as the guard
	 * before findUnitFullName and findPersonFromHigherUnit.
	 */
	public static boolean isOrgUnitInSystem(String orgUnit) {
		OrganizationalUnitFinder orgUnitFinder = FinderFactory.getOrganizationalUnitFinder();

		OrganizationalUnit foundOrgUnit = orgUnitFinder
				.findBySymbol(orgUnit, new String[] {});

		if (foundOrgUnit != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Only the first returned unit is used, so the finder's order decides which symbol a user in
	 * several units gets.
	 */
	private static String getOrgUnitForInitiator(String initiator) {
		OrganizationalUnitFinder orgUnitFinder = FinderFactory.getOrganizationalUnitFinder();
		
		List<OrganizationalUnit> orgUnitsList = orgUnitFinder.findByUserName(initiator, new String[]{});
		
		if(!orgUnitsList.isEmpty()){
			String foundUnit = orgUnitsList.get(0).getSymbol();
		
			log.info("Znaleziono jednostke organizacyjna - {} dla uzytkownika - {}", foundUnit, initiator);
			
			return foundUnit;
		}
		
		return "";
	}

	/**
	 * Loads the unit with its director position and that position's user in one lookup, then
	 * returns the user; execute checks the result for null and a null user name.
	 */
	private static User findPersonFromHigherUnit(String ouSymbol) {

		OrganizationalUnitFinder orgUnitFinder = FinderFactory.getOrganizationalUnitFinder();
		
		OrganizationalUnit foundUnit = orgUnitFinder.findBySymbol(ouSymbol, new String[] {"directorPosition", "directorPosition.user"});
		
		Position higherPosition = foundUnit.getDirectorPosition();

		return higherPosition.getUser();
	}

	/**
	 * Maps a scan-point code to a unit symbol through pm_jas_punkt_skanowania, binding the code as
	 * the kod_ps parameter; the first row wins, no row gives null, and a null oddzial column
	 * becomes the text null via String.valueOf.
	 */
	private static String getOrgUnitFromDB(String scanPoint) {
		@SuppressWarnings("unchecked")
		SQLBuilder builder = new SQLBuilder();
		builder.setQuery("select oddzial from pm_jas_punkt_skanowania where kod_ps=:kod_ps");

		builder.setParameter("kod_ps", scanPoint);

		builder.addScalar("oddzial", StandardBasicTypes.STRING);

		SQLFinder finder = FinderFactory.getSQLFinder();

		List<Map<String, Object>> orgUnit = finder.find(builder);

		if(!orgUnit.isEmpty()){
			return String.valueOf(orgUnit.get(0).get("oddzial"));
		}

		return null;
	}


	/**
	 * Any exception is logged at debug and null returned, so a missing user and a failed lookup
	 * look the same to the caller.
	 */
	private static User getUserByLogin(String sLogin) {
		User user = null;
		try {

			UserFinder userFinder = FinderFactory.getUserFinder();
			user = userFinder.findByUserName(sLogin, new String[] { "positions.organizationalUnit" });
		} catch (Exception e) {
			log.debug("Wystapil blad podczas wykonywania funkcji getUserByLogin");
			log.debug(e.getMessage(), e);
		}
		return user;
	}
	
	/**
	 * Scans the whole list; true if any user name equals registerLogin, false for a blank login or
	 * an empty list.
	 */
	private static boolean isUserInList(List<User> users, String registerLogin) {
		boolean isUserInList = false;

		for (User user : users) {
			String currentUserName = user.getUserName();
					
			if(!StringUtils.isBlank(registerLogin) && StringUtils.equals(registerLogin, currentUserName)){
				isUserInList = true;
			}
		}
		
		return isUserInList;
	}
	
	/**
	 * Keeps the text before the first space, dropping a time part after it; text without a space
	 * is returned whole and null stays null.
	 */
	private static String cutDate(String convertedDate) {
		return StringUtils.substringBefore(convertedDate, " ");
	}
	
	/**
	 * Builds one column string per table field by joining that field over all rows with
	 * semicolons, e.g. two rows with mpk 10 and 20 give 10;20. A null field is appended as the
	 * text null, and an empty row list makes deleteCharAt(-1) throw.
	 */
	private static Map<String, Object> addTableToContextMap(
			Map<String, Object> processContext,
			List<Map<String, String>> clientData) {
		
		
		StringBuilder typPozycji = new StringBuilder();
		StringBuilder sekcjaRejestru = new StringBuilder();
		StringBuilder nrZlecenia = new StringBuilder();
		StringBuilder opisPozycji = new StringBuilder();
		StringBuilder mpk = new StringBuilder();
		StringBuilder wartoscPodstawowaZlecenia = new StringBuilder();
		StringBuilder oplatyDodatkowe = new StringBuilder();
		StringBuilder wartoscNettoPozycji = new StringBuilder();
		StringBuilder stawkaVat = new StringBuilder();
		StringBuilder wartoscVATPLN = new StringBuilder();
		StringBuilder teczka = new StringBuilder();
	
		// Every row appends to every builder, so the values of one row stay at the same position
		// in each column.
		for (Map<String, String> row : clientData) {
			typPozycji.append(row.get("tpoz_symbol")).append(";");
			sekcjaRejestru.append(row.get("sekcja_rejestru")).append(";");
			nrZlecenia.append(row.get("nr_zlecenia")).append(";");
			opisPozycji.append(row.get("opis_pozycji")).append(";");
			mpk.append(row.get("mpk")).append(";");
			wartoscPodstawowaZlecenia.append(row.get("wartosc_podstawowa_zlecenia")).append(";");
			oplatyDodatkowe.append(row.get("oplaty_dodatkowe")).append(";");
			wartoscNettoPozycji.append(row.get("wartosc_netto_pozycji")).append(";");
			stawkaVat.append(row.get("stawka_vat")).append(";");
			wartoscVATPLN.append(row.get("wartosc_vat_pln")).append(";");
			teczka.append(row.get("teczka")).append(";");
		}

		// Several keys differ from the row keys: tpoz_symbol fills typ_pozycji,
		// wartosc_netto_pozycji fills kwota_netto_pozycji, wartosc_vat_pln fills kwota_vat and
		// teczka fills nr_teczki.
		Map<String, String> newTableContextMap = new HashMap<String, String>();

		// deleteCharAt drops the trailing semicolon left by the loop.
		newTableContextMap.put("typ_pozycji",
				typPozycji.deleteCharAt(typPozycji.length() - 1).toString());
		newTableContextMap.put("sekcja_rejestru", sekcjaRejestru
				.deleteCharAt(sekcjaRejestru.length() - 1).toString());
		newTableContextMap.put("nr_zlecenia", nrZlecenia.deleteCharAt(
				nrZlecenia.length() - 1).toString());
		newTableContextMap.put("opis_pozycji",
				opisPozycji.deleteCharAt(opisPozycji.length() - 1).toString());
		newTableContextMap.put("mpk", mpk.deleteCharAt(mpk.length() - 1)
				.toString());
		newTableContextMap.put("wartosc_podstawowa_zlec", wartoscPodstawowaZlecenia.deleteCharAt(
				wartoscPodstawowaZlecenia.length() - 1).toString());
		newTableContextMap
				.put("oplaty_dodatkowe", oplatyDodatkowe.deleteCharAt(
						oplatyDodatkowe.length() - 1).toString());
		newTableContextMap.put(
				"kwota_netto_pozycji",
				wartoscNettoPozycji.deleteCharAt(wartoscNettoPozycji.length() - 1).toString());
		newTableContextMap.put("stawka_vat",
				stawkaVat.deleteCharAt(stawkaVat.length() - 1).toString());
		newTableContextMap
				.put("kwota_vat", wartoscVATPLN.deleteCharAt(wartoscVATPLN.length() - 1).toString());
		newTableContextMap.put("nr_teczki", teczka.deleteCharAt(teczka.length() - 1)
				.toString());

		// puste pola
		newTableContextMap.put("procent", "");
		newTableContextMap.put("nr_pojazdu", "");
		newTableContextMap.put("rodzaj_paliwa", "");
		newTableContextMap.put("ilosc_paliwa", "");
		newTableContextMap.put("nr_zamowienia_iso", "");
		newTableContextMap.put("kwota_netto_pozycji_w_p", "");
		newTableContextMap.put("kwota_brutto_pozycji_w", "");
		newTableContextMap.put("data_obowiazku_vat_pozy", "");
		newTableContextMap.put("harmonogram_od", "");
		newTableContextMap.put("harmonogram_liczba_rat", "");
		newTableContextMap.put("stawka_vat_dla_faktury", "");

		// The returned map is what execute saves as the second context update.
		return DynamicTableFunctions.addRecords(processContext, collIDs,
				newTableContextMap);
	}
	
	/**
	 * Copies header fields from row 0; dates go through cutDate, and kwota_netto and kurs_waluty
	 * are parsed by Double.valueOf, which throws on null or non-numeric text.
	 */
	private static void addHeaderToContextMap(Map<String, Object> processContext,
			List<Map<String, String>> clientData) {
		processContext.put("numer_obcy", clientData.get(0).get("numer_obcy"));
		processContext.put("kategoria_dokumentu",
				clientData.get(0).get("kategoria_dokumentu"));
		processContext.put("kod_klienta", clientData.get(0).get("kod_klienta"));
		processContext.put("nazwa_klienta",
				clientData.get(0).get("nazwa_klienta"));
		processContext
				.put("nip_klienta", clientData.get(0).get("nip_klienta"));
		processContext.put("adres_klienta",
				clientData.get(0).get("adres_klienta"));
		processContext.put("identyfikator_adresu",
				clientData.get(0).get("identyfikator_adresu"));
		processContext.put("kraj_klienta", clientData.get(0).get("kraj_klienta"));
		processContext.put("data_wystawienia",
				cutDate(clientData.get(0).get("data_wystawienia")));
		processContext.put("data_wplywu",
				cutDate(clientData.get(0).get("data_wplywu")));
		processContext.put("data_sprzedazy",
				cutDate(clientData.get(0).get("data_sprzedazy")));
		processContext.put("miesiac_ksiegowania",
				clientData.get(0).get("miesiac_ksiegowania"));
		processContext
				.put("data_obowiazku_vat",
						cutDate(clientData.get(0)
								.get("data_obowiazku_vat")));
		processContext.put("termin_zaplaty",
				cutDate(clientData.get(0).get("termin_zaplaty")));
		processContext.put("kwota_netto", Double.valueOf(clientData.get(0)
				.get("kwota_netto")));
		processContext.put("waluta", clientData.get(0).get("waluta"));
		processContext.put("kurs_waluty", Double.valueOf(clientData.get(0)
				.get("kurs_waluty")));
		// The context key forma_platnosci is filled from the row's sposob column.
		processContext.put("forma_platnosci", clientData.get(0).get("sposob"));
		// Stored as a Boolean that is true only for the exact text 1; null or any other value
		// gives false.
		processContext.put("zaplacono",
				"1".equals(clientData.get(0).get("zaplacono")));
	}

}
