/*
 * Answers two GET queries about active substitutions, both loaded through the substitution service
 * and filtered to entries whose start and finish bracket the current time. One endpoint says
 * whether a user currently substitutes for another; the other lists, as a semicolon-terminated
 * string, the users the given user currently stands in for. Any exception is logged and turned
 * into false or an empty string.
 */
package com.valdador.pwfl.client.servlets;

import com.valdador.pwfl.administration.substitution.Substitution;
import com.valdador.pwfl.administration.substitution.SubstitutionService;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.List;

import org.apache.log4j.Logger;
import org.joda.time.LocalDateTime;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/substitutions")
public class GetSubstitutionsServlet {

	public static Logger log = Logger.getLogger(GetSubstitutionsServlet.class);

	@RequestMapping(value = "/isusersubstitution", method = RequestMethod.GET)
	@ResponseBody
	public boolean isSubstitution(@RequestParam String userName, @RequestParam String subName) {
		try {
			boolean isSubstitute = false;
			SubstitutionService ss = ServiceFactory.getSubstitutionService();
			// Substitutions are loaded by subName; a match needs the substitute's user name to
			// equal userName and the current time to lie strictly between start and finish, so a
			// time equal to either bound does not count.
			List<Substitution> substitutions = ss.getSubstitutions(subName);
			for (Substitution sub : substitutions) {
				LocalDateTime currentTime = LocalDateTime.now();
				LocalDateTime finishDate = sub.getFinishDate();
				LocalDateTime startDate = sub.getStartDate();
				if (sub.getSubstitute().getUserName().equals(userName) && currentTime.isAfter(startDate)
						&& currentTime.isBefore(finishDate)) {
					isSubstitute = true;
				}
			}
			return isSubstitute;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return false;
		}
	}
	
	@RequestMapping(value = "/getsubstitutions", method = RequestMethod.GET)
	@ResponseBody
	public String getSubstitutions(@RequestParam String userName) {
		try {
			
			SubstitutionService ss = ServiceFactory.getSubstitutionService();
			List<Substitution> substitutions = ss.getSubstitutions(userName);
			StringBuffer sb = new StringBuffer("");
			for (Substitution sub : substitutions) {
				LocalDateTime currentTime = LocalDateTime.now();
				LocalDateTime finishDate = sub.getFinishDate();
				LocalDateTime startDate = sub.getStartDate();
				if (currentTime.isAfter(startDate) && currentTime.isBefore(finishDate)
						&& sub.getSubstitute().getUserName().equals(userName)) {
					// Each match appends the substituted user's name plus a separator, so two
					// matches give "u1;u2;" with a trailing semicolon, and no match gives "".
					sb.append(sub.getSubstituted().getUserName());
					sb.append(";");
				}
			}
			return sb.toString();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return "";
		}
	}

}
