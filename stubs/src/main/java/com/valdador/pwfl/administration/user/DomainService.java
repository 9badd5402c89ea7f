/*
 * Stand-in for the platform's service of login domains (pm_domains).
 */
package com.valdador.pwfl.administration.user;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.stereotype.Service;

import stubs.StandInDatabase;

@Service
public class DomainService {

	public List<Domain> getDomainList() {
		return StandInDatabase.jdbc().query("SELECT id, name FROM pm_domains ORDER BY id", new BeanPropertyRowMapper<>(Domain.class));
	}
}
