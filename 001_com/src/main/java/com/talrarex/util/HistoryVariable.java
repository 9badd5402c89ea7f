/*
 * Reads the activities of one process from the database and turns each row into a HistoryVariable,
 * formatting times as text. The static getProcessHistory is the only way the fields get set, since
 * the class has no setters.
 */
package com.talrarex.util;

import com.talrarex.database.DBManagement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * One activity of a process's history: its key, name, performer, start and finish times and
 * state (as the workflow engine names it).
 */
public class HistoryVariable {

	private static final Logger log = Logger.getLogger(HistoryVariable.class);

	private String activityKey;
	private String activityName;
	private String activityPerformer;
	private String activityStartTime;
	private String activityFinishTime;
	private String activityState;

	public String getActivityKey() {
		return activityKey;
	}

	public String getActivityName() {
		return activityName;
	}

	/** Who accepted the activity, else who it is assigned to; null for the engine's own. */
	public String getActivityPerformer() {
		return activityPerformer;
	}

	public String getActivityStartTime() {
		return activityStartTime;
	}

	/** Null while the activity is open. */
	public String getActivityFinishTime() {
		return activityFinishTime;
	}

	public String getActivityState() {
		return activityState;
	}

	/** The activities of the process in the order they started. */
	public static HistoryVariable[] getProcessHistory(String processId) {
		List<HistoryVariable> history = new ArrayList<HistoryVariable>();
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe, so it
		// must not be shared between requests.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Connection connection = null;
		try {
			connection = DBManagement.ConnectToDB();
			// COALESCE gives accepted_by when it is set, else assignee. The LEFT JOIN keeps
			// activities whose state has no row in pm_activity_states; their state is then null.
			// Ordering by activity_id after started gives activities with the same start time a
			// fixed order.
			PreparedStatement statement = connection.prepareStatement("SELECT a.activity_id, a.name, COALESCE(a.accepted_by, a.assignee) AS performer,"
					+ " a.started, a.last_state_time, s.name AS state FROM pm_activities a LEFT JOIN pm_activity_states s ON s.state = a.state"
					+ " WHERE a.process_id = ? ORDER BY a.started, a.activity_id");
			statement.setString(1, processId);
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				HistoryVariable activity = new HistoryVariable();
				activity.activityKey = rs.getString("activity_id");
				activity.activityName = rs.getString("name");
				activity.activityPerformer = rs.getString("performer");
				activity.activityState = rs.getString("state");
				Timestamp started = rs.getTimestamp("started");
				activity.activityStartTime = started == null ? null : format.format(started);
				Timestamp finished = rs.getTimestamp("last_state_time");
				// For an activity that is still open, last_state_time is only its latest state
				// change, so a finish time is set only when the state name begins with "closed"; a
				// null state also leaves it null.
				if (finished != null && activity.activityState != null && activity.activityState.startsWith("closed")) {
					activity.activityFinishTime = format.format(finished);
				}
				history.add(activity);
			}
			statement.close();
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
		} finally {
			DBManagement.CloseConnection(connection);
		}
		// When no rows are found or the query fails, the result is an empty array, not null.
		return history.toArray(new HistoryVariable[0]);
	}
}
