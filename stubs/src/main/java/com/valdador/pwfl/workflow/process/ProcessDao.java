/*
 * Stand-in for the platform's data access object of processes.
 */
package com.valdador.pwfl.workflow.process;

import org.springframework.stereotype.Repository;

import stubs.StandInDao;

@Repository
public class ProcessDao extends StandInDao<ProcessEntity, Long> {

	public ProcessDao() {
		super(ProcessEntity.class);
	}
}
