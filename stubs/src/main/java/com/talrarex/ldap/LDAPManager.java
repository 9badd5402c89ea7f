/*
 * Stand-in for the platform's import of users from a login domain's LDAP directory: the entries
 * that the filter finds under the domain's base (each with its uid) are the users domain/uid; those
 * known already join the group, new ones are made in it while the licence allows more active users.
 * A login template is empty or a text with {0} in place of the user's name.
 */
package com.talrarex.ldap;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DomainTable;
import com.valdador.client.login.LdapManager;
import com.valdador.pwfl.license.LicenseAccessor;
import com.valdador.pwfl.license.exceptions.TooManyUsersException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import org.enhydra.shark.api.client.wfservice.UserGroupAdministration;

import stubs.StandInDatabase;

public final class LDAPManager {

	private LDAPManager() {
	}

	public static boolean validateTemplate(String template) {
		if (template == null || template.isEmpty()) {
			return true;
		}
		try {
			new MessageFormat(template);
			return template.contains("{0}");
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public static void addUsersFromLdap(String domainName, String filter, String groupName) throws Exception {
		DomainTable domain = new DBManagement().getDomainByName(domainName);
		LdapManager ldap = new LdapManager(domain);
		ldap.connect();
		List<Attributes> entries;
		try {
			entries = ldap.searchByFilter(filter == null || filter.isEmpty() ? "(uid=*)" : filter, domain.getDomainBaseSearch());
		} finally {
			ldap.disconnect();
		}
		UserGroupAdministration users = new UserGroupAdministration();
		if (!users.doesGroupExist(groupName)) {
			users.createGroup(groupName, groupName);
		}
		List<Attributes> newUsers = new ArrayList<>();
		for (Attributes entry : entries) {
			String userName = domainName + "/" + value(entry, "uid");
			if (!users.doesUserExist(userName)) {
				newUsers.add(entry);
			} else if (!users.doesUserBelongToGroup(groupName, userName)) {
				users.addUserToGroup(groupName, userName);
			}
		}
		int maxUsers = LicenseAccessor.getInstance().getMaxUsers();
		for (Attributes entry : newUsers) {
			if (StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_users WHERE active", Integer.class) >= maxUsers) {
				throw new TooManyUsersException("The licence allows " + maxUsers + " active users");
			}
			users.createUser(groupName, domainName + "/" + value(entry, "uid"), null, value(entry, "givenName"), value(entry, "sn"), value(entry, "mail"));
		}
	}

	private static String value(Attributes entry, String name) throws NamingException {
		Attribute attribute = entry.get(name);
		return attribute == null ? null : (String) attribute.get();
	}
}
