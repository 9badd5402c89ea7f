/*
 * Stand-in: the platform's database. H2 in memory in PostgreSQL mode, created from the stand-in's
 * schema (standin-schema.sql) and the tables the parts ship (schema/*.sql on the classpath), with
 * a Hibernate session factory of the entities (jakarta.persistence) of the parts and the stand-ins
 * and of the parts' mapping files (hibernate/*.hbm.xml). The setting standin.sql (SQL files, by
 * commas) gives the data that a new database starts with, e.g. for the web application. Its
 * connections name their database PostgreSQL, the product it stands in for. It is bound as the
 * container binds the platform's database, java:comp/env/PlusWorkflowResource.
 */
package stubs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import javax.sql.DataSource;

import jakarta.persistence.Entity;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Configuration;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.io.Resource;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DelegatingDataSource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

public final class StandInDatabase {

	private static final AtomicInteger COUNT = new AtomicInteger();
	private static final String COLUMN = "[A-Za-z_]\\w*";
	private static DataSource dataSource;
	private static SessionFactory sessionFactory;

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
				+ ";MODE=PostgreSQL;DATABASE_TO_LOWER=TRUE;DEFAULT_NULL_ORDERING=HIGH;BUILTIN_ALIAS_OVERRIDE=TRUE;DB_CLOSE_DELAY=-1";
		DriverManagerDataSource created = new DriverManagerDataSource(url, "sa", "");
		try {
			ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
			populator.setSqlScriptEncoding("UTF-8");
			PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
			populator.addScript(resolver.getResource("classpath:standin-schema.sql"));
			for (Resource schema : resolver.getResources("classpath*:schema/*.sql")) {
				populator.addScript(schema);
			}
			for (String data : System.getProperty("standin.sql", "").split(",")) {
				if (!data.isEmpty()) {
					populator.addScript(new org.springframework.core.io.FileSystemResource(data));
				}
			}
			populator.execute(created);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		dataSource = new DelegatingDataSource(created) {
			@Override
			public Connection getConnection() throws SQLException {
				Connection connection = super.getConnection();
				return (Connection) Proxy.newProxyInstance(StandInDatabase.class.getClassLoader(), new Class<?>[] { Connection.class },
						(proxy, method, arguments) -> method.getName().equals("getMetaData") ? postgreSQL(connection.getMetaData())
								: call(connection, method, arguments));
			}
		};
		Naming.bind("java:comp/env/PlusWorkflowResource", dataSource);
		indexTables();
		if (sessionFactory != null) {
			sessionFactory.close();
			sessionFactory = null;
		}
	}

