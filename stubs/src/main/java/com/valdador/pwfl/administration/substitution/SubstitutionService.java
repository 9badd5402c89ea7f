/*
 * Stand-in for the platform's substitutions: who stands in for a user today (pm_substitutions), the
 * substitutions of a user, deleting one.
 */
package com.valdador.pwfl.administration.substitution;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.util.ServiceFactory;

import java.sql.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.joda.time.LocalDateTime;

import stubs.StandInDatabase;

public class SubstitutionService {

	public List<User> getSubstituteUsers(String userName) {
		return StandInDatabase.jdbc().queryForList("SELECT substitute FROM pm_substitutions WHERE user_name = ?"
				+ " AND COALESCE(date_from, CURRENT_DATE) <= CURRENT_DATE AND COALESCE(date_to, CURRENT_DATE) >= CURRENT_DATE"
				+ " ORDER BY substitute", String.class, userName).stream()
				.map(ServiceFactory.getUserService()::getUser).filter(Objects::nonNull).collect(Collectors.toList());
	}

	/** The substitutions where the user is substituted or substitutes (all of them for null), by start. */
	public List<Substitution> getSubstitutions(String userName) {
		return StandInDatabase.jdbc().query("SELECT * FROM pm_substitutions WHERE CAST(? AS VARCHAR) IS NULL OR user_name = ? OR substitute = ?"
				+ " ORDER BY date_from, id", (rs, i) -> new Substitution(rs.getLong("id"), ServiceFactory.getUserService().getUser(rs.getString("user_name")),
						ServiceFactory.getUserService().getUser(rs.getString("substitute")), time(rs.getDate("date_from")), time(rs.getDate("date_to"))),
				userName, userName, userName);
	}

	public void deleteSubstitution(Long id) {
		StandInDatabase.jdbc().update("DELETE FROM pm_substitutions WHERE id = ?", id);
	}

	private static LocalDateTime time(Date date) {
		return date == null ? null : new LocalDateTime(date.getTime());
	}
}
