/*
 * Stand-in: the platform's process service (the contract is ProcessService). The workflow engine is not rebuilt: a process is a
 * row of pm_processes, its variables are rows of pm_variables (stubs.Variables), and a started
 * process has one open activity, its first. A process's context also names the process (ProcessId,
 * and ProccessId as the platform spells it) and its last activity (ActivityId).
 */
package stubs;

import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityType;
import com.valdador.pwfl.workflow.assignment.WfParticipant;
import com.valdador.pwfl.workflow.process.IndexType;
import com.valdador.pwfl.workflow.process.Process;
import com.valdador.pwfl.workflow.process.ProcessDefinition;
import com.valdador.pwfl.workflow.process.ProcessIndex;
import com.valdador.pwfl.workflow.process.ProcessService;
import com.valdador.pwfl.workflow.process.util.ProcessBuilderDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

public class StandInProcessService implements ProcessService {

	/** The process, or null; the joins are the platform's fetch hints, all kept here. */
	@Override
	public Process getProcess(String processId, String... joins) {
		return StandInDatabase.inSession(session -> session.get(Process.class, processId));
	}

	@Override
	public Map<String, Object> getProcessContext(String processId) {
		Map<String, Object> context = Variables.read(processId, "");
		Activity last = FinderFactory.getActivityFinder().findLastActivity(processId);
		context.put("ProcessId", processId);
		context.put("ProccessId", processId);
		context.put("ActivityId", last == null ? null : last.getActivityId());
		return context;
	}

	@Override
	public void setProcessContext(String processId, Map<String, Object> context) {
		Map<String, Object> variables = new LinkedHashMap<>(context);
		variables.keySet().removeAll(Arrays.asList("ProcessId", "ProccessId", "ActivityId"));
		Variables.write(processId, "", variables);
	}

	/** The definition, or null. */
	@Override
	public ProcessDefinition getProcessDefinition(String processDefinitionId) {
		return StandInDatabase.inSession(session -> session.get(ProcessDefinition.class, processDefinitionId));
	}

	/** The activities of the definition (pm_activity_types), by id. */
	@Override
	public List<ActivityType> getActivityTypes(String processDefinitionId) {
		return StandInDatabase.jdbc().query("SELECT activity_definition_id AS activity_def_id, name FROM pm_activity_types"
				+ " WHERE process_definition_id = ? ORDER BY activity_definition_id", new BeanPropertyRowMapper<>(ActivityType.class), processDefinitionId);
	}

	/**
	 * Creates a process of a definition of pm_process_definitions with its variables, and its first
	 * activity when it starts at once; the new process's id (definition id/number).
	 */
	@Override
	public String createProcess(ProcessBuilderDefinition definition) {
		List<String> names = StandInDatabase.jdbc().queryForList(
				"SELECT name FROM pm_process_definitions WHERE process_definition_id = ? AND COALESCE(package_id, '') = COALESCE(?, '')",
				String.class, definition.getProcessDefId(), definition.getPackageId());
		if (names.isEmpty()) {
			throw new IllegalArgumentException("No process definition " + definition.getProcessDefId() + " in package " + definition.getPackageId());
		}
		String processId = definition.getProcessDefId() + "/" + ServiceFactory.getSequenceService().getNextSequenceValue("pm_processes");
		StandInDatabase.jdbc().update("INSERT INTO pm_processes (process_id, process_definition_id, name, creator) VALUES (?, ?, ?, ?)",
				processId, definition.getProcessDefId(), names.get(0), definition.getCreator());
		setProcessContext(processId, definition.getVariables());
		if (definition.isAutoStart()) {
			startProcess(processId);
		}
		return processId;
	}

	/** The indexes of the definition: the columns of its index table (pm_idx_ and its id), but id and processid. */
	@Override
	public List<ProcessIndex> getProcessIndexes(String processDefId) {
		List<ProcessIndex> indexes = new ArrayList<>();
		StandInDatabase.jdbc().query("SELECT column_name, data_type FROM information_schema.columns WHERE table_name = ?"
				+ " AND column_name NOT IN ('id', 'processid') ORDER BY ordinal_position", rs -> {
					indexes.add(new ProcessIndex(rs.getString(1), indexType(rs.getString(2).toUpperCase())));
				}, "pm_idx_" + processDefId.toLowerCase());
		return indexes;
	}

	private static IndexType indexType(String sqlType) {
		if (sqlType.contains("CHAR")) {
			return IndexType.STRING;
		} else if (sqlType.startsWith("DATE") || sqlType.startsWith("TIME")) {
			return IndexType.DATE;
		} else if (sqlType.equals("BOOLEAN")) {
			return IndexType.BOOLEAN;
		} else if (sqlType.contains("INT")) {
			return IndexType.INTEGER;
		}
		return IndexType.DOUBLE;
	}

	/** Starts the process that was created without starting: it gets its first activity. */
	@Override
	public void startProcess(String processId) {
		if (getProcess(processId) == null || StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_activities WHERE process_id = ?",
				Integer.class, processId) > 0) {
			throw new IllegalStateException("No process " + processId + " waiting to start");
		}
		StandInDatabase.jdbc().update("INSERT INTO pm_activities (activity_id, process_id, activity_definition_id) VALUES (?, ?, ?)",
				processId + "/1", processId, "start");
	}

	/** Deletes the processes with their activities, variables and attached documents (the documents stay in the archive). */
	@Override
	public void deleteProcesses(List<String> processIds) {
		for (String processId : processIds) {
			for (String table : new String[] { "pm_variables", "pm_activity_documents", "pm_activities", "pm_processes" }) {
				StandInDatabase.jdbc().update("DELETE FROM " + table + " WHERE process_id = ?", processId);
			}
		}
	}

	/** The participants (roles) of the process definition, by id. */
	@Override
	public List<WfParticipant> getParticipantsFromProcess(String processDefinitionId) {
		return StandInDatabase.jdbc().query("SELECT role_id, package_id, process_definition_id FROM pm_roles WHERE process_definition_id = ?"
				+ " ORDER BY role_id", (rs, i) -> new WfParticipant(rs.getString(1), rs.getString(2), rs.getString(3)), processDefinitionId);
	}
}
