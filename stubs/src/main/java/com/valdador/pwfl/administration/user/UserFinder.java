/*
 * Stand-in for the platform's user finder: users of pm_users, found through their groups and
 * positions. The joins named are fetched anyway (eagerly).
 */
package com.valdador.pwfl.administration.user;

import com.valdador.pwfl.administration.user.exception.GroupNotFoundException;

import java.util.List;

import stubs.Entities;

public class UserFinder {

	/** The user, or null. */
	public User findByUserName(String userName, String... joins) {
		return Entities.first("from User where userName = ?1", userName);
	}

	/** The user (only an active one when onlyActive), or null. */
	public User findByUserName(String userName, boolean onlyActive, String[] joins) {
		User user = findByUserName(userName);
		return user != null && (user.isActive() || !onlyActive) ? user : null;
	}

	public List<User> findByGroup(String groupName) throws GroupNotFoundException {
		if (Entities.first("from UserGroup where name = ?1", groupName) == null) {
			throw new GroupNotFoundException(groupName);
		}
		return Entities.list("select u from User u join u.groups g where g.name = ?1 order by u.id", groupName);
	}

	/** Users holding a position in one of the units. */
	public List<User> findByOUs(List<String> unitSymbols) {
		return Entities.list("select distinct p.user from Position p where p.organizationalUnit.symbol in ?1", unitSymbols);
	}

	public List<User> findByOU(String unitSymbol) {
		return findByOUs(List.of(unitSymbol));
	}

	/** Users holding a position with the role (by its id). */
	public List<User> findByRoleId(Long roleId) {
		return Entities.list("select distinct p.user from Position p join p.roles r where r.id = ?1", roleId);
	}

	public List<User> getAll() {
		return Entities.list("from User order by id");
	}
}
