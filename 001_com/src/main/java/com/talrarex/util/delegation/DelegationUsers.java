package com.talrarex.util.delegation;

import java.util.ArrayList;

/**
 * <pre>
 * Interfejs dajacy metode (wymienioną ponizej) ktora powinna zwrocic liste logonow
 * na które dana osoba może przekazać zadaniache.
 *
 * Implementacja wlasna, moze to byc pobranie listy osob z konkretnego miejsca
 * typu, plik, baza itp.
 * </pre>
 *
 */
public interface DelegationUsers
{
	/**
	 * <pre>
	 * Metoda zwraca liste osob (loginow) na które może zostac przekazane zadanie.
	 * Powinna pobierac informacje z jakiegos dodatkowego zasobu typu plik, baza itp..
	 * </pre>
	 * @param user - login osoby przekazujacej
	 * @return lista loginow
	 */
	public ArrayList<String> getUsersList(String user);
}