	/** Hibernate's session factory of the current database. */
	public static synchronized SessionFactory sessionFactory() {
		if (sessionFactory == null) {
			Configuration configuration = new Configuration();
			configuration.getProperties().put(AvailableSettings.DATASOURCE, dataSource());
			configuration.setProperty(AvailableSettings.DIALECT, "org.hibernate.dialect.H2Dialect");
			configuration.setProperty(AvailableSettings.CURRENT_SESSION_CONTEXT_CLASS, TransactionSessionContext.class.getName());
			ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
			scanner.addIncludeFilter(new AnnotationTypeFilter(Entity.class));
			for (String base : new String[] { "com.valdador", "com.talrarex", "pl" }) {
				for (BeanDefinition entity : scanner.findCandidateComponents(base)) {
					try {
						configuration.addAnnotatedClass(Class.forName(entity.getBeanClassName()));
					} catch (ClassNotFoundException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			try {
				for (Resource mapping : new PathMatchingResourcePatternResolver().getResources("classpath*:hibernate/*.hbm.xml")) {
					configuration.addURL(mapping.getURL());
				}
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			sessionFactory = configuration.buildSessionFactory();
		}
		return sessionFactory;
	}

	/** Runs the work in a session and transaction of its own, committed when it ends. */
	public static <T> T inSession(Function<Session, T> work) {
		try (Session session = sessionFactory().openSession()) {
			Transaction transaction = session.beginTransaction();
			T result = work.apply(session);
			transaction.commit();
			return result;
		}
	}

	/** Runs an SQL file (data given to a run) on the current database. */
	public static void load(Resource sql) {
		ResourceDatabasePopulator populator = new ResourceDatabasePopulator(sql);
		populator.setSqlScriptEncoding("UTF-8");
		populator.execute(dataSource());
		indexTables();
	}

	/**
	 * The platform's index table of each document class, pm_idx000<class id>: a view of its files
	 * (a document is one file) with their index values in the columns idx000<index id>; its
	 * updates are kept in pm_file_indexes (stubs.IndexTables); and that of each process definition.
	 */
	private static void indexTables() {
		JdbcTemplate jdbc = jdbc();
		for (Long documentClass : jdbc.queryForList("SELECT id FROM pm_document_classes", Long.class)) {
			StringBuilder view = new StringBuilder("CREATE OR REPLACE VIEW pm_idx000").append(documentClass)
					.append(" AS SELECT f.id, f.id AS fileid, f.expired, f.expiration_date AS expiretion_date");
			for (Long index : jdbc.queryForList("SELECT id FROM pm_document_class_indexes WHERE document_class_id = ?", Long.class, documentClass)) {
				view.append(", (SELECT x.index_value FROM pm_file_indexes x WHERE x.file_id = f.id AND x.index_id = ").append(index)
						.append(") AS idx000").append(index);
			}
			jdbc.execute(view.append(" FROM pm_files f WHERE f.document_class_id = ").append(documentClass).toString());
			jdbc.execute("CREATE TRIGGER IF NOT EXISTS pm_idx000" + documentClass + "_update INSTEAD OF UPDATE ON pm_idx000" + documentClass
					+ " FOR EACH ROW CALL '" + IndexTables.class.getName() + "'");
		}
		for (String definition : jdbc.queryForList("SELECT process_definition_id FROM pm_process_definitions UNION "
				+ "SELECT process_definition_id FROM pm_processes WHERE process_definition_id IS NOT NULL", String.class)) {
			processIndexTable(definition, jdbc.queryForList("SELECT DISTINCT v.name FROM pm_variables v JOIN pm_processes p "
					+ "ON p.process_id = v.process_id WHERE p.process_definition_id = ?", String.class, definition));
		}
	}

	/**
	 * The platform's index table of each process definition, pm_idx_<definition id>, where no part
	 * ships one: a view of the definition's processes (id, processid) with their variables as its
	 * columns (those whose names fit a column, in lower case). Variables of new names remake it.
	 */
	public static void processIndexTable(String definition, Collection<String> names) {
		JdbcTemplate jdbc = jdbc();
		String view = "pm_idx_" + definition.toLowerCase();
		Set<String> columns = new HashSet<>(jdbc.queryForList("SELECT column_name FROM information_schema.columns WHERE table_name = ?",
				String.class, view));
		if (!definition.matches("\\w+") || !columns.isEmpty() && names.stream().allMatch(name -> !name.matches(COLUMN) || columns.contains(name.toLowerCase()))
				|| jdbc.queryForObject("SELECT COUNT(*) FROM information_schema.tables WHERE table_name = ? AND table_type = 'BASE TABLE'",
						Integer.class, view) > 0) {
			return;
		}
		columns.clear();
		StringBuilder sql = new StringBuilder("CREATE OR REPLACE VIEW ").append(view)
				.append(" AS SELECT ROW_NUMBER() OVER (ORDER BY p.process_id) AS id, p.process_id AS processid");
		for (String name : jdbc.queryForList("SELECT DISTINCT v.name FROM pm_variables v JOIN pm_processes p ON p.process_id = v.process_id "
				+ "WHERE v.activity_id = '' AND p.process_definition_id = ? ORDER BY v.name", String.class, definition)) {
			if (name.matches(COLUMN) && !List.of("id", "processid").contains(name.toLowerCase()) && columns.add(name.toLowerCase())) {
				sql.append(", (SELECT v.var_value FROM pm_variables v WHERE v.process_id = p.process_id AND v.activity_id = '' AND v.name = '")
						.append(name).append("') AS \"").append(name.toLowerCase()).append('"');
			}
		}
		jdbc.execute(sql.append(" FROM pm_processes p WHERE p.process_definition_id = '").append(definition).append('\'').toString());
	}

	private static DatabaseMetaData postgreSQL(DatabaseMetaData metaData) {
		return (DatabaseMetaData) Proxy.newProxyInstance(StandInDatabase.class.getClassLoader(), new Class<?>[] { DatabaseMetaData.class },
				(proxy, method, arguments) -> method.getName().equals("getDatabaseProductName") ? "PostgreSQL" : call(metaData, method, arguments));
	}

	static Object call(Object target, Method method, Object[] arguments) throws Throwable {
		try {
			return method.invoke(target, arguments);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
