package stubs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Runs a job as README's Run command does and gives back what it printed. */
public final class Jobs {

	private Jobs() {
	}

	public static String run(String... args) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Run.run(new PrintStream(printed, true, StandardCharsets.UTF_8), args);
		return printed.toString(StandardCharsets.UTF_8);
	}

	/** Fails unless each part is in what the job printed. */
	public static void assertPrinted(String printed, String... parts) {
		for (String part : parts) {
			assertTrue(printed.contains(part), part + " in " + printed);
		}
	}

	/** An SQL file in the directory holding the statements, for --sql. */
	public static String sql(Path directory, String... statements) throws IOException {
		Path file = Files.createTempFile(directory, "data", ".sql");
		Files.writeString(file, String.join(";\n", statements) + ";\n");
		return file.toString();
	}

	/** Fills the replacement CDN database NAME (Shark.conf) from the script. */
	public static void cdn(String name, String script) throws java.sql.SQLException {
		org.h2.tools.RunScript.execute("jdbc:h2:./target/cdn/" + name + ";MODE=MSSQLServer", "", "", script, StandardCharsets.UTF_8, false);
	}

	/** The arguments of a validator or setter with parameters: the parameters (ID or ID=VALUE) before "|", the form's variables after. */
	public static String[] parameters(String... given) {
		java.util.List<String> args = new java.util.ArrayList<>();
		boolean parameters = true;
		for (String argument : given) {
			parameters &= !argument.equals("|");
			if (parameters) {
				args.add("--param");
			}
			if (!argument.equals("|")) {
				args.add(argument);
			}
		}
		return args.toArray(new String[0]);
	}

	public static String[] append(String[] first, String... rest) {
		String[] all = java.util.Arrays.copyOf(first, first.length + rest.length);
		System.arraycopy(rest, 0, all, first.length, rest.length);
		return all;
	}

	/** Fills the replacement ERP database (Shark.conf's EXTERNAL_BASE_URL) from the script. */
	public static void erp(String script) throws java.sql.SQLException {
		org.h2.tools.RunScript.execute("jdbc:h2:./target/erp/erp;MODE=MySQL;DATABASE_TO_LOWER=TRUE", "sa", "", script, StandardCharsets.UTF_8, false);
	}

	public static String parameter(String name, Object value) {
		return "INSERT INTO pm_system_parameters (name, category, type, param_value) VALUES ('" + name + "', 'Test', 'TEXT', '" + value + "')";
	}

	/** Runs a job as run does, on the example data of the P0029 jobs (examples/p0029.sql and examples/movex.sql). */
	public static String p0029(String... args) throws Exception {
		return run(java.util.stream.Stream.concat(java.util.stream.Stream.of("--sql", "examples/p0029.sql", "--movex-sql", "examples/movex.sql"),
				java.util.stream.Stream.of(args)).toArray(String[]::new));
	}
}
