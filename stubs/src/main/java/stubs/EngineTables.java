/*
 * Stand-in: what the workflow engine's database has and the stand-in's lacks, its processes table
 * that the given SQL updates. The engine's processes are the view processes over pm_processes, and
 * this trigger keeps the view's updated columns in pm_processes; the view assignmentstable, whose
 * definition is its process's, keeps nothing of its own.
 */
package stubs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.h2.api.Trigger;

public class EngineTables implements Trigger {

	private final List<String> columns = new ArrayList<>();

	@Override
	public void init(Connection connection, String schema, String trigger, String table, boolean before, int type) throws SQLException {
		try (ResultSet found = connection.getMetaData().getColumns(null, schema, table, null)) {
			while (found.next()) {
				columns.add(found.getString("COLUMN_NAME"));
			}
		}
	}

	@Override
	public void fire(Connection connection, Object[] oldRow, Object[] newRow) throws SQLException {
		if (!columns.contains("process_id")) {
			return;
		}
		for (int i = 0; i < columns.size(); i++) {
			if (!columns.get(i).equals("id") && !Objects.equals(oldRow[i], newRow[i])) {
				try (PreparedStatement update = connection.prepareStatement("UPDATE pm_processes SET " + columns.get(i) + " = ? WHERE process_id = ?")) {
					update.setObject(1, newRow[i]);
					update.setObject(2, oldRow[columns.indexOf("process_id")]);
					update.executeUpdate();
				}
			}
		}
	}
}
