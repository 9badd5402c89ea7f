/*
 * Adds access rules for one document class, chosen by the docclassId and protectionSource request
 * parameters. For "standardProtection" it grants named rights to the user or group in the form and
 * may also store a row-level condition built from an index column, an operator and values. For
 * "interfaceProtection" it stores only the protector name given in the form. A counter of changes
 * decides whether a success message is set, and with a logged-in session the current protection
 * list is reloaded for the view; isSafeCompare restricts which index ids and operators may go into
 * a compareValues condition.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassConditionProtectionTable;
import com.talrarex.i18n.I18N;
import com.talrarex.struts.form.ProtectionForm;
import com.talrarex.util.Authorization;
import com.talrarex.util.DocClassProtection;
import com.talrarex.util.DocClassProtectorUtils;
import com.talrarex.util.Tools;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddDocClassProtectionAction extends Action 
{
	public static Logger log = Logger.getLogger(AddDocClassProtectionAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	{
		I18N oMessage = new I18N(request);
		log.debug("******************************AddDocClassProtectionAction********************");
				
		HttpSession session = request.getSession(false);
		
		// Without a session or a logged-in user name the request is sent to the disconnect forward
		// and nothing is written.
		if(session != null && session.getAttribute("username") != null) 
		{
			ProtectionForm protectionForm = (ProtectionForm)form;
			// Counts rule changes; only a count above zero produces the success message and the
			// audit flag.
			int iloscZmienionych = 0;
			
			//wyciagnac id klasy dokumentow i id uzytkownika i poziom uprawnienia i zaszczytnie i dodac
			String docclassId = request.getParameter("docclassId");
			String protectionSource = request.getParameter("protectionSource");
			
			if(docclassId != null && docclassId.compareToIgnoreCase("") != 0)
			{
				if(protectionSource.equalsIgnoreCase("standardProtection") && protectionForm.getUserName() != null && protectionForm.getUserName().trim().length()>0)
				{
					String isGroup = protectionForm.getIsGroup();			
					// Only the text "true" in any letter case marks the target as a group;
					// anything else, including null, means a single user.
					boolean bGroup = new Boolean(isGroup);
					
					// The target's existing right on the document class area is checked first; a
					// result of 0 skips all writes and sets the override error message instead.
					int nDocClassRight = Authorization.CheckRight("System.Archive.DocClasses", protectionForm.getUserName(), bGroup, false);
						
					if(nDocClassRight != 0)
					{
					
						// Levels add up: read grants read, modify grants modify and read, and
						// delete grants delete, modify and read. A level matching none of the
						// three grants nothing and leaves the count unchanged.
						if(protectionForm.getRightLevel().compareTo("read")==0)
						{				
							Authorization.AddRight("System.Archive.DocClasses."+docclassId+"."+protectionForm.getRightLevel(), protectionForm.getUserName(), bGroup,true);
							iloscZmienionych++;
						}
						if(protectionForm.getRightLevel().compareTo("modify")==0)
						{
							Authorization.AddRight("System.Archive.DocClasses."+docclassId+"."+protectionForm.getRightLevel(), protectionForm.getUserName(), bGroup,true);
							Authorization.AddRight("System.Archive.DocClasses."+docclassId+".read", protectionForm.getUserName(), bGroup,true);
							
							iloscZmienionych++;
						}
						if(protectionForm.getRightLevel().compareTo("delete")==0)
						{				
							Authorization.AddRight("System.Archive.DocClasses."+docclassId+"."+protectionForm.getRightLevel(), protectionForm.getUserName(), bGroup,true);
							Authorization.AddRight("System.Archive.DocClasses."+docclassId+".modify", protectionForm.getUserName(), bGroup,true);
							Authorization.AddRight("System.Archive.DocClasses."+docclassId+".read", protectionForm.getUserName(), bGroup,true);
							
							iloscZmienionych++;
						}
						
						// Both add flags together give the plain release right, while one flag
						// alone gives its narrower archive or process variant; these and the
						// printing right are written without raising the change count.
						if(protectionForm.getAddDocumentInArchive() || protectionForm.getAddDocumentInProcess())
						{
							if(protectionForm.getAddDocumentInArchive() && protectionForm.getAddDocumentInProcess())
							{
								Authorization.addRight("System.Archive.DocClasses."+docclassId+".release", protectionForm.getUserName(), bGroup);
							}
							else if(protectionForm.getAddDocumentInArchive())
							{
								Authorization.addRight("System.Archive.DocClasses."+docclassId+".release.archive", protectionForm.getUserName(), bGroup);
							}
							else if(protectionForm.getAddDocumentInProcess())
							{
								Authorization.addRight("System.Archive.DocClasses."+docclassId+".release.process", protectionForm.getUserName(), bGroup);
							}
						}
						
						if(protectionForm.getPrintingRight())
						{
							Authorization.addRight("System.Archive.DocClasses."+docclassId+".printing", protectionForm.getUserName(), bGroup);
						}
						
						
						ArrayList<DocClassProtection> alDocClassProtection = DocClassProtectorUtils.getUserRightList(request, docclassId, protectionSource);
						request.setAttribute("alDocClassProtection",alDocClassProtection);
						
						Boolean isCondition = protectionForm.getConditionRight();
						boolean bCondition = isCondition;
						String conditionType = protectionForm.getConditionType();
						String indexValues = protectionForm.getIndexValues();
						String indexId = protectionForm.getIndexId();
						
						
						// A condition is stored only when the condition flag is on and the type is
						// one of six known values. compareValues also needs an index id, values
						// and an operator passing isSafeCompare, the two organisational-unit types
						// need an index id of letters, digits and underscores, and the three
						// process types need nothing more.
						if(bCondition && !Tools.isNullOrEmpty(conditionType)
								&& ((conditionType.compareTo("compareValues")==0 && !Tools.isNullOrEmpty(indexId) && !Tools.isNullOrEmpty(indexValues)
										&& isSafeCompare(indexId, protectionForm.getVarOperator()))
									|| ((conditionType.compareTo("userOuDocuments")==0 && !Tools.isNullOrEmpty(indexId) && indexId.matches("[A-Za-z0-9_]+"))
											
											||
											
									(
											conditionType.compareTo("userSubOuDocuments")==0 && !Tools.isNullOrEmpty(indexId) && indexId.matches("[A-Za-z0-9_]+")
										)
										
										||
										conditionType.compareTo("userProcessesDocuments")==0
										
										 || 
										conditionType.compareTo("userOuProcessesDocuments")==0
										  || 
										  conditionType.compareTo("userSubOuProcessesDocuments")==0)
									 ) 
						  )
						{
							String sCondition = null;
							if(conditionType.compareTo("compareValues")==0)
							{
								// The column name is the prefix idx000 followed by the index id,
								// so index 3 becomes idx0003.
								String sIndexId = "idx000"+protectionForm.getIndexId();
								// apostrofy podwojone, bo wartosc trafia do literalu SQL
								String sValue = protectionForm.getIndexValues().replace("'", "''");
								
								if(protectionForm.getVarOperator().compareToIgnoreCase("LIKE")==0)
								{
									// For LIKE each * becomes the SQL wildcard %, so the value ab*
									// gives the condition idx0003 LIKE 'ab%'.
									if(sValue.indexOf("*")!=-1 || sValue.indexOf("%")!=-1)
	    							{
	    								sValue = sValue.replace( '*', '%');
	    							}
								}
								else if(protectionForm.getVarOperator().compareToIgnoreCase("IN")==0)
								{
									// For IN each line of the value, split on any common line
									// break, becomes one quoted entry; lines a and b give idx0003
									// IN ('a','b'), and empty lines are skipped.
									String[] sValueLines = sValue.split("\r\n|[\n\r\u2028\u2029\u0085\f]");
									StringBuilder sbCondition = new StringBuilder(sIndexId);
									sbCondition.append(" IN (");
									for(String sValueLine:sValueLines)
									{
										if(!Tools.isNullOrEmpty(sValueLine))
										{
											sbCondition.append("'");
											sbCondition.append(sValueLine);
											sbCondition.append("',");
										}
									}
								
									// Removes the comma after the last entry; if every line was
									// empty there is none to remove, and the result is idx0003 IN
									// ().
									if(sbCondition.charAt(sbCondition.length()-1)==',')
									{
										sbCondition.deleteCharAt(sbCondition.length()-1);
									}
								
									sbCondition.append(")");
									sCondition = sbCondition.toString();
								}
							
							
								// Operators other than IN, such as = or NOT LIKE, reach this point
								// and produce the column, the operator and one quoted value, for
								// example idx0003 = 'x'.
								if(sCondition==null)
								{
									sCondition = sIndexId+" "+protectionForm.getVarOperator()+" '"+sValue+"'";
								}
							}
							else if(conditionType.compareTo("userOuDocuments")==0)
							{
								String sIndexId = "idx000"+protectionForm.getIndexId();								
								// For the organisational-unit types the condition holds only the
								// column name; for the three process types no branch matches and
								// the condition is stored as null.
								sCondition = sIndexId;
							}
							else if(conditionType.compareTo("userSubOuDocuments")==0)
							{
								String sIndexId = "idx000"+protectionForm.getIndexId();															
								
								sCondition = sIndexId;
							}
							
							
							
							DBManagement dbm = new DBManagement();
							DocClassConditionProtectionTable docClassConditionProtectionTable = new DocClassConditionProtectionTable(docclassId, 
																													protectionForm.getUserName(), String.valueOf(bGroup), conditionType,sCondition);
							
							// The row records the class id, the user or group name, the group flag
							// as "true" or "false", the condition type and the built condition.
							dbm.addDocClassConditionProtection(docClassConditionProtectionTable);
							
							iloscZmienionych++;
						}
					}
					else{
						request.setAttribute("messageType","error");
						request.setAttribute("message", oMessage.getString("protection.error.override"));
					}
				}
				else if(protectionSource.equalsIgnoreCase("interfaceProtection"))
				{
					String sProtector = protectionForm.getProtector();
					
					// An empty protector name writes nothing and leaves the count at zero.
					if(! Tools.isNullOrEmpty(sProtector))
					{
						DBManagement dbm = new DBManagement();
						DocClassConditionProtectionTable docClassConditionProtectionTable = new DocClassConditionProtectionTable(docclassId, sProtector);
						
						dbm.addDocClassConditionProtection(docClassConditionProtectionTable);
						
						iloscZmienionych++;			
					}
				}
			
			}
		
			// The list is read after all writes so the page shows the new rules; it is also read
			// when docclassId was missing.
			ArrayList<DocClassProtection> alDocClassProtection = DocClassProtectorUtils.getUserRightList(request, docclassId, protectionSource);
			
	
			if(iloscZmienionych>0)
			{
				request.setAttribute("messageType","success");
				request.setAttribute("message", oMessage.getString("Pomyslnie_zmieniono_uprawnienia_do_klasy_dokumentow"));
				
				request.setAttribute("auditSuccess", true);
			}
			
    		request.setAttribute("alDocClassProtection",alDocClassProtection);
    		request.setAttribute("docclassId",docclassId);
    		request.setAttribute("protectionSource",protectionSource);
    		
    		return mapping.findForward("showNewDocClassProtections");
		}
		else
		{			
			return mapping.findForward("disconnect");
		}	
	}
	
	private static boolean isSafeCompare(String sIndexId, String sOperator)
	{
		// The index id must be letters, digits or underscores, and the trimmed operator must be
		// one or two of the characters = < > !, or, in any letter case, LIKE, NOT LIKE or IN; a
		// null operator fails.
		return sIndexId.matches("[A-Za-z0-9_]+") && sOperator != null
				&& sOperator.trim().matches("[=<>!]{1,2}|(?i:(NOT\\s+)?LIKE|IN)");
	}
}
