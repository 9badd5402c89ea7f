package com.talrarex.util;

import com.talrarex.database.DBManagement;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * The process types that the search and administration pages offer.
 */
public class SearchProcessVariable {

	private static final Logger log = Logger.getLogger(SearchProcessVariable.class);

	/** Every process definition of the workflow, by name: its name (else its id), id and package. */
	public static List<ProcesType> SearchProcessesTypes(HttpServletRequest request) {
		List<ProcesType> types = new ArrayList<ProcesType>();
		Connection connection = null;
		try {
			connection = DBManagement.ConnectToDB();
			ResultSet rs = connection.createStatement().executeQuery("SELECT process_definition_id, package_id,"
					+ " COALESCE(name, process_definition_id) AS name FROM pm_process_definitions ORDER BY 3, 1");
			while (rs.next()) {
				ProcesType type = new ProcesType(rs.getString("name"), rs.getString("process_definition_id"));
				type.setSPackageId(rs.getString("package_id"));
				types.add(type);
			}
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
		} finally {
			DBManagement.CloseConnection(connection);
		}
		return types;
	}
}
