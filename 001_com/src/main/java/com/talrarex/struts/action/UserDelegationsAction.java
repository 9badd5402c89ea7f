package com.talrarex.struts.action;

import com.valdador.pwfl.administration.substitution.Substitution;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.List;

import org.apache.struts.action.Action;

/**
 * The delegations (substitutions) that the delegation pages list.
 */
public class UserDelegationsAction extends Action {

	/**
	 * The substitutions of the user (every one in admin mode), by start; a limit above 0 gives the
	 * page from start. The sort is the order of the start dates whatever is given.
	 */
	public static List<Substitution> findSubstitutions(String userName, boolean adminMode, String sort, int start, int limit) {
		List<Substitution> substitutions = ServiceFactory.getSubstitutionService().getSubstitutions(adminMode ? null : userName);
		return limit > 0 ? substitutions.subList(Math.min(start, substitutions.size()), Math.min(start + limit, substitutions.size()))
				: substitutions;
	}
}
