/*
 * Replacement of the Movex ERP database (an outside system): an H2 database on this machine with
 * the plainest schema of the tables that the jobs' configured queries read (movex-schema.sql),
 * bound as the container binds it, java:comp/env/MovexResource. Setting: system property
 * movex.url (a JDBC URL); without it, a new in-memory database with that schema.
 */
package stubs;

import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.springframework.core.io.Resource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

public final class MovexDatabase {

	private static final AtomicInteger COUNT = new AtomicInteger();
	private static DataSource dataSource;

	private MovexDatabase() {
	}

	/** Binds a new replacement database (or the one of movex.url). */
	public static synchronized void start() {
		String url = System.getProperty("movex.url");
		dataSource = new DriverManagerDataSource(url != null ? url : "jdbc:h2:mem:movex" + COUNT.incrementAndGet()
				+ ";MODE=PostgreSQL;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:movex-schema.sql'", "sa", "");
		Naming.bind("java:comp/env/MovexResource", dataSource);
	}

	/** Runs an SQL file (data given to a run) on the replacement database. */
	public static void load(Resource sql) {
		ResourceDatabasePopulator populator = new ResourceDatabasePopulator(sql);
		populator.setSqlScriptEncoding("UTF-8");
		populator.execute(dataSource);
	}
}
