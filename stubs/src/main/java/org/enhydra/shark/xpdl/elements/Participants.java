/*
 * Stand-in for the participants of a process definition, or of a package (pm_participants).
 */
package org.enhydra.shark.xpdl.elements;

import java.util.List;

import stubs.StandInDatabase;

public class Participants {

	private final List<Participant> participants;

	/** Those of the package's process definition, or of the package itself when it is null. */
	Participants(String packageId, String processDefinitionId) {
		participants = StandInDatabase.jdbc().query("SELECT participant_id FROM pm_participants WHERE package_id = ?"
				+ " AND COALESCE(process_definition_id, '') = ? ORDER BY participant_id", (rs, i) -> new Participant(rs.getString(1)),
				packageId, processDefinitionId == null ? "" : processDefinitionId);
	}

	public int size() {
		return participants.size();
	}

	/** The participant of that id, or null. */
	public Participant getParticipant(String id) {
		return participants.stream().filter(p -> p.getId().equals(id)).findFirst().orElse(null);
	}
}
