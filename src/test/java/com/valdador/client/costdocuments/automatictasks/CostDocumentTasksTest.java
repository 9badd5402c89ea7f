/*
 * Runs each of five automatic task classes as an app-parameter job with the variables in_processId
 * and receiver, and checks that the printout ends with exactly those inputs plus ProcessId holding
 * the same value as in_processId.
 */
package com.valdador.client.costdocuments.automatictasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import stubs.Jobs;

class CostDocumentTasksTest {

	@ParameterizedTest
	@ValueSource(classes = { AccountantNumberGenerator.class, DoumentRefuse.class, ExportData.class, Messages.class,
			PDFGenerator.class })
	void aTaskRunsAndChangesNoVariable(Class<?> task) throws Exception {
		String printed = Jobs.run("appparameter", task.getName(), "in_processId=run", "receiver=jan");

		// endsWith pins the trailing variable block line by line in this order, so a task that
		// changed or added a variable printed there fails; the whole printout is the failure
		// message.
		assertTrue(printed.startsWith("parameters:") && printed.endsWith("  ProcessId = run\n  in_processId = run\n  receiver = jan\n"), printed);
	}
}
