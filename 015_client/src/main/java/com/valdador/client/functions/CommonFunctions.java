/*
 * Exposes two small string helpers as annotated workflow functions, registered together with a
 * script resource.
 */
package com.valdador.client.functions;

import com.valdador.pwfl.core.function.annotation.Function;
import com.valdador.pwfl.core.function.annotation.Functions;
import com.valdador.pwfl.core.function.annotation.FunctionsScript;

import org.apache.commons.lang.StringUtils;

@Functions
@FunctionsScript("/functions/common-functions.js")
public class CommonFunctions extends CommonFuctions {

	@Function
	public String spaceString() {
		return " ";
	}

	@Function
	public String slice(String value, int length) {
		// StringUtils.right keeps the last length characters, so slice("12345", 2) gives "45"; a
		// null value gives null.
		return StringUtils.right(value, length);
	}

}
