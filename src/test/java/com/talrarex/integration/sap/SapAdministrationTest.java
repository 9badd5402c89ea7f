/*
 * Drives the SAP content server administration methods as planned tasks and checks the tables they
 * leave behind. Each test passes Jobs.run the base data in examples/sap.sql, a second SQL script
 * that sets up the case, a query, the task class and the method with its arguments. The assertions
 * look only at the end of the printed output. A row there appears as "  {column=value}". A query
 * that returns no rows is expected to end with ":\n". Variant ini files are written to the test's
 * temporary directory, so examples/sap-content-server.ini is only read.
 */
package com.talrarex.integration.sap;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

class SapAdministrationTest {

	/**
	 * JUnit gives each test a fresh directory. It holds the variant ini files and the scripts that
	 * Jobs.sql is given.
	 */
	@TempDir
	Path directory;

	/**
	 * Puts eight fixed arguments before the method arguments. For example, task(d, q,
	 * ConfigAdministration.class, "AddConfiguration", "x.ini") yields nine: --sql examples/sap.sql
	 * --sql d --query q plannedtask com.talrarex.integration.sap.ConfigAdministration
	 * AddConfiguration x.ini.
	 */
	private String task(String data, String query, Class<?> task, String... method) throws Exception {
		// The 8 must match the length of the fixed prefix copied below. Otherwise the method
		// arguments would overwrite it or leave null gaps.
		String[] args = new String[method.length + 8];
		System.arraycopy(new String[] { "--sql", "examples/sap.sql", "--sql", data, "--query", query, "plannedtask", task.getName() }, 0, args, 0, 8);
		System.arraycopy(method, 0, args, 8, method.length);
		return Jobs.run(args);
	}

	/**
	 * Used as the second --sql, so the task runs against an empty pm_sap_cs_config.
	 */
	private String none() throws Exception {
		return Jobs.sql(directory, "DELETE FROM pm_sap_cs_config");
	}

	@Test
	void theConfigurationIsAddedFromTheIniFileOnlyOnceAndWhole() throws Exception {
		String query = "SELECT servervendorid, pversion, mandatoryindecies FROM pm_sap_cs_config";
		// Starting from an empty table, the example ini adds one whole row.
		assertTrue(task(none(), query, ConfigAdministration.class, "AddConfiguration", "examples/sap-content-server.ini")
				.endsWith("  {servervendorid=Workflow, pversion=0045, mandatoryindecies=docId,compId}\n"));
		// A section holding only ServerVendorId is expected to add nothing at all. The row is not
		// filled in part.
		Path partial = Files.writeString(directory.resolve("partial.ini"), "[SAPContentServerConfiguration]\nServerVendorId=Other\n");
		assertTrue(task(none(), query, ConfigAdministration.class, "AddConfiguration", partial.toString()).endsWith(":\n"));
		Path other = Files.writeString(directory.resolve("other.ini"),
				Files.readString(Path.of("examples/sap-content-server.ini")).replace("ServerVendorId=Workflow", "ServerVendorId=Other"));
		// "SELECT 1" is a script that changes nothing, so the row from examples/sap.sql stays.
		// Adding a second configuration must leave the count at 1.
		assertTrue(task(Jobs.sql(directory, "SELECT 1"), "SELECT COUNT(*) AS n FROM pm_sap_cs_config", ConfigAdministration.class,
				"AddConfiguration", other.toString()).endsWith("  {n=1}\n"));
	}

	@Test
	void theConfigurationIsUpdatedAndDeletedWhenThereIsOne() throws Exception {
		Path other = Files.writeString(directory.resolve("other.ini"),
				Files.readString(Path.of("examples/sap-content-server.ini")).replace("ServerVendorId=Workflow", "ServerVendorId=Other"));
		String query = "SELECT servervendorid FROM pm_sap_cs_config";
		// With the existing row in place, the update takes the vendor id from the changed file.
		assertTrue(task(Jobs.sql(directory, "SELECT 1"), query, ConfigAdministration.class, "UpdateConfiguration", other.toString())
				.endsWith("  {servervendorid=Other}\n"));
		// An update with no row present is expected to insert nothing.
		assertTrue(task(none(), query, ConfigAdministration.class, "UpdateConfiguration", other.toString()).endsWith(":\n"));
		assertTrue(task(Jobs.sql(directory, "SELECT 1"), query, ConfigAdministration.class, "DeleteConfiguration").endsWith(":\n"));
	}

	@Test
	void aCertificateIsGeneratedInactiveActivatedByTheAdministratorAndAllAreDeleted() throws Exception {
		String query = "SELECT authid, pversion, contrep, active, LENGTH(cert) AS length FROM pm_sap_cs_certs WHERE contrep = 'K2'";
		// A new certificate starts inactive. The length of 88 is that of the stored cert column
		// value.
		assertTrue(task(Jobs.sql(directory, "SELECT 1"), query, CertAdministration.class, "AddCert", "CN=SAP2", "0045", "K2")
				.endsWith("  {authid=CN=SAP2, pversion=0045, contrep=K2, active=false, length=88}\n"));
		// endsWith checks only the last row listed, which is K1 after its activation.
		assertTrue(task(Jobs.sql(directory, "SELECT 1"), "SELECT contrep, active FROM pm_sap_cs_certs", CertAdministration.class, "ActivateCert",
				"CN=SAP", "0045", "K1").endsWith("  {contrep=K1, active=true}\n"));
		// An empty version is expected to store no K2 certificate.
		assertTrue(task(Jobs.sql(directory, "SELECT 1"), query, CertAdministration.class, "AddCert", "CN=SAP2", "", "K2").endsWith(":\n"));
		assertTrue(task(Jobs.sql(directory, "SELECT 1"), "SELECT COUNT(*) AS n FROM pm_sap_cs_certs", CertAdministration.class, "DeleteAllCerts")
				.endsWith("  {n=0}\n"));
	}

	@Test
	void theExistenceOfACertificateIsChecked() throws Exception {
		// The certificate is marked active beforehand. The output must start with "done\n", so the
		// query is only a required argument here.
		assertTrue(task(Jobs.sql(directory, "UPDATE pm_sap_cs_certs SET active = 'true'"), "SELECT 1", CertManager.class, "checkExistence",
				"CN=SAP", "0045", "K1", "generated").startsWith("done\n"));
	}

	@Test
	void theStatisticsStartOnceFromTheConfiguration() throws Exception {
		String query = "SELECT servertype, servervendorid, serverbuild, requests, mcreate FROM pm_sap_cs_stats";
		// With no stats row yet, SetStats fills one from the configuration, with its counters at
		// zero.
		assertTrue(task(Jobs.sql(directory, "SELECT 1"), query, StatAdministration.class, "SetStats")
				.endsWith("  {servertype=SAP HTTP Content Server, servervendorid=Workflow, serverbuild=1, requests=0, mcreate=0}\n"));
		// An existing stats row is left as it was. The last row listed is still the inserted one,
		// with requests 7 and null elsewhere.
		assertTrue(task(Jobs.sql(directory, "INSERT INTO pm_sap_cs_stats (requests) VALUES ('7')"), query, StatAdministration.class, "SetStats")
				.endsWith("  {servertype=null, servervendorid=null, serverbuild=null, requests=7, mcreate=null}\n"));
		// Without a configuration, no stats row is created.
		assertTrue(task(none(), query, StatAdministration.class, "SetStats").endsWith(":\n"));
	}
}
