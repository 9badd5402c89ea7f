package com.talrarex.util.reports.sqlquery.validator;

/**
 * One implementation per database vendor; validate rejects a query or returns the text to run,
 * getType maps database type names to Java-side names.
 */
public interface Validator {
	
	/**
	 * sprawdza zapytanie i zwraca je zoptymalizowane
	 * @param quer - zapytanie SQL dla bazy
	 * @return - zatwierdzone i zoptymalizowane zapytanie dla bazy
	 * @throws Exception - błedne zapytanie SQL
	 */
	public String validate(String quer) throws Exception;
	/**
	 * optymalizuje zapytanie zmienajac je na odpowiednie dla bazy 
	 * @param quer
	 * @return - zapytanie zoptymalizowane dla odpowiedniej bazy
	 */
	public String optimize(String quer);
	
	/**
	 * pelni role konwertera typow odpowiednich dla bazy na typy jezyka Java
	 * @param dbtype - typ bazy
	 * @return - typ odpowiedni dla jezyka Java
	 */
	public String getType(String dbtype);
}
