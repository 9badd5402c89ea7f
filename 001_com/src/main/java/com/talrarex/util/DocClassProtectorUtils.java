/*
 * Static helpers for document-class protection. getAllDocClassProtectors scans the classpath for
 * classes that carry DocClassProtectorAnno and implement DocClassProtectorDef. It lists each by
 * class name and by a translated display name. getUserRightList builds DocClassProtection rows for
 * one document class. For "standardProtection" it reads six kinds of right from Authorization,
 * first for users and then for groups, merges them by name through Tools.AddUserToHashMap, and
 * checks the database for conditional protections. For "interfaceProtection" it makes one row for
 * each stored protector that is not empty. In both cases every row then gets an I18N built from
 * the request.
 */
package com.talrarex.util;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassConditionProtectionTable;
import com.talrarex.i18n.AbstractI18N;
import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.util.form.protection.docclass.DocClassProtectorAnno;
import com.talrarex.util.form.protection.docclass.DocClassProtectorDef;
import com.valdador.pwfl.archive.DocumentProtection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.context.i18n.LocaleContextHolder;

public class DocClassProtectorUtils {
	public static Logger log = Logger.getLogger(DocClassProtectorUtils.class);
	
	private static final Class<DocClassProtectorAnno> ANNOTATION_TYPE = DocClassProtectorAnno.class;
	private static final Class<?> INTERFACE = DocClassProtectorDef.class;

