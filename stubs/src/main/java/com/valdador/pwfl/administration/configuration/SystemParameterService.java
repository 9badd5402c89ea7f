/*
 * Stand-in for the platform's system parameter service: parameters kept in pm_system_parameters.
 */
package com.valdador.pwfl.administration.configuration;

import java.util.List;

import stubs.StandInDatabase;

public class SystemParameterService {

	public void create(SystemParameter parameter) {
		StandInDatabase.jdbc().update("INSERT INTO pm_system_parameters (name, category, type, param_value) VALUES (?, ?, ?, ?)",
				parameter.getKey(), parameter.getCategory().getName(), parameter.getType().name(), parameter.getValueString());
	}

	/** The parameter, or null when there is none of that name. */
	public SystemParameter getParameter(String key) {
		List<SystemParameter> found = StandInDatabase.jdbc().query(
				"SELECT name, category, type, param_value FROM pm_system_parameters WHERE name = ?", (rs, i) -> {
					SystemParameter parameter = new SystemParameter(new Category(rs.getString("category")),
							ParameterType.valueOf(rs.getString("type")), rs.getString("name"));
					parameter.setValueString(rs.getString("param_value"));
					return parameter;
				}, key);
		return found.isEmpty() ? null : found.get(0);
	}

	public void delete(String key) {
		StandInDatabase.jdbc().update("DELETE FROM pm_system_parameters WHERE name = ?", key);
	}
}
