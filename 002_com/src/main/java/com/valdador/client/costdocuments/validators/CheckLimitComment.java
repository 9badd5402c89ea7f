/*
 * Requires a process comment when the invoice net amount is above the acceptance limit of whoever
 * handles the current acceptance task. validate keeps the form and its variables in fields, then
 * builds an AcceptDefinitionService from the document category, the document type and the roles of
 * this acceptance level. It then computes the limit and compares it with kwota_netto. Finally it
 * looks for a comment in this activity or a form flag showing a comment was added earlier. The
 * helpers read those fields, so setAcceptDefinitionServiceByAcceptTask must run before getLimit,
 * and each instance holds state for one call.
 */
package com.valdador.client.costdocuments.validators;

import com.valdador.client.costdocuments.services.AcceptDefinitionService;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Walidacja dodania komentarza o przekroczeniu limitu akceptacji
 */
@CustomValidator(
    description = "Walidacja dodania komentarza o przekroczeniu limitu akceptacji")
public class CheckLimitComment implements CustomValdadorFormValidator {
	
	/**
	 * Set on each validate call, and getUserLimit depends on it being set first.
	 */
	private AcceptDefinitionService acceptDefinitioService;
	private CustomActivityForm customActivityForm;
	private Map<String, String> formValues;
	
	private static Logger log = Logger.getLogger(CheckLimitComment.class);
	
	/**
	 * Activity definition ids for the second acceptance level. Any other id is treated as the
	 * first level.
	 */
	private final static String SECOND_ACCEPT_DEF_ID = "akceptacja_poziom_2";
	private final static String SECOND_ACCEPT_DEF_ID_ESE = "akceptacja_poziom_2_ese";
	
	@Override
    public void validate(final CustomActivityForm customActivityForm,
            final ValidationErrors validationErrors,
            final CustomParameter... customParameters) {
		log.debug("CheckLimitComment validator ");
			
			this.customActivityForm = customActivityForm;
			formValues = customActivityForm.getVariables();
			setAcceptDefinitionServiceByAcceptTask();
			
	    	Double limit = getLimit();
	    	log.debug("Znaleziony limit to: "+limit);
	    	
	    	boolean exceededLimit = checkLimitIsExceeded(limit);
	    	boolean commentAddInCurrentTask = checkCommentInCurrentTask();
	    	boolean commentWasAddBefore = checkAddCommentBefore();
	    	log.debug("exceededLimit: "+exceededLimit+" commentAddInCurrentTask: "+ commentAddInCurrentTask + " commentWasAddBefore: " + commentWasAddBefore);
	    	// The error needs all three conditions: the limit is exceeded, this activity has no
	    	// comment, and there is no earlier-comment flag.
	    	if(exceededLimit && !commentAddInCurrentTask && !commentWasAddBefore){
	    		validationErrors.addGlobalError("Zadeklarowana kwota faktury przekracza limit akceptacji. Proszę dodać komentarz do procesu");
	    	}
    }
    
	private void setAcceptDefinitionServiceByAcceptTask(){
		String documentCategoryName = formValues.get("kategoria_dokumentu");
		String documentType = formValues.get("rodzaj_dokumentu");
		String activityDefId = customActivityForm.getActivityDefId();
		String []roles = getRolesByAcceptTask(activityDefId);
		
		acceptDefinitioService = new AcceptDefinitionService(documentCategoryName, documentType, roles);
	}
	
	/**
	 * The second level uses only role A2, and the first level uses both A1 and A2.
	 */
	private String []getRolesByAcceptTask(String activityDefId){

		if(isSecondAcceptLevel(activityDefId)){
			String [] result = {"A2"};
			return result;
		}
		else{
			String [] result = {"A1", "A2"};
			return result;
		}
	}
	
	private boolean isSecondAcceptLevel(String activityDefId){
		// activityDefId must not be null, or equals throws.
		if(activityDefId.equals(SECOND_ACCEPT_DEF_ID) || activityDefId.equals(SECOND_ACCEPT_DEF_ID_ESE))return true;
		return false;
	}
            
