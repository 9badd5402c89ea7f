/*
 * Runs each of ten cost document data choosers with start 20, limit 10 and a processId, and
 * expects every one to report a total of zero.
 */
package com.valdador.client.costdocuments.datachoosers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import stubs.Jobs;

class CostDocumentChoosersTest {

	@ParameterizedTest
	@ValueSource(classes = { BriefcaseNumbers.class, ClientDocumentList.class, DocumentType.class, FKListData.class, FuelType.class,
			MPK.class, PositionTypeData.class, ReserveData.class, VATData.class, VehicleNumbers.class })
	void aChooserGivesNoRowsYet(Class<?> chooser) throws Exception {
		String printed = Jobs.run("datachooser", chooser.getName(), "--start", "20", "--limit", "10", "processId=FK/1");

		// endsWith means no row line may follow the total line.
		assertTrue(printed.endsWith("total: 0\n"), printed);
	}
}
