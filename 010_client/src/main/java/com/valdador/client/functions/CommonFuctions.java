package com.valdador.client.functions;

import com.valdador.pwfl.core.function.annotation.Functions;
import com.valdador.pwfl.core.function.annotation.FunctionsScript;

/**
 * Functions designed for use inside scripts.
 */
@Functions
@FunctionsScript("/functions/common-functions.js")
public class CommonFuctions {
	// TODO_ikea - wszystkie funkcje które mają być wywoływane z poziomu skryptów java

	public String TODO_ikea() {
		
		return "";
	}

	public int TODO_int_ikea() {
		
		return 0;
	}
	
	public int TODO_float_ikea() {
		
		return 0;
	}

	public int TODO_date_ikea() {
		
		return 0;
	}
}
