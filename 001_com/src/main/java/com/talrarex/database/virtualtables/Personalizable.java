/*
 * Contract exposing string values from getId, getImie, getNazwisko and getLogin.
 */
package com.talrarex.database.virtualtables;

public interface Personalizable {

	public abstract String getId();

	public abstract String getImie();

	public abstract String getNazwisko();

	public abstract String getLogin();

}
