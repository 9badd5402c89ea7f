/*
 * Stand-in for the platform's data chooser of users. Custom keys: roles (PACKAGE:DEFINITION:ROLE,
 * ';' between roles; users holding any of them), ouSymbols (units, ';' between them: users holding a
 * position there with one of the roles), filterBy (fields that contain the typed text, ignoring
 * case; ';' between them), sortBy (FIELD:asc|desc; else the order asked for, else by userName). Rows carry userName, firstName,
 * lastName, fullName, reverseName ("last first") and email.
 */
package com.valdador.cuf.form.datachooser;

import com.talrarex.util.form.datachooser.DataChooser;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.StandInDatabase;

public class UserChooser implements DataChooser {

	private int size;

	@Override
	public List<Map<String, String>> getDataChooserResult(int startItem, int limit, String orderProperty, String order,
			Map<String, String> criteria, Map<String, String> customKeys) {
		UserFinder users = new UserFinder();
		Set<User> found = new LinkedHashSet<>();
		String roles = customKeys.get("roles");
		if (roles == null) {
			found.addAll(users.getAll());
		} else {
			for (String role : roles.split(";")) {
				String[] id = role.split(":");
				StandInDatabase.jdbc().queryForList("SELECT id FROM pm_roles WHERE package_id = ? AND process_definition_id = ? AND role_id = ?",
						Long.class, id[0], id[1], id[2]).forEach(roleId -> found.addAll(users.findByRoleId(roleId)));
			}
		}
		if (customKeys.get("ouSymbols") != null) {
			List<String> inUnits = StandInDatabase.jdbc().queryForList("SELECT p.user_name FROM pm_positions p JOIN pm_organizational_units o"
					+ " ON o.id = p.unit_id JOIN pm_position_roles pr ON pr.position_id = p.id JOIN pm_roles r ON r.id = pr.role_id"
					+ " WHERE o.symbol = ANY(?) AND (? IS NULL OR r.package_id || ':' || r.process_definition_id || ':' || r.role_id = ANY(?))",
					String.class, customKeys.get("ouSymbols").split(";"), roles, roles == null ? new String[0] : roles.split(";"));
			found.removeIf(user -> !inUnits.contains(user.getUserName()));
		}
		String text = criteria.getOrDefault("GetDataChooserContentServlet_parameter_query", "").toLowerCase();
		String[] filterBy = customKeys.getOrDefault("filterBy", "userName").split(";");
		List<Map<String, String>> rows = new ArrayList<>();
		for (User user : found) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("userName", user.getUserName());
			row.put("firstName", user.getFirstName());
			row.put("lastName", user.getLastName());
			row.put("fullName", user.getFullName());
			row.put("reverseName", user.getLastName() + " " + user.getFirstName());
			row.put("email", user.getEmail());
			for (String field : filterBy) {
				if (row.get(field) != null && row.get(field).toLowerCase().contains(text)) {
					rows.add(row);
					break;
				}
			}
		}
		String[] sortBy = customKeys.getOrDefault("sortBy", orderProperty == null ? "userName:asc" : orderProperty + ":" + order).split(":");
		Comparator<Map<String, String>> comparator = Comparator.comparing(row -> String.valueOf(row.get(sortBy[0])));
		rows.sort(sortBy.length > 1 && sortBy[1].equalsIgnoreCase("desc") ? comparator.reversed() : comparator);
		size = rows.size();
		return new ArrayList<>(rows.subList(Math.min(startItem, size), Math.min(startItem + limit, size)));
	}

	@Override
	public int getDataChooserResultSize(Map<String, String> criteria, Map<String, String> customKeys) {
		return size;
	}
}
