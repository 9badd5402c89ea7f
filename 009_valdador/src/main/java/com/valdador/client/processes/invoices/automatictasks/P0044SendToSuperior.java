/*
 * Handles an overdue "Account assignment/Approval" task by redirecting it to the superior of the
 * user currently named in reference_no_username. The user is loaded with its positions, and each
 * position is reloaded by symbol to reach the user holding its higher position. When a superior is
 * found, reference_no_username and reference_no in the process context are replaced with the
 * superior's data. A comment authored by admin is recorded in both cases, stating whether the
 * redirect happened, and the context is saved at the end.
 */
package com.valdador.client.processes.invoices.automatictasks;

import com.talrarex.util.Tools;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class P0044SendToSuperior  {
	public static Logger log = Logger.getLogger(P0044SendToSuperior.class);

	public static void execute(AppParameter trans, AppParameter processId,
			AppParameter activityId) {
		log.trace("*************** faktury.P0044SendToSuperior ********");
	
		//Get process id
		String sProcessId = ((String)processId.the_value);
		String sActivityId = ((String)activityId.the_value);
		
		//Get process context
		Map<String, Object> processContext = ServiceFactory.getProcessService().getProcessContext(sProcessId);
		String username = (String) processContext.get("reference_no_username");
		// The real name is only used in the comment text; the username itself drives the lookups
		// below.
		String userData = Tools.GetRealUserName(username);
		String superiorUsername = null;
		User superior = null;
				
		// Pobierz użytkownika po nazwie logowania
		 User user = FinderFactory.getUserFinder().findByUserName(username, new String[] {"positions"});
		
		// Pobierz stanowiska użytkownika i znajdź przełożonego
		Set<Position> userPositions = user.getPositions();
		if (userPositions.size() > 0) {
			// With several positions, each one whose higher position is held by a user overwrites
			// superior. The last match in the set's iteration order wins.
			for (Position user_position : userPositions) {
				// The position is reloaded with its higher position and that position's user
				// fetched, so both can be read in the check below.
				Position position = FinderFactory.getPositionFinder().findBySymbol(user_position.getSymbol(), new String[] { "higherPosition", "user" });
				if (position.getHigherPosition() != null && position.getHigherPosition().getUser() != null) {
					 superior = position.getHigherPosition().getUser();
					superiorUsername = superior.getUserName();
				} else {
					log.debug("Brak stanowiska nadrz\u0119dnego dla stanowiska o ID ".concat(position.getSymbol()));
				}
			}
		} else {
			log.debug("Brak stanowisk dla u\u017cytkownika ".concat(username));
		}
		Date dDate = new Date();
		 // One timestamp is taken up front and used as the final timestamp on whichever comment is
		 // created.
		 Long lTime = dDate.getTime();
		 // With no superior found, the context keeps the original user and only the explanatory
		 // comment is written.
		 if (superior != null) {
		 	processContext.put("reference_no_username", superiorUsername);
			processContext.put("reference_no", superior.getNumber());
		 	 String sComment = "Task \"Account assignment/Approval\" was not finished within deadline by ".concat(userData).concat(" and was redirected to superior: ").concat(superiorUsername);
		 	 Comment comment = new Comment();
		 	comment.setActivityId(sActivityId);
		 	comment.setProcessId(sProcessId);
			comment.setTimestamp(new Date().getTime());
			// Both comments are recorded under the admin user id, because no person performs this
			// automatic step.
			comment.setUserId("admin");
			comment.setTimestamp(lTime);
			comment.setComment(sComment);
			ServiceFactory.getCommentService().createComment(comment);
		 } else {
			 String sComment = "Task \"Account assignment/Approval\" was not finished within deadline by ".concat(userData).concat(" but was not redirected to superior, becouse superior is not defined in system");
			 Comment comment = new Comment();
			 comment.setActivityId(sActivityId);
			 comment.setProcessId(sProcessId);
			 comment.setTimestamp(new Date().getTime());
			 comment.setUserId("admin");
			 comment.setTimestamp(lTime);
			 comment.setComment(sComment);
			 ServiceFactory.getCommentService().createComment(comment);
		 }
		//Set process context
		ServiceFactory.getProcessService().setProcessContext(sProcessId, processContext);
		
		log.trace("*************** faktury.P0044SendToSuperior finished ********");
	}
	
}
