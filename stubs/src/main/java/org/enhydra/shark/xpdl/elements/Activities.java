/*
 * Stand-in for the activities of a process definition (pm_activity_types), in the order of their ids.
 */
package org.enhydra.shark.xpdl.elements;

import java.util.List;

public class Activities {

	private final List<Activity> activities;

	Activities(List<Activity> activities) {
		this.activities = activities;
	}

	public int size() {
		return activities.size();
	}

	public Object get(int index) {
		return activities.get(index);
	}
}
