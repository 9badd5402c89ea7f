/*
 * Stand-in for the transitions of a process definition (pm_transitions), in the order of their ids.
 */
package org.enhydra.shark.xpdl.elements;

import java.util.List;

public class Transitions {

	private final List<Transition> transitions;

	Transitions(List<Transition> transitions) {
		this.transitions = transitions;
	}

	public int size() {
		return transitions.size();
	}

	public Object get(int index) {
		return transitions.get(index);
	}
}
