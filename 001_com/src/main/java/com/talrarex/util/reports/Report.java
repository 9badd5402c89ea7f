package com.talrarex.util.reports;

import com.talrarex.struts.form.FilterVariableForm;

import java.util.List;

import org.apache.struts.action.DynaActionForm;

public interface Report {
    /**
     * Zwraca zapytanie sql które mozna wykonac na widoku i wyswietlic wyniki
     * @param start indeks wiersza od którego wyniki maja zostac wyswietlone
     * @param sortOrder posortowanie musi zostac zrealizowane w tym miejscu
     */
    String query( int start, String sortOrder ); 
  
    /**
     * Zwraca zapytanie służace do zliczenia wszystkich wyników
     */
    String countQuery();
    
    /**
     * [ true || false || "" ] decyduje czy po zapisaniu nalezy pokazac widok ktoremu zmiennym po zapisie
     */
    String showFormOnResult();
    
    /**
     * [ true || false || "" ] decyduje czy rezultat ma byc filtrowalny
     */
    String canFilterResult();
    
    /**
     * Zwraca nazwę raportu.
     */
    String name();
    
    
    /**
     * Zwraca zmienne filtrujące raportu na podstawie przekazanych zmiennych.
     */
    FilterVariableForm[] filterVariables( FilterVariableForm[] param );
    
    /**
     * Przeksztalca nazwę zmiennej na nazwę widoczną wyświetlaną na stronie html formularza
     */
    String variableViewName( String name );
    
    /**
     * Zwraca nazwy wszystkich kolumn w zapytaniu
     */
    List<String> names();

    /**
     * Zapisuje raport, zwraca jego id.
     * @return Id raportu.
     */
    long save( DynaActionForm daf ); 
    
    /**
     * Tworzy zmienne raportu uzupelnione przez uzytkownika.
     */
    void fulfill( DynaActionForm daf );
    
    /**
     * Zwraca opis raportu.
     * @return Opis raportu.
     */
    String description();
}
