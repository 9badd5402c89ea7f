/*
 * Stand-in for the platform's role finder: roles through the positions that hold them.
 */
package com.valdador.pwfl.administration.structure;

import java.util.List;

import stubs.Entities;

public class RoleFinder {

	public List<Role> findByUserName(String userName) {
		return Entities.list("select distinct r from Position p join p.roles r where p.user.userName = ?1", userName);
	}

	public List<Role> findByPosition(Long positionId) {
		return Entities.list("select r from Position p join p.roles r where p.id = ?1", positionId);
	}
}
