/*
 * Stand-in for the platform's properties that users are searched by: the user's own, or those of
 * his groups, positions, their units and roles (the stand-in's condition on User, the comparison
 * in place of %s).
 */
package com.valdador.pwfl.administration.user.search;

public enum UserPropertyFilter {
	USERNAME("userName %s"), FIRSTNAME("firstName %s"), LASTNAME("lastName %s"),
	GROUP_NAME("userName in (select u.userName from User u join u.groups g where g.name %s)"),
	POSITION_NAME("userName in (select p.user.userName from Position p where p.name %s)"),
	POSITION_SYMBOL("userName in (select p.user.userName from Position p where p.symbol %s)"),
	ORGANIZATIONALUNIT_NAME("userName in (select p.user.userName from Position p where p.organizationalUnit.name %s)"),
	ORGANIZATIONALUNIT_SYMBOL("userName in (select p.user.userName from Position p where p.organizationalUnit.symbol %s)"),
	ROLEID("userName in (select p.user.userName from Position p join p.roles r where r.roleId %s)");

	private final String hql;

	UserPropertyFilter(String hql) {
		this.hql = hql;
	}

	String hql(String comparison) {
		return String.format(hql, comparison);
	}
}