    public static List<DocClassProtector> getAllDocClassProtectors() {
    	List<DocClassProtector> docClassProtectors = new ArrayList<DocClassProtector>();    	
    	try {
			// If the scan throws, the error is logged and an empty list is returned. A failure for
			// one class is logged and only that class is skipped.
			List<Class<?>> cs = ClasspathScanner.getAllClassesWithAnnotationAndInterface(ANNOTATION_TYPE, INTERFACE);
			for(Class<?> c : cs) {
			    try {
			    	DocClassProtectorAnno anno = c.getAnnotation(ANNOTATION_TYPE);
			    	if(anno == null) continue;
			    	
			    	AbstractI18N i18n = null;
			    	// The translator attribute picks the I18N or I18NCustom bundle. Both use the
			    	// locale that Spring's LocaleContextHolder holds for the current thread.
			    	if(anno.translator() == DocClassProtectorAnno.Translator.I18N) {
			    		i18n = new I18N(LocaleContextHolder.getLocale());
			    	} else {
			    		i18n = new I18NCustom(LocaleContextHolder.getLocale());
			    	}
			    	
			    	DocClassProtector dcp = new DocClassProtector();
			    	dcp.setClasspath(c.getName());
			    	// An empty name falls back to the literal "DocClassProtector"; any other name
			    	// is looked up as a message key.
			    	dcp.setName(anno.name().isEmpty() ? 
			    			"DocClassProtector" : i18n.getString(anno.name()));
			    	docClassProtectors.add(dcp);			    	
			    } catch (Exception e) {
			    	log.error(e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}		
		return docClassProtectors;
	}
   
    /**
     * protectionSource is compared ignoring case. A null value throws NullPointerException, and
     * any value other than the two known ones returns an empty list. Right names take the form
     * "System.Archive.DocClasses.<docclassId>.<kind>".
     */
    public static ArrayList<DocClassProtection> getUserRightList(
    		HttpServletRequest request, String docclassId, String protectionSource) {
    	ArrayList<DocClassProtection> alDocClassProtection = new ArrayList<DocClassProtection>();
		DocClassProtection docClassProtection = null;

		DBManagement dbm = new DBManagement();
		
		if(protectionSource.equalsIgnoreCase("standardProtection"))
		{
	        // These six lookups pass false, and the rows they produce are marked isGroup "false".
	        // The lookups that pass true are marked as groups.
	        HashMap hmUserDeleteRights = (HashMap)Authorization.ListRight("System.Archive.DocClasses." + docclassId + ".delete", false);
	        HashMap hmUserModifyRights = (HashMap)Authorization.ListRight("System.Archive.DocClasses." + docclassId + ".modify", false);
	        HashMap hmUserReadRights = (HashMap)Authorization.ListRight("System.Archive.DocClasses." + docclassId + ".read", false);
	        HashMap hmUserReleaseArchiveRights = (HashMap)Authorization.ListRight("System.Archive.DocClasses." + docclassId + ".release.archive", false);
	        HashMap hmUserReleaseProcessRights = (HashMap)Authorization.ListRight("System.Archive.DocClasses." + docclassId + ".release.process", false);
	        HashMap hmUserPrintingRights = (HashMap)Authorization.ListRight("System.Archive.DocClasses." + docclassId + ".printing", false);

	        // The merged map is read back as name to DocClassProtection, so AddUserToHashMap has
	        // to store DocClassProtection values keyed by name, or the casts below fail.
	        HashMap hmUserRights = new HashMap();

	        hmUserRights = Tools.AddUserToHashMap(hmUserRights, hmUserReadRights, "read");
	        hmUserRights = Tools.AddUserToHashMap(hmUserRights, hmUserModifyRights, "modify");
	        hmUserRights = Tools.AddUserToHashMap(hmUserRights, hmUserDeleteRights, "delete");
	        hmUserRights = Tools.AddUserToHashMap(hmUserRights, hmUserReleaseArchiveRights, "release.archive");
	        hmUserRights = Tools.AddUserToHashMap(hmUserRights, hmUserReleaseProcessRights, "release.process");
	        hmUserRights = Tools.AddUserToHashMap(hmUserRights, hmUserPrintingRights, "printing");

			// Rows are added in HashMap key order, not sorted by name.
			Object[] aObj = hmUserRights.keySet().toArray();
	        for(int y=0;y<aObj.length;y++)
	        {
	                String sUserName = (String)aObj[y];

	                docClassProtection = (DocClassProtection)hmUserRights.get(sUserName);
	                docClassProtection.setIsGroup("false");
	                docClassProtection.setDocclassId(docclassId);
	                // conditionalRights is "true" only if the database returns at least one
	                // condition for this user. A null or empty result gives "false".
	                List<DocumentProtection> alDocClassConditionProtectionTable = dbm.GetDocClassConditionProtectionForUser(sUserName, "false", docclassId);
	                if(alDocClassConditionProtectionTable==null || alDocClassConditionProtectionTable.size()==0)
	                {
	                                docClassProtection.setConditionalRights("false");
	                }
	                else
	                {                       
	                                docClassProtection.setConditionalRights("true");
	                }
	                alDocClassProtection.add(docClassProtection);
	        }

	        // The same six rights are read again for groups, into separate maps. A name that is
	        // both a user and a group therefore produces two rows.
	        HashMap hmGroupDeleteRights = (HashMap)Authorization.ListRight("System.Archive.DocClasses." + docclassId + ".delete", true);
	        HashMap hmGroupModifyRights = (HashMap)Authorization.ListRight("System.Archive.DocClasses." + docclassId + ".modify", true);
	        HashMap hmGroupReadRights = (HashMap)Authorization.ListRight("System.Archive.DocClasses." + docclassId + ".read", true);
	        HashMap hmGroupReleaseArchiveRights = (HashMap)Authorization.ListRight("System.Archive.DocClasses." + docclassId + ".release.archive", true);
	        HashMap hmGroupReleaseProcessRights = (HashMap)Authorization.ListRight("System.Archive.DocClasses." + docclassId + ".release.process", true);
	        HashMap hmGroupPrintingRights = (HashMap)Authorization.ListRight("System.Archive.DocClasses." + docclassId + ".printing", true);

	        HashMap hmGroupRights = new HashMap();

	        hmGroupRights = Tools.AddUserToHashMap(hmGroupRights, hmGroupReadRights, "read");
	        hmGroupRights = Tools.AddUserToHashMap(hmGroupRights, hmGroupModifyRights, "modify");
	        hmGroupRights = Tools.AddUserToHashMap(hmGroupRights, hmGroupDeleteRights, "delete");
	        hmGroupRights = Tools.AddUserToHashMap(hmGroupRights, hmGroupReleaseArchiveRights, "release.archive");
	        hmGroupRights = Tools.AddUserToHashMap(hmGroupRights, hmGroupReleaseProcessRights, "release.process");
	        hmGroupRights = Tools.AddUserToHashMap(hmGroupRights, hmGroupPrintingRights, "printing");

	        Object[] aGroupObj = hmGroupRights.keySet().toArray();
	        for(int y=0;y<aGroupObj.length;y++)
	        {
	                String sUserName = (String)aGroupObj[y];
	                docClassProtection = (DocClassProtection)hmGroupRights.get(sUserName);
	                docClassProtection.setIsGroup("true");
	                docClassProtection.setDocclassId(docclassId);
	                
	                // Applies the same conditional-rights rule as for users, queried with the
	                // group flag "true".
	                if(dbm.GetDocClassConditionProtectionForUser(sUserName, "true", docclassId) == null || (dbm.GetDocClassConditionProtectionForUser(sUserName, "true", docclassId)).size()==0)
	                {
	                        docClassProtection.setConditionalRights("false");
	                }
	                else
	                {
	                        docClassProtection.setConditionalRights("true");
	                }
	                alDocClassProtection.add(docClassProtection);
	        }
		} else if(protectionSource.equalsIgnoreCase("interfaceProtection")) {
			// Rows from this branch carry only the protector name. Entries whose protector is null
			// or empty are skipped.
			ArrayList<DocClassConditionProtectionTable> allProtections = 
					dbm.GetAllDocClassConditionProtection(docclassId);

			for(DocClassConditionProtectionTable protectionTable : allProtections) {
				String protector = protectionTable.getProtector();
				
				if(!Tools.isNullOrEmpty(protector)) {
					docClassProtection = new DocClassProtection(protector);
					alDocClassProtection.add(docClassProtection);
				}
			}
		}
		DocClassProtection object;
		// Each row's I18N is replaced with one built from the request, so getRightLevel translates
		// in the request's language.
		for (Iterator<DocClassProtection> it = alDocClassProtection.iterator(); it.hasNext();) {
			object = it.next();
			object.setoMessage(new I18N(request));
		}

	    return alDocClassProtection;
    }
}
