/*
 * Stand-in for the platform's data access object of processes.
 */
package com.valdador.pwfl.workflow.process;

import com.valdador.pwfl.support.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class ProcessDao extends BaseDao<ProcessEntity, Long> {

	public ProcessDao() {
		super(ProcessEntity.class);
	}
}
