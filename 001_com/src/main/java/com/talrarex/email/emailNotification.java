/*
 * Sends a mail for a workflow event described by its fields. sendNotifications picks the
 * configurations of the process's definition, falling back to the default ones, then reads the
 * recipients, their addresses and the names of the process and activity in one database
 * connection. It gets the process variables from the engine and adds the meta_ variables. Each
 * enabled configuration whose event equals type then becomes one message, its @name@ placeholders
 * filled by fill().
 */
package com.talrarex.email;

import com.talrarex.database.DBManagement;
import com.talrarex.database.notifications.NotificationConfiguration;
import com.talrarex.database.notifications.NotificationConfigurationDAO;
import com.talrarex.util.SharkFunctions;
import com.talrarex.util.Tools;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.mail.Message;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;

/**
 * An audit of the workflow engine's event (its type, the process and activity, the user and the
 * time) that tells of the event by mail: the enabled notification configurations of the process's
 * definition (or the default ones) whose event is the audit's type are sent to the users the
 * activity is assigned to (the process's creator for an event of the process), their @name@ taking
 * the process's variables and the meta_ variables of the event.
 */
public class emailNotification {

	private static Logger log = Logger.getLogger(emailNotification.class);

	private String type;
	private String processId;
	private String activityId;
	private String userName;
	/**
	 * Defaults to the moment the object is made.
	 */
	private Date time = new Date();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	/** Sends the mails of the configurations of the event; the number of mails sent. */
	public int sendNotifications() throws Exception {
		String processDefId = SharkFunctions.getProcessDefId(processId);
		List<NotificationConfiguration> configurations = NotificationConfigurationDAO.get(processDefId);
		// The default configurations are used only when the definition has none at all, not when
		// it has some that do not match the event.
		if (configurations.isEmpty()) {
			configurations = NotificationConfigurationDAO.get("default_configuration");
		}
		List<String> users = new ArrayList<String>();
		List<String> addresses = new ArrayList<String>();
		String lastActivityId;
		String processName;
		String activityName;
		try (Connection connection = DBManagement.ConnectToDB()) {
			// With no activity the event belongs to the process and goes to its creator; otherwise
			// it goes to the activity's assignees, rows without an assignee being left out.
			users.addAll(activityId == null ? list(connection, "SELECT creator FROM pm_processes WHERE process_id = ?", processId)
					: list(connection, "SELECT assignee FROM pm_activities WHERE activity_id = ? AND assignee IS NOT NULL", activityId));
			for (String user : users) {
				// Users without an address add nothing; the same address found twice is kept
				// twice.
				addresses.addAll(list(connection, "SELECT email FROM pm_users WHERE user_name = ? AND email IS NOT NULL", user));
			}
			// MAX without GROUP BY always returns exactly one row, so get(0) holds here even for a
			// process with no activities, though its value may be null.
			lastActivityId = list(connection, "SELECT MAX(activity_id) FROM pm_activities WHERE process_id = ?", processId).get(0);
			// A process id with no row in pm_processes makes get(0) throw
			// IndexOutOfBoundsException before any mail goes out.
			processName = list(connection, "SELECT name FROM pm_processes WHERE process_id = ?", processId).get(0);
			activityName = activityId == null ? "" : list(connection, "SELECT name FROM pm_activities WHERE activity_id = ?", activityId).get(0);
		}
		// A process event reads the variables through the activity with the highest id, compared
		// as the column's type orders them; the map returned is then extended with the meta_
		// entries.
		Map<String, Object> variables = SharkFunctions.getWfActivity(null, processId, activityId == null ? lastActivityId : activityId)
				.process_context(null);
		variables.put("meta_processtype", processDefId);
		variables.put("meta_processname", processName);
		variables.put("meta_activityname", activityName);
		variables.put("meta_link", Shark.getInstance().getProperties().getProperty("HTTPLink", "") + "/ShowProcessHistory.do?processId=" + processId);
		List<String> names = new ArrayList<String>();
		for (String user : users) {
			names.add(Tools.GetRealUserName(user));
		}
		variables.put("meta_users_delivered", String.join(", ", names));
		int sent = 0;
		for (NotificationConfiguration configuration : configurations) {
			// With no addresses nothing is sent and nothing counted; each matching configuration
			// sends its own message to all addresses at once.
			if (configuration.isEnabled() && configuration.getEvent() != null && configuration.getEvent().equals(type) && !addresses.isEmpty()) {
				MimeMessage message = new MimeMessage(DefaultMailSession.get());
				message.setFrom(new InternetAddress(DefaultMailSession.from(), DefaultMailSession.fromPersonal(), "UTF-8"));
				message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(String.join(",", addresses)));
				message.setSubject(fill(configuration.getSubject(), variables), "UTF-8");
				message.setText(fill(configuration.getContent(), variables), "UTF-8");
				Transport.send(message);
				sent++;
				log.info("Powiadomienie o zdarzeniu " + type + " procesu " + processId + " wyslano do: " + addresses);
			}
		}
		// The count is the number of messages handed to Transport.send, one for each matching
		// configuration.
		return sent;
	}

	/** The first column of the rows of the query with the one argument. */
	private static List<String> list(Connection connection, String sql, String argument) throws SQLException {
		// Every row adds its first column, including nulls; the statement and result set are
		// closed even when reading fails.
		List<String> values = new ArrayList<String>();
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setString(1, argument);
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					values.add(rs.getString(1));
				}
			}
		}
		return values;
	}

	private static String fill(String text, Map<String, Object> variables) {
		// A null template yields an empty text.
		String filled = text == null ? "" : text;
		for (Map.Entry<String, Object> variable : variables.entrySet()) {
			// Each @key@ is replaced with the value's text, so a null value becomes "null".
			// Example: "Process @meta_processname@" with meta_processname "Order" gives "Process
			// Order".
			filled = filled.replace("@" + variable.getKey() + "@", String.valueOf(variable.getValue()));
		}
		return filled;
	}
}
