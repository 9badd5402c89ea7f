/*
 * Returns one more than the sequence service's next value for a name, first creating the sequence
 * with arguments 0 and 1 when it does not exist.
 */
package com.valdador.client.utils;

import com.valdador.pwfl.util.ServiceFactory;

public class SequencesUtils {

	public static long getOrCreateSequence(String sSequenceName) {
		if (!ServiceFactory.getSequenceService().sequenceExist(sSequenceName))
		{
			ServiceFactory.getSequenceService().createSequence(sSequenceName, 0, 1);
		}
		long lValue = ServiceFactory.getSequenceService().getNextSequenceValue(sSequenceName);
		lValue++;
		return lValue;
	}
	
}
