/*
 * Stand-in: what the platform's database has and the stand-in's lacks, an index table that the
 * given SQL updates. Each document class N is the view pm_idx000N (StandInDatabase), and this
 * trigger keeps the view's updated columns idx000I (the value of index I) in pm_file_indexes.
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
public class IndexTables implements Trigger {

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
		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i).startsWith("idx000") && !Objects.equals(oldRow[i], newRow[i])) {
				try (PreparedStatement merge = connection.prepareStatement(
						"MERGE INTO pm_file_indexes (file_id, index_id, index_value) KEY (file_id, index_id) VALUES (?, ?, ?)")) {
					merge.setObject(1, oldRow[columns.indexOf("fileid")]);
					merge.setLong(2, Long.parseLong(columns.get(i).substring(6)));
					merge.setObject(3, newRow[i]);
					merge.executeUpdate();
				}
			}
		}
	}
}
