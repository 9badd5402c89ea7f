/*
 * Stand-in for the platform's type of a variable setter: gives the process variables to write, or
 * null to write none.
 */
package com.valdador.pwfl.form.acceptance;

import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;

import java.util.Map;

public interface VariablesSetter {

	Map<String, Object> set(AcceptanceActivityForm form, CustomParameter... parameters);
}
