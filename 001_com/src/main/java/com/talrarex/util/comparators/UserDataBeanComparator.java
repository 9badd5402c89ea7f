package com.talrarex.util.comparators;

import com.talrarex.util.workflowData.UserDataBean;

import java.util.Comparator;

/**
 * <pre>
 * Klasa porownujaca dane uzytkownikow.
 * Sortowanie odbywa sie na podstawie pola i kolejnosci sortowania.
 * </pre>
 *
 * @param <K> typ porownywanych danych uzytkownika
 */
public class UserDataBeanComparator<K extends UserDataBean> implements Comparator<K>
{
    /**
     * These are the only values checked for sSortField and sSortOrder. Matching is exact and
     * case-sensitive.
     */
    public static final String S_SORT_FIELD_FIRST_NAME = "FIELD_DATA_FIRST_NAME";
    public static final String S_SORT_FIELD_LAST_NAME = "FIELD_DATA_LAST_NAME";
    public static final String S_SORT_FIELD_USER_ID = "FIELD_DATA_USER_ID";
    public static final String S_SORT_ASC = "ASC";
    public static final String S_SORT_DESC = "DESC";

    /**
     * Both fields must be non-null, because compareTo is called on them in every comparison.
     */
    private String sSortField;
    private String sSortOrder;

	/**
	 * Konstruktor dla klasy porownujacej dane uzytkownikow.
         * Paramety:
         *          sSortOrder - preznacza czy ma byc sortowane rosnaco czy malejaco
         *          sSortField - preznacza po jakim polu ma byc sortowane
	 */
	public UserDataBeanComparator(String sSortOrder, String sSortField){
            this.sSortOrder = sSortOrder;
            this.sSortField = sSortField;
	}

	/**
	 * Metoda porownuje dwoch uzytkownikow na podstawie wybranego pola.
         * OPIS:
         *          Podajemy, które pole ma byc brane_pod_uwage do sortowania oraz jak ma byc, sortowane.
         *          Metoda posortuje odpowiednio.
         *          Kolejnosc sprawdzania:
         *          1. porownywanie pol wg sSortField
         *          2. jesli sa takie same, porownaj hashcody
	 */
	@Override
	public int compare(K oA, K oB)
	{
            // Last name is the default. Any sSortField other than the first-name or user-id
            // constant sorts by last name.
            String A_Value = oA.getSUserLastName();
            String B_Value = oB.getSUserLastName();

            if (sSortField.compareTo(S_SORT_FIELD_FIRST_NAME)==0)
            {
                A_Value = oA.getSUserFirstName();
                B_Value = oB.getSUserFirstName();
            }
            else if (sSortField.compareTo(S_SORT_FIELD_USER_ID)==0)
            {
                A_Value = oA.getSUserName();
                B_Value = oB.getSUserName();
            }
            
            // Lekkie zabezpieczenie gdyby element nie mial zadnej
            // wartosci
            if (A_Value == null)
                    A_Value = "";
            // A missing value counts as the empty string, so in ascending order it sorts before
            // any non-empty value.
            if (B_Value == null)
                    B_Value = "";
            int compareResult = A_Value.compareTo(B_Value);
            // Only the exact string "DESC" reverses the order. Any other value, including "desc",
            // sorts ascending.
            if (sSortOrder.compareTo(S_SORT_DESC)==0)
            {
                compareResult = B_Value.compareTo(A_Value);
            }
            if(compareResult != 0)
                    return compareResult;

            // Wartosci sa takie same wiec porownojemy hashcody
            Integer hashCodeA = A_Value.hashCode();
            Integer hashCodeB = B_Value.hashCode();
            compareResult = hashCodeA.compareTo(hashCodeB);
            if (sSortOrder.compareTo(S_SORT_DESC)==0)
            {
                // zamien wartosci aby posortowac malejaco
                compareResult = hashCodeB.compareTo(hashCodeA);
            }
            // Beans with equal values in the chosen field therefore always compare as equal.
            return compareResult;
	}
}
