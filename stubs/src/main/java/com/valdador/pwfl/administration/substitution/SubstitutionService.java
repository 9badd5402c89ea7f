/*
 * Stand-in for the platform's substitutions: who stands in for a user today (pm_substitutions),
 * for all processes or one process and role.
 */
package com.valdador.pwfl.administration.substitution;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.util.ServiceFactory;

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

	/** The substitutions in which the user stands in or is stood in for. */
	public List<Substitution> getSubstitutions(String userName) {
		return StandInDatabase.jdbc().query("SELECT user_name, substitute, COALESCE(date_from, DATE '1970-01-01') AS date_from,"
				+ " DATEADD(DAY, 1, COALESCE(date_to, DATE '9999-12-30')) AS date_to FROM pm_substitutions WHERE ? IN (user_name, substitute)"
				+ " ORDER BY date_from, user_name", (rs, i) -> {
					Substitution substitution = new Substitution();
					substitution.setSubstituted(ServiceFactory.getUserService().getUser(rs.getString("user_name")));
					substitution.setSubstitute(ServiceFactory.getUserService().getUser(rs.getString("substitute")));
					substitution.setStartDate(new LocalDateTime(rs.getTimestamp("date_from").getTime()));
					substitution.setFinishDate(new LocalDateTime(rs.getTimestamp("date_to").getTime()));
					return substitution;
				}, userName);
	}
}
