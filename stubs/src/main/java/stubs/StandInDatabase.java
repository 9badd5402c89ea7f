/*
 * Stand-in: the platform's database. H2 in memory in PostgreSQL mode, created from the stand-in's
 * schema (standin-schema.sql) and the tables the parts ship (schema/*.sql on the classpath).
 */
package stubs;

import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

public final class StandInDatabase {

	private static final AtomicInteger COUNT = new AtomicInteger();
	private static DataSource dataSource;

	private StandInDatabase() {
	}

	/** The database, created on first use. */
	public static synchronized DataSource dataSource() {
		if (dataSource == null) {
			start();
		}
		return dataSource;
	}

	public static JdbcTemplate jdbc() {
		return new JdbcTemplate(dataSource());
	}

	/** Creates a new, empty database with the schema and makes it the current one. */
	public static synchronized void start() {
		String url = "jdbc:h2:mem:pwfl" + COUNT.incrementAndGet()
				+ ";MODE=PostgreSQL;DATABASE_TO_LOWER=TRUE;DEFAULT_NULL_ORDERING=HIGH;DB_CLOSE_DELAY=-1";
		DriverManagerDataSource created = new DriverManagerDataSource(url, "sa", "");
		try {
			ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
			populator.setSqlScriptEncoding("UTF-8");
			PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
			populator.addScript(resolver.getResource("classpath:standin-schema.sql"));
			for (Resource schema : resolver.getResources("classpath*:schema/*.sql")) {
				populator.addScript(schema);
			}
			populator.execute(created);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		dataSource = created;
	}

	/** Runs an SQL file (data given to a run) on the current database. */
	public static void load(Resource sql) {
		ResourceDatabasePopulator populator = new ResourceDatabasePopulator(sql);
		populator.setSqlScriptEncoding("UTF-8");
		populator.execute(dataSource());
	}
}