    /**
     * The result is the assigned acceptor's limit, or the executing user's limit if that user
     * differs and has the higher limit. For example, acceptor 5000.0 and executor 8000.0 give
     * 8000.0, and 8000.0 against 5000.0 also gives 8000.0.
     */
    private Double getLimit(){
    	String taskUserName = getUserNameByAcceptTask();
    	String delegatedUserName = getDelegatedUserName();
    	
    	Double resultAmount = getUserLimit(taskUserName);
    	
    	boolean taskExecutorIsDelegate = checkTaskExecutorIsDelegate(taskUserName, delegatedUserName);
    	Double delegateAmount = 0.0;
    	
    	if(taskExecutorIsDelegate){
    		delegateAmount = getUserLimit(delegatedUserName);
        // Both Doubles are unboxed here, so a null limit from the service throws
        // NullPointerException.
        resultAmount = delegateAmount > resultAmount ? delegateAmount : resultAmount;
    	}
    	
	    log.debug("Find limit: "+ resultAmount);
	    return resultAmount;

    }
    
    private Double getUserLimit(String userName){
                  
         return acceptDefinitioService.getUserLimitByUserName(userName);
    }
    
    private String getDelegatedUserName(){
       	String userName = getUserNameByAcceptTask();
    	String sTaskUserName = customActivityForm.getUserId();
    	// This compares references. The text comparison that decides delegation is done with
    	// equals in checkTaskExecutorIsDelegate.
    	if( userName != sTaskUserName){
    		return sTaskUserName;
    	}else{
    		return null;
    	}
    }
    
    /**
     * Reads akceptujacy_ii_login on the second level and akceptujacy_i_login otherwise.
     */
    private String getUserNameByAcceptTask(){
    	String activityDefId = customActivityForm.getActivityDefId();
    	String userName = "";
    	if(isSecondAcceptLevel(activityDefId)){
    			userName = formValues.get("akceptujacy_ii_login");
    	}else{
    			userName = formValues.get("akceptujacy_i_login");
    	}
    	log.debug("Uzytkownik akceptujacy: " + userName);
    	return userName;
    }
    
    /**
     * Delegation means an executor login that is non-null, non-empty and different from the
     * assigned one. taskUserName must not be null by the time the last test runs.
     */
    private boolean checkTaskExecutorIsDelegate(String taskUserName, String delegatedUserName) {
    	if (delegatedUserName == null) return false;
    	if (delegatedUserName.isEmpty()) return false;
        if(taskUserName.equals(delegatedUserName)) return false;
        return true;
    }
    
    private boolean checkLimitIsExceeded(Double limit){
    	// kwota_netto must parse as a double, and a missing or non-numeric value throws. Only a
    	// strictly greater amount counts as exceeded, so 5000.0 against a limit of 5000.0 gives
    	// false.
    	Double processAmount = Double.valueOf(formValues.get("kwota_netto"));
    	if(processAmount.compareTo(limit)>0)return true;
    	return false;
    }

    private boolean checkCommentInCurrentTask () {
        String sProcessId = customActivityForm.getProcessId();
	    String sActivityId = customActivityForm.getActivityId();
	    boolean bResult=false;
	        
        CommentService commentService = ServiceFactory.getCommentService();
       	// Scans all comments of the process, matches each activity id to the current one ignoring
       	// case, and stops at the first match.
       	List <Comment> alComments = commentService.getCommentsForProcess(sProcessId);      
       	for (Comment comment : alComments){
       		if (comment.getActivityId().compareToIgnoreCase(sActivityId) == 0){
       			bResult=true;
       			break;
       		} 
       	}
       	return bResult;
    }
    
    private boolean checkAddCommentBefore(){
    	String addBeforeCommentMarker = "NIE";
    	String activityDefId = customActivityForm.getActivityDefId();
    	
    	if(isSecondAcceptLevel(activityDefId)){
    		// The flag field depends on the level. Only TAK, in any letter case, counts, and a
    		// missing field throws NullPointerException on equalsIgnoreCase.
    		addBeforeCommentMarker = formValues.get("dodano_komentarz_druga");
    	}else{
    		addBeforeCommentMarker = formValues.get("dodano_komentarz_pierws");
    	}
    	
    	return addBeforeCommentMarker.equalsIgnoreCase("TAK");
    }
}
