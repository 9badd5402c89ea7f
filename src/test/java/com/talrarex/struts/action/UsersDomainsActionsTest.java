/*
 * Adds login domains with checks on the form, then offers the domains on the new-user page. It
 * also attaches a group to a user, shows a user's groups and positions, and imports directory
 * users under a licence limit. Table state is read from --query output printed after the trace.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** Login domains added and offered, a user's groups and positions edited, users imported from a domain's directory, through the struts-config.xml mappings. */
class UsersDomainsActionsTest {

	@Test
	void aDomainIsAddedOnlyWithItsPasswordConfirmedAPortAndATemplateOfTheName() throws Exception {
		// The first domain is complete. The second has non-matching passwords and no server or
		// template. The third has matching passwords, but its template "firma" has no "{0}"
		// placeholder. AddingUser then lists the domains that were stored.
		String printed = Jobs.run("--sql", "examples/users-comments.sql", "--query", "SELECT name, username_template FROM pm_domains", "struts",
				"/AddDomain.do", "domainName=firma", "domainServer=localhost", "domainServerPort=389", "domainUserPassword=x", "domainConfUserPassword=x",
				"usernameTemplate={0}@firma", "--then", "/AddDomain.do", "domainName=zla", "domainServerPort=389", "domainUserPassword=x",
				"domainConfUserPassword=y", "--then", "/AddDomain.do", "domainName=zla", "domainServerPort=389", "domainUserPassword=x",
				"domainConfUserPassword=x", "usernameTemplate=firma", "--then", "/AddingUser.do");
		// The audit records the new domain's id, 1.
		assertTrue(printed.contains("auditExtraParam = domainId=1\nauditSuccess = true\n"), printed);
		// messageType is "succes" exactly as printed.
		assertTrue(printed.contains("message = Dodano_serwer_domenowy\nmessageType = succes\n"), printed);
		// The third form is echoed and then refused with an error message.
		assertTrue(printed.contains("usernameTemplate=firma}\nmessage = Wystapil_blad_podczas_dodawania_serwera_domenowego\nmessageType = error\n"), printed);
		// Only the first domain is offered and stored, with its {0}@firma template.
		assertTrue(printed.endsWith("forward: showAddingNewUser\nalDomains = [Domain{id=1, name=firma}]\nSELECT name, username_template FROM pm_domains:\n"
				+ "  {name=firma, username_template={0}@firma}\n"), printed);
	}

	@Test
	void aUserJoinsAGroupAndIsShownWithHisGroupsAndPositions() throws Exception {
		// The last EditUser adds displayTagId=userPositions, which changes its forward to
		// showNewUserPositions.
		String printed = Jobs.run("--sql", "examples/users-comments.sql", "struts", "/AddGroupToUser.do", "groupId=Ksiegowosc", "userId=admin", "--then",
				"/EditUser.do", "userId=admin", "--then", "/EditUser.do", "userId=ewa", "displayTagId=userPositions");
		// After the join, the group list shows the group with the user in m_sSpecialValue and n/a
		// for subgroups.
		assertTrue(printed.contains("forward: showNewGroupsForUser\nauditSuccess = true\ngroupInfo = [GroupInfo{id=null, m_sGroupDescription=Dział księgowości,"
				+ " m_sGroupName=Ksiegowosc, m_sSpecialValue=admin, m_sSubGroups=n/a}]\n"), printed);
		assertTrue(printed.contains("forward: showEditUser\nalDomains = []\ngroupInfo = [GroupInfo{id=null, m_sGroupDescription=Dział księgowości,"), printed);
		assertTrue(printed.contains("m_sPositionName=P71 - Kierownik,") && printed.contains("userFirstName=Adam, userGroupName=null, userLastName=Admin,"), printed);
		// For the second user, groupInfo is empty and the positions start with position 3.
		assertTrue(printed.contains("forward: showNewUserPositions\ngroupInfo = []\npositionInfo = [PositionInfo{m_sHigherPositionId=null, m_sHigherPositionName=null,"
				+ " m_sPositionId=3, m_sPositionName=P7102 - Asystent,"), printed);
	}

	@Test
	void usersOfTheDirectoryKnownAlreadyJoinTheGroupAndNoNewOneComesWithoutLicence() throws Exception {
		// A directory is loaded from LDIF next to login.sql, and the import takes every uid on
		// domain 1.
		String printed = Jobs.run("--sql", "examples/login.sql", "--ldif", "examples/login.ldif", "--query", "SELECT * FROM pm_user_groups", "--query",
				"SELECT COUNT(*) AS users FROM pm_users", "struts", "/ImportLDAPUser.do", "domainId=1", "searchFilter=(uid=*)");
		assertTrue(printed.contains("message = Licencja_systemu_nie_pozwala_na_liczbe_uzytkownikow_powyzej 0.\nmessageType = error\n"), printed);
		// The licence refuses new users, so the user count stays 2. The only group row links the
		// already known directory user to the domain users group.
		assertTrue(printed.endsWith("SELECT * FROM pm_user_groups:\n  {group_name=Uzytkownicy_domenowi, user_name=acme/jkowalski}\n"
				+ "SELECT COUNT(*) AS users FROM pm_users:\n  {users=2}\n"), printed);
	}
}
