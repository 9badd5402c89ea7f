package com.talrarex.util.extension.P0063.archDokCel;

import com.talrarex.util.virtualtables.Record;
import com.talrarex.util.virtualtables.VColumn;
import com.talrarex.util.virtualtables.VRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Obsluga okna wyboru (DataChooser) typu dokumentu.
 * Zwraca typy dokumentow z tabeli 'tab_typy_dokumentow' powiazane
 * z typem czynnosci podanym w kryteriach wyszukiwania.
 */
public class P0063DCTypDokumentu
{   //--------------------------------------------------------------------------    
    //---------- SKLADOWE KLASY    
    //--------------------------------------------------------------------------
    private static final ThreadLocal<Integer> iloscWynikow = ThreadLocal.withInitial(() -> 0);
    //--------------------------------------------------------------------------
    //---------- ZMIENNE STATYCZNE
    //--------------------------------------------------------------------------
    // Polaczenie z dziennikiem wejsc/wyjsc
    public static Logger                log = Logger.getLogger(P0063DCTypDokumentu.class);
    //--------------------------------------------------------------------------
    //---------- METODY
    //--------------------------------------------------------------------------
    /**
     * Metoda ma za zadanie pobrac typy dokumentow powiazane z typem czynnosci
     * podanym w kryteriach i zwrocic wskazany fragment listy wynikow.
     */
    public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, 
                                                          String sOrder, Map<String, String> mCriteria, Map<String, String> mCustomKeys) 
    {
        // Tworzymy zbior danych, ktory zostanie wypelniony prawidlowymi wartosciami
        List<Map<String, String>>   results = new ArrayList<Map<String, String>>();
        // mCriteria must not be null. A missing or empty "typ_czynnosci" gives an empty result
        // with a count of 0.
        String                      typ_czynnosci = mCriteria.get("typ_czynnosci");
        //-----------------------
        // Jesli podano typ czynnosci i istnieja wymagane kolumny tabeli
        if (typ_czynnosci != null && typ_czynnosci.length() != 0 && VColumn.exists("tab_typy_dokumentow", "kol_typ_czynnosci") && VColumn.exists("tab_typy_dokumentow", "kol_typ_dokumentu")) {
            // Only rows whose activity-type column equals the given value are read.
            ArrayList<Record>       alRec = VRecord.getRecordsWhere("tab_typy_dokumentow", "kol_typ_czynnosci", typ_czynnosci);
            
            for (int i = 0; i < alRec.size(); i++) {
                // A failing record is logged and skipped, and the loop carries on with the
                // remaining records.
                try {
                    Record              rec = alRec.get(i);
                    // A non-String value throws ClassCastException, which the catch below handles
                    // by skipping that record.
                    String              value = (String) rec.getValue("kol_typ_dokumentu");
                    
                    // Gdy kod zawiera jakąs wartosc
                    if (value != null && value.compareTo("")!= 0) {
                        Map<String, String> oneResult = new HashMap<String, String>();
                        oneResult.put("typ_dokumentu", value);
                        // Dodanie wartosci do zbioru wynikow
                        results.add(oneResult);
                    }
                } catch (Exception e) {
                    log.error("Błąd podczas odczytywania wartości konfiguracyjnych.");
                    log.error(e.getMessage(), e);
                }
            }
        }
        // Zapisujemy ilosc elementow wynikowych
        iloscWynikow.set(results.size());

        // Wyliczamy indeks ostatniego rekordu
        int nEndItem = nStartItem + nLimit;
        // Clamps the end index to the result size, so a page reaching past the end returns only
        // the rest. nStartItem itself must not exceed the result count, or subList throws
        // IndexOutOfBoundsException.
        if (nEndItem >= results.size())
            nEndItem = results.size();
        // Wycinamy z listy wynikowej, element o indeksie od nStartItem do nEndItem
        return results.subList(nStartItem, nEndItem);
    }
    //--------------------------------------------------------------------------
    /**
     * Metoda zwraca ilosc wynikow ostatniego wyszukiwania
     */    
    public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) 
    {
        // Returns the count stored by this thread's most recent getDataChooserResult call and
        // ignores both arguments. It is 0 before the first search.
        return iloscWynikow.get();
    }
    //--------------------------------------------------------------------------
}
