/*
 * Stand-in for the platform's sequence service: named sequences kept in pm_sequences. As with SQL
 * sequences, the first next value of a sequence is its start value; a sequence that does not exist
 * is created (start 1, increment 1) by its first next value.
 */
package com.valdador.pwfl.database.sequence;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

import stubs.StandInDatabase;

public class SequenceService {

	public boolean sequenceExist(String name) {
		return !values(name).isEmpty();
	}

	public void createSequence(String name, long start, long increment) {
		StandInDatabase.jdbc().update("INSERT INTO pm_sequences (name, current_value, increment) VALUES (?, ?, ?)",
				name, start - increment, increment);
	}

	public synchronized long getNextSequenceValue(String name) {
		JdbcTemplate jdbc = StandInDatabase.jdbc();
		if (!sequenceExist(name)) {
			createSequence(name, 1, 1);
		}
		jdbc.update("UPDATE pm_sequences SET current_value = current_value + increment WHERE name = ?", name);
		return getCurrentSequenceValue(name);
	}

	public long getCurrentSequenceValue(String name) {
		List<Long> values = values(name);
		if (values.isEmpty()) {
			throw new IllegalArgumentException("No sequence " + name);
		}
		return values.get(0);
	}

	public void deleteSequence(String name) {
		StandInDatabase.jdbc().update("DELETE FROM pm_sequences WHERE name = ?", name);
	}

	private List<Long> values(String name) {
		return StandInDatabase.jdbc().queryForList("SELECT current_value FROM pm_sequences WHERE name = ?", Long.class, name);
	}
}
