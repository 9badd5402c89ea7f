/*
 * Builds a drawable model of a Shark workflow process from its XPDL definition and streams it to
 * the browser as a PNG image. GetProcessForDisplay finds the package and process definition in one
 * of two ways: from a running process id, or from a definition id plus a package id. It then
 * copies the activities, the ordered participants and the transitions, with their JaWE graph
 * coordinates, into both a Proces and a DrawImageMap. When a running process id is known, it also
 * marks the activities from the history and the current activity. The execute method reads the
 * request parameters, picks the lookup path and writes the image bytes, and other actions call the
 * public overloads to get the model.
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.talrarex.util.HistoryVariable;
import com.talrarex.util.SharkFunctions;
import com.talrarex.util.Tools;
import com.talrarex.util.XpdlPackageManager;
import com.talrarex.util.drawImage.DrawImageMap;
import com.talrarex.util.drawImage.MyPoint2D;
import com.talrarex.util.drawImage.Participant;
import com.talrarex.util.drawImage.Proces;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.enhydra.shark.xpdl.elements.ExtendedAttributes;
import org.enhydra.shark.xpdl.elements.Participants;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

public class GenerateImageAction extends Action
{	
	public String sSize = "";//approximate size of generated image
	public String sProcessId = "";//process id
	public String sActivityId = "";//activity id
	/**
	 * Shared by every instance and request; GetProcessForDisplay builds its own request-bound
	 * I18Nxpdl instead of using the static one.
	 */
	public static Logger log = Logger.getLogger( GenerateImageAction.class );
	public static I18Nxpdl xpdl = new I18Nxpdl();
	
	/**
	 * Passes false for bGenerateDrawImageOnly, so the returned Proces has already run
	 * createProces.
	 */
	public Proces GetProcessForDisplayByProcessId(HttpServletRequest request, String processId, String activityId, String sSize) {
		return GetProcessForDisplay(request, null, null, processId, activityId, sSize, false);
	}
	
	/**
	 * No process id is passed, so the history is skipped and the current-activity entry stays an
	 * empty string.
	 */
	public Proces GetProcessForDisplayByProcessDefinitionId(HttpServletRequest request, String sProcessDefinitionId, String processPackageId, String sSize, boolean bGenerateDrawImageOnly) {
		return GetProcessForDisplay(request, sProcessDefinitionId, processPackageId, null, null, sSize, bGenerateDrawImageOnly);
	}
	
	public Proces GetProcessForDisplayByProcessId(HttpServletRequest request, String processId, String activityId, String sSize, boolean bGenerateDrawImageOnly) {
		return GetProcessForDisplay(request, null, null, processId, activityId, sSize, bGenerateDrawImageOnly);
	}
	
	
	/**
	 * On a BaseException while reading the definition, the error is logged and the partly filled
	 * Proces is still returned, with history and the current activity still added.
	 */
	private Proces GetProcessForDisplay(HttpServletRequest request, String sProcessDefinitionId, String processPackageId, String processId, String activityId, String sSize, boolean bGenerateDrawImageOnly)
    {	
	   	// Request-bound translator, used for the activity and participant display names below.
	   	I18Nxpdl xpdl = new I18Nxpdl(request);
		log.trace("GetProcessForDisplay("+processId+" ,"+activityId+" ,"+sSize+")");
		HttpSession session = request.getSession(false);
        // Null arguments fall back to the instance fields, which default to "". On the definition
        // path processId arrives null and becomes "", so the history block below is skipped.
        if(activityId == null) activityId = sActivityId;
        if(processId == null) processId = sProcessId;
        if(sSize == null) sSize = this.sSize;
        DrawImageMap drawImage = new DrawImageMap();
        com.talrarex.util.drawImage.Proces proces = 
        	new com.talrarex.util.drawImage.Proces();
        String sCurActivityDefId = "";
        String sProcessDefId = "";
        try{
            org.enhydra.shark.xpdl.elements.Package pack = null;
            if (sProcessDefinitionId == null) {
            	// A running instance is mapped to its definition ids through the Shark admin
            	// interface; the current activity's definition id is later marked as active.
            	sProcessDefId = Shark.getInstance().getAdminInterface().getAdminMisc().getProcessDefinitionId(processId);
            	sCurActivityDefId = Shark.getInstance().getAdminInterface().getAdminMisc().getActivityDefinitionId(processId, activityId);
            	pack = SharkFunctions.getPackageManager().getPackageByProcessId(processId);
            } else {
            	sProcessDefId = sProcessDefinitionId;
            	pack = SharkFunctions.getPackageManager().getPackage(processPackageId);
            	// If no package matches the given package id, including when it is null, the
            	// package is looked up from the process definition id.
            	if(pack == null)
            		pack = SharkFunctions.getPackageManager().getPackageByProcessDefinitionId(sProcessDefId);
            }
            
            log.debug("sProcessDefId:"+sProcessDefId+" sCurActivityDefId:"+sCurActivityDefId);
            WorkflowProcess wp = pack.getWorkflowProcess(sProcessDefId);
            log.debug("wp:"+wp);
            org.enhydra.shark.xpdl.elements.Activities activities = wp.getActivities();
            com.talrarex.util.drawImage.Activities[] drawActivities = 
                new com.talrarex.util.drawImage.Activities[activities.size()];
            for(int i=0;i<activities.size();i++)
            {
                org.enhydra.shark.xpdl.elements.Activity act = 
            		(org.enhydra.shark.xpdl.elements.Activity)activities.get(i);
                // A null activity leaves its array slot null, and that null is still added to both
                // lists below.
                if(act!=null)
                {
                	drawActivities[i] = new com.talrarex.util.drawImage.Activities();
                    drawActivities[i].setActivityId(act.getId());
                    drawActivities[i].setActivityName( 
                    		xpdl.getString( 
            					XpdlKey.forPackage(pack.getId())
            						.forProcess(sProcessDefId)
            						.forActivity(act.getId()).getKey()
            				)
                    );
                    //participant id
                    String sPerformer = act.getPerformer();
        	        ExtendedAttributes eas = act.getExtendedAttributes();
        	        // An empty performer is replaced by the participant the activity is drawn
        	        // under in the JaWE graph, when that attribute exists.
        	        if(sPerformer.compareTo("") == 0 && eas.containsElement("JaWE_GRAPH_PARTICIPANT_ID")){
        	        	sPerformer = eas.getFirstExtendedAttributeForName("JaWE_GRAPH_PARTICIPANT_ID").getVValue();
        	        }
        	        drawActivities[i].setParticipantId(sPerformer);
        	        if(eas.containsElement("JaWE_GRAPH_OFFSET")){
        	        	String sPoints = eas.getFirstExtendedAttributeForName("JaWE_GRAPH_OFFSET").getVValue();
        	        	// The offset is stored as "x,y", for example "120,45" gives x=120 and
        	        	// y=45; a malformed value throws NumberFormatException, which this method
        	        	// does not catch.
        	        	String[] aPoints = sPoints.split(",");
        	        	
        	        	int xPoint = (new Integer(aPoints[0])).intValue();
        	        	int yPoint = (new Integer(aPoints[1])).intValue();
        	        	drawActivities[i].setAiPoints(xPoint, yPoint);
        	        }
                }
                drawImage.getAlActivities().add(drawActivities[i]);
                proces.addActivity( drawActivities[i] );
            }
            // read participants
            if( wp.getExtendedAttributes().containsElement(
                   "JaWE_GRAPH_WORKFLOW_PARTICIPANT_ORDER"))
            {
                String sPartOrdered = 
                    wp.getExtendedAttributes().getFirstExtendedAttributeForName(
                  "JaWE_GRAPH_WORKFLOW_PARTICIPANT_ORDER").getVValue();
                // The participant order is a ";"-separated list of ids, for example "p1;p2" gives
                // two lanes in that order.
                String[] asPartOrdered = sPartOrdered.split(";");
                Participants participants = wp.getParticipants();
                Participants pkgparticipants = pack.getParticipants();
                // A process with no participants of its own falls back to the package's
                // participants.
                if (participants.size() == 0) {
                	participants = pack.getParticipants();
                }
                Participant[] drawParticipants = 
                    new Participant[asPartOrdered.length];
                for(int i=0;i<asPartOrdered.length;i++)
                {
                    org.enhydra.shark.xpdl.elements.Participant part = null;
                    part = participants.getParticipant(asPartOrdered[i]);
                    if(part == null) {
                    	// An id that is not found at process level is looked up again among the
                    	// package participants.
                    	part = pkgparticipants.getParticipant(asPartOrdered[i]);
                    }
                    drawParticipants[i] = new Participant();
                    String sPartId = asPartOrdered[i];
                    String sPartName = asPartOrdered[i];
                    // Ids found in neither place are not added to the Proces or the DrawImageMap,
                    // so they get no lane.
                    if(part != null)
                    {
                    	sPartId = part.getId();
						// The package id for the translation keys is resolved again from the
						// definition id, rather than taken from pack.
						String packageId = XpdlPackageManager.getInstance().getPackageIdByProcessDefinitionId(sProcessDefId);
						// The process-scoped key is passed first and the package-scoped key
						// second.
						sPartName = xpdl.getString(XpdlKey.forPackage(packageId).forProcess(sProcessDefId)	.forParticipant( sPartId).getKey(), 
									XpdlKey.forPackage(packageId).forParticipant( sPartId).getKey()
									);
                        drawParticipants[i].setParticipantId( sPartId );
                        drawParticipants[i].setParticipantName( sPartName );
                        proces.addParticipant(drawParticipants[i]);
                        drawImage.getAlParticipant().add(drawParticipants[i]);
                    }
                }
            }
            // read transitions
            org.enhydra.shark.xpdl.elements.Transitions transitions =
                wp.getTransitions();
            com.talrarex.util.drawImage.Transition[] drawTransitions = 
                new com.talrarex.util.drawImage.Transition[transitions.size()];
            
            for(int i=0;i<transitions.size();i++)
            {
                org.enhydra.shark.xpdl.elements.Transition trans =
                    (org.enhydra.shark.xpdl.elements.Transition)transitions.get(i);
                drawTransitions[i] = new com.talrarex.util.drawImage.Transition();
                drawTransitions[i].setActivityFromId(trans.getFrom());
                drawTransitions[i].setActivityToId(trans.getTo());
                drawTransitions[i].setTransitionCondition(trans.getCondition().toValue());
                ExtendedAttributes eas = trans.getExtendedAttributes();
                if(eas.containsElement("JaWE_GRAPH_BREAK_POINTS")){
                	String sPoints = eas.getFirstExtendedAttributeForName("JaWE_GRAPH_BREAK_POINTS").getVValue();
                	// Break points are "-"-separated "x,y" pairs, for example "10,20-30,40" gives
                	// the two points (10,20) and (30,40).
                	String[] aPoints = sPoints.split("-");
                	MyPoint2D[] transitionPoints = new MyPoint2D[aPoints.length];
                	for (int z = 0; z < aPoints.length; z++) {
                		String[] aPoint = aPoints[z].split(",");
                		int xPoint = (new Integer(aPoint[0])).intValue();
                		int yPoint = (new Integer(aPoint[1])).intValue();
                		transitionPoints[z] = new MyPoint2D( xPoint, yPoint);
					}                	
                	drawTransitions[i].setTransitionPoints(transitionPoints);
                }
                proces.addTransition(drawTransitions[i]);
                drawImage.getAlTransition().add(drawTransitions[i]);
            }
        }
        catch(BaseException baseException){ 
        	log.error(baseException.getLocalizedMessage(), baseException);
        }
        
        // now we add history to the process
        HistoryVariable[] activitiesHistory = null;
        // getSession(false) above can return null, so the session-cached history is read only when
        // a session exists; otherwise it is queried below.
        activitiesHistory = session == null ? null : (HistoryVariable[])session.
        	getAttribute("activitiesHistory");
        
        if(Tools.isNullOrEmpty(processId)==false){
        	
        	if(activitiesHistory==null){
        		
        		activitiesHistory = 
        			HistoryVariable.getProcessHistory(processId);
        	}     
        	
            for(int i=0; i<activitiesHistory.length; i++){
            	// Each entry has its own try, so a failed lookup for one activity is logged and
            	// the loop goes on with the rest.
            	try{
                	if(activitiesHistory[i].getActivityKey()!=null) { 
                		String sActivityDefId = "";
                		
                		String sState = activitiesHistory[i].getActivityState();
                		
                		// Entries whose state equals "1000001", ignoring case, are not added to
                		// the history.
                		if(sState.compareToIgnoreCase("1000001")!=0){
                		
                		sActivityDefId = Shark.getInstance().getAdminInterface().getAdminMisc().getActivityDefinitionId(processId, activitiesHistory[i].getActivityKey());
                		
                		proces.addHistoryEntry( sActivityDefId );
                		drawImage.getAlHistoryActivities().add(sActivityDefId);
                		}
                	}
            	} 
            	catch(BaseException e){
            		log.error(e.getLocalizedMessage(), e);
            	}
            }
        }
        // Added on both paths; with no running process this is the empty string.
        proces.addActiveListEntry(sCurActivityDefId);
        drawImage.getAlCurrentActivities().add(sCurActivityDefId);
        // Draw-only callers get the raw DrawImageMap attached instead of a rendered process.
        if(!bGenerateDrawImageOnly)
        	proces.createProces();
        else 
        	proces.setDrawImage(drawImage);
        
		return proces;
    }
	
	public ActionForward execute( ActionMapping mapping, 
			ActionForm form, HttpServletRequest request, HttpServletResponse response ) 
	{
		
		String activityId = request.getParameter("activityId");
		String processId = request.getParameter("processId");
		String sSize = request.getParameter("imageSize");
		// imageSize must be an integer string; a missing or non-numeric value throws
		// NumberFormatException before anything is written.
		int iSize = (new Integer(sSize)).intValue();
		
		String sProcessDefinitionId = request.getParameter("processDefinitionId");
		String sProcessPackageId = request.getParameter("processPackageId");
		
		
		Proces proces = null;
		// A non-empty processDefinitionId takes precedence over processId and activityId.
		if(!Tools.isNullOrEmpty(sProcessDefinitionId)) {
			proces = GetProcessForDisplayByProcessDefinitionId(request, sProcessDefinitionId, sProcessPackageId, sSize, false);
		} else {
			proces = GetProcessForDisplayByProcessId(request, processId, activityId, sSize);
		}
		
		try {
		    String contentType = (String)(request.getSession().
		    		getAttribute("contentType"));

		    if (contentType == null || "".equals(contentType))
		    {
		      contentType = "image/png";
		    }
		    
		    // Clears any buffered output and headers, so only the image bytes below reach the
		    // client.
		    response.reset();
		    
			response.setContentType("image/png");
			response.addHeader("Content-Disposition", "filename=getimage.png");
			OutputStream sos = response.getOutputStream();
			// The numeric size is used here for rendering, while the string form was passed to the
			// model builder.
			ByteArrayOutputStream baos = proces.getProcesStream(iSize);
			baos.writeTo(sos);
		
		} catch(IOException e) {
			log.error(e.getLocalizedMessage(),e);
		}
		// Returning null tells Struts that the response is already written and no forward is
		// needed.
		return null;
	}

}
