/*
 * Stand-in for the platform's service of files attached to activities.
 */
package com.valdador.pwfl.workflow.activity;

import stubs.StandInDatabase;

public class ActivityDocumentService {

	public ActivityDocument get(Long id, String[] joins) {
		return StandInDatabase.inSession(session -> session.get(ActivityDocument.class, id));
	}
}
