/*
 * Flips a status parameter: a value equal to NIEOCZEKUJE, ignoring case, becomes OCZEKUJE, and any
 * other text becomes NIEOCZEKUJE.
 */
package com.talrarex.util.extension;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class PodravkaChangeStatus {
public static Logger log = Logger.getLogger(PodravkaChangeStatus.class);
public PodravkaChangeStatus()
 {}

    public static void execute(AppParameter oStatus)
	{
		log.debug("************************ ChangeStatus******************");
		// A null value makes compareToIgnoreCase throw, and a non-String value fails this cast.
		String Status = (String)oStatus.the_value;
		if ( Status.compareToIgnoreCase("NIEOCZEKUJE") == 0)
		{
			oStatus.the_value = "OCZEKUJE";
		}
		else
		{
			oStatus.the_value = "NIEOCZEKUJE";
		}
		log.debug("Status : "+oStatus.the_value);
	}
}
