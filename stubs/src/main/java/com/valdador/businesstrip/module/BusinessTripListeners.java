/*
 * Stand-in for the business-trip plug-in's listener: called before a settled trip's variables are
 * written to its process.
 */
package com.valdador.businesstrip.module;

import com.valdador.businesstrip.database.model.BusinessTrip;

import java.util.Map;

public interface BusinessTripListeners {

	Map<String, Object> beforeWriteToProcess(Map<String, Object> variables, BusinessTrip businessTrip);
}
