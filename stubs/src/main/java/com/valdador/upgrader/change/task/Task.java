/*
 * Stand-in for the platform upgrader's task: one change that the upgrader runs, and can roll back.
 */
package com.valdador.upgrader.change.task;

public interface Task {

	void run();

	void rollback();
}
