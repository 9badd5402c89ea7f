/*
 * Lists and searches positions, then searches users by role, unit and first name, all on
 * examples/users-comments.sql. The checks read the printed positionsInfo or usersList together
 * with the paging attributes. iMaxPageSize equals the number of rows found: 3 for the full
 * position list, 1 for the position search.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The positions listed and searched, and the users with their groups, positions, units and roles searched, through the struts-config.xml mappings. */
class PositionsMappingsActionsTest {

	@Test
	void positionsAreListedSortedAndPagedAndFoundByAllCriteriaGiven() throws Exception {
		// The d-148477 parameters are used as they stand: -o and -s on the first listing, -p=2 on
		// the second. The expected first listing starts with positions 3, 2 and then 1.
		String printed = Jobs.run("--sql", "examples/users-comments.sql", "struts", "/Positions.do", "d-148477-o=1", "d-148477-s=2", "--then",
				"/Positions.do", "d-148477-p=2", "--then", "/SearchPosition.do", "searchPositionName=K*", "searchPositionRoleId=1");
		assertTrue(printed.contains("positionsInfo = [PositionInfo{m_sHigherPositionId=2, m_sHigherPositionName=P7101 - Księgowa, m_sPositionId=3,"
				+ " m_sPositionName=Asystent, m_sPositionSymbol=P7102, m_sPositionUserName=ewa}, PositionInfo{m_sHigherPositionId=null,"
				+ " m_sHigherPositionName=null, m_sPositionId=2, m_sPositionName=Księgowa, m_sPositionSymbol=P7101, m_sPositionUserName=admin},"
				+ " PositionInfo{m_sHigherPositionId=null, m_sHigherPositionName=null, m_sPositionId=1,"), printed);
		// Three positions fit on one page of 25, so asking for page 2 prints an empty
		// positionsInfo.
		assertTrue(printed.contains("iMaxPageSize = 3\niPageSize = 25\npositionsInfo = []\n"), printed);
		// K* alone would match both Kierownik (position 1) and Księgowa. Role 1 belongs only to
		// Księgowa, so the search finds a single position.
		assertTrue(printed.contains("forward: showNewPositions\nauditSuccess = true\niMaxPageSize = 1\niPageSize = 25\npositionsInfo = [PositionInfo{"
				+ "m_sHigherPositionId=null, m_sHigherPositionName=null, m_sPositionId=2, m_sPositionName=Księgowa, m_sPositionSymbol=P7101,"
				+ " m_sPositionUserName=admin}]\n"), printed);
	}

	@Test
	void usersAreFoundByTheirPositionsUnitsAndRoles() throws Exception {
		// The first MapsAdmin finds 2 users. SearchMapping narrows by role and unit. The second
		// MapsAdmin with action=filter forwards to showMapAdmTable.
		String printed = Jobs.run("--sql", "examples/users-comments.sql", "struts", "/MapsAdmin.do", "--then", "/SearchMapping.do", "role=ksiegowa",
				"organizationalUnit=Finanse", "--then", "/MapsAdmin.do", "action=filter", "firstname=E*");
		assertTrue(printed.contains("forward: showMapAdm\niMaxPageSize = 2\n"), printed);
		assertTrue(printed.contains("forward: showMapAdmTable\naction = filter\niMaxPageSize = 1\n"), printed);
		// Unit lists and position lists run in parallel, one entry per position held. The unit
		// therefore repeats, Finanse twice, for the two positions in the same unit.
		assertTrue(printed.contains("usersList = [UserDto{firstName=Adam, groupsName=[], lastName=Admin, organizationalUnitsName=[Finanse, Finanse],"
				+ " organizationalUnitsSymbol=[71, 71], positionsName=[Kierownik, Księgowa], positionsSymbol=[P71, P7101], rolesId=[ksiegowa],"
				+ " rolesName=[ksiegowa], userName=admin}]\n"), printed);
		// The first-name filter E* finds one user who holds no roles. endsWith makes this the last
		// line printed.
		assertTrue(printed.endsWith("usersList = [UserDto{firstName=Ewa, groupsName=[], lastName=Lis, organizationalUnitsName=[Finanse],"
				+ " organizationalUnitsSymbol=[71], positionsName=[Asystent], positionsSymbol=[P7102], rolesId=[], rolesName=[], userName=ewa}]\n"), printed);
	}
}
