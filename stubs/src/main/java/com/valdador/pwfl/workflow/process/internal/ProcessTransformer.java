/*
 * Stand-in for the platform's transformer of an index query's rows (index values and the process)
 * into the processes.
 */
package com.valdador.pwfl.workflow.process.internal;

import com.valdador.pwfl.workflow.process.ProcessEntity;
import com.valdador.pwfl.workflow.process.ProcessIndex;

import java.util.List;

import org.hibernate.transform.ResultTransformer;

public class ProcessTransformer implements ResultTransformer {

	private static final long serialVersionUID = 1L;

	public ProcessTransformer(List<ProcessIndex> indexes, String processDefId) {
	}

	@Override
	public Object transformTuple(Object[] tuple, String[] aliases) {
		for (Object value : tuple) {
			if (value instanceof ProcessEntity) {
				return value;
			}
		}
		throw new IllegalStateException("A row without its process");
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List transformList(List collection) {
		return collection;
	}
}
