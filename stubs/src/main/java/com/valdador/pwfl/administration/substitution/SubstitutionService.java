/*
 * Stand-in for the platform's substitutions: who stands in for a user today (pm_substitutions),
 * for all processes or one process and role; the substitutions of a user, deleting one.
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

	public void createSubstitution(Substitution substitution) {
		StandInDatabase.jdbc().update(
				"INSERT INTO pm_substitutions (user_name, substitute, date_from, date_to, process_definition_id, role_id) VALUES (?, ?, ?, ?, ?, ?)",
				substitution.getSubstituted().getUserName(), substitution.getSubstitute().getUserName(),
				new java.sql.Date(substitution.getStartDate().toDate().getTime()), new java.sql.Date(substitution.getFinishDate().toDate().getTime()),
				substitution.getProcessDefId(), substitution.getRole() == null ? null : substitution.getRole().getId());
	}

	/** The substitutions where the user is substituted or substitutes (all of them for null), by start. */
	public List<Substitution> getSubstitutions(String userName) {
		return StandInDatabase.jdbc().query("SELECT * FROM pm_substitutions WHERE CAST(? AS VARCHAR) IS NULL OR user_name = ? OR substitute = ?"
				+ " ORDER BY date_from, id", (rs, i) -> {
					Substitution substitution = new Substitution();
					substitution.setId(rs.getLong("id"));
					substitution.setProcessDefId(rs.getString("process_definition_id"));
					substitution.setSubstituted(ServiceFactory.getUserService().getUser(rs.getString("user_name")));
					substitution.setSubstitute(ServiceFactory.getUserService().getUser(rs.getString("substitute")));
					substitution.setStartDate(time(rs.getDate("date_from")));
					substitution.setFinishDate(time(rs.getDate("date_to")));
					return substitution;
				}, userName, userName, userName);
	}

	public void deleteSubstitution(Long id) {
		StandInDatabase.jdbc().update("DELETE FROM pm_substitutions WHERE id = ?", id);
	}

	private static LocalDateTime time(Date date) {
		return date == null ? null : new LocalDateTime(date.getTime());
	}
}
