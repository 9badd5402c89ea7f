/*
 * Stand-in: the LDAP server of the login domains, on this machine (UnboundID's in-memory
 * directory, on a free port), with the entries of an LDIF file; its first entry is the base.
 * Every domain of pm_domains on localhost is pointed at it.
 */
package stubs;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.nio.file.Files;
import java.nio.file.Paths;

final class LdapServer {

	private final InMemoryDirectoryServer server;

	LdapServer(String ldif) throws Exception {
		String base = Files.readAllLines(Paths.get(ldif)).stream().filter(line -> line.startsWith("dn:")).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No entry in " + ldif)).substring(3).trim();
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(base);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
		config.setSchema(null);
		server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, ldif);
		server.startListening();
		StandInDatabase.jdbc().update("UPDATE pm_domains SET server_port = ? WHERE server_address = 'localhost'", server.getListenPort());
	}

	void stop() {
		server.shutDown(true);
	}
}
