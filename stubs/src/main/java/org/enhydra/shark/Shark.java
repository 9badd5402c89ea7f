/*
 * Stand-in for the workflow engine (not rebuilt): configure reads the engine's settings file and
 * keeps them (${name} in a value is the system property name, when set), so a missing file stops
 * the start as the engine would; getProperties gives them. Its administration works on the
 * stand-in database's processes and activities.
 */
package org.enhydra.shark;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.UserTransaction;
import org.enhydra.shark.api.client.wfservice.AdminInterface;
import org.enhydra.shark.api.client.wfservice.RepositoryMgr;
import org.enhydra.shark.api.client.wfservice.SharkConnection;
import org.springframework.util.SystemPropertyUtils;

public final class Shark {

	private static final Shark INSTANCE = new Shark();
	private static Properties configuration;

	private Shark() {
	}

	public static synchronized void configure(File configurationFile) {
		Properties read = new Properties();
		try (InputStream in = new FileInputStream(configurationFile)) {
			read.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read workflow engine settings " + configurationFile, e);
		}
		// ${name} in a value is the system property (the address of a replacement on this machine)
		read.replaceAll((key, value) -> SystemPropertyUtils.resolvePlaceholders((String) value, true));
		configuration = read;
	}

	/** Settings given in code join those of the file. */
	public static synchronized void configure(Properties settings) {
		configuration.putAll(settings);
	}

	public static Shark getInstance() {
		return INSTANCE;
	}

	public Properties getProperties() {
		return configuration;
	}

	public AdminInterface getAdminInterface() {
		return new AdminInterface();
	}

	/** A transaction of the stand-in engine, which holds no work of its own. */
	public SharkTransaction createTransaction() {
		return new SharkTransaction() {
		};
	}

	public UserTransaction createUserTransaction() {
		return new UserTransaction() {
		};
	}

	public RepositoryMgr getRepositoryManager() {
		return new RepositoryMgr();
	}

	public SharkConnection getSharkConnection() {
		return new SharkConnection();
	}

	/** The stand-in engine keeps no caches. */
	public void emptyCaches(SharkTransaction transaction) {
	}

	/** The stand-in engine locks no processes. */
	public void unlockProcesses(SharkTransaction transaction) {
	}
}
