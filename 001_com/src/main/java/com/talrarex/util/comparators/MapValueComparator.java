package com.talrarex.util.comparators;

import java.util.Comparator;
import java.util.Map;

/**
* A {@link Comparator} to sort map keys by their values (ascending).
* Keys with equal values are ordered by their hash codes.
*/
public class MapValueComparator<K extends Comparable<K>,V extends Comparable<V>> implements Comparator<K>
{
	/**
	 * The caller's map is kept, not copied, so later changes to it change the ordering.
	 */
	private Map<K, V> mapToSort;
	
	/**
	 * Konstruktor dla klasy porownujacej poszczegolne elementy w mapach. Potrzebne do dziala Collections.sort()
	 * @param map mapa, wg ktorej wartosci porownywane sa klucze
	 */
	public MapValueComparator(Map<K, V> map){
		mapToSort = map;
	}
	
	/**
	 * Metoda porownuje dwa klucze na podstwie wartosci przypisanych do nich w mapie. 
	 */
	@Override
	public int compare(K keyA, K keyB)
	{
	  // Every key being compared needs a non-null value in the map, because compareTo is called on
	  // it.
	  V valueA = mapToSort.get(keyA);
	  V valueB = mapToSort.get(keyB);
	
	  // sortowanie rosnace po wartosciach
	  int compareResult = valueA.compareTo(valueB);
	  if(compareResult != 0) {
		  return compareResult;
	  }
	 // Wartosci sa takie same wiec porownojemy hashcody
	  Integer hashCodeA = keyA.hashCode();
	  Integer hashCodeB = keyB.hashCode();
	  
	  // Ties on value fall back to key hash codes. Keys with equal values and equal hash codes
	  // still compare as 0.
	  return hashCodeA.compareTo(hashCodeB);
	}
}
