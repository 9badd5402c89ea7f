/*
 * Sample booking data placed in a stub ProcessService. Neither test method runs a booking or
 * asserts anything; each only hands the map to the stub.
 */
package com.valdador.client.costdocuments.booking;

import java.util.HashMap;
import java.util.Map;

public class ClientStatmentExecutorTest {
     
    /**
     * The dates are yyyy-MM-dd strings, the pattern the procedure generator parses. The amounts
     * come both as Double values and as numeric strings, which matches both branches of the
     * generator's number conversion.
     */
    private static Map<String, Object> getDefaultProcessWalue(){
        Map<String, Object> processContext = new HashMap<String, Object>();
         
        processContext.put("data_wystawienia", "2015-10-28");  
        processContext.put("data_sprzedazy", "2015-10-20");  
        processContext.put("data_wplywu", "2015-10-26");  
        processContext.put("termin_zaplaty", "2015-11-05");  
 
        processContext.put("kwota_netto", 100.00);
        processContext.put("waluta", "PLN");
        processContext.put("kurs_waluty", 1.00);        
		processContext.put("rodzaj_dokumentu", "SPE");
		processContext.put("opis_dokumentu", "opisTest");        
		processContext.put("numer_wlasny", "");
        processContext.put("numer_obcy", "obcy_test6");
		processContext.put("kod_klienta", "143557");
		processContext.put("nr_dokumentu_pierwotneg", "");        
		processContext.put("dokument_korygujacy", "NIE");  
        processContext.put("sekcja_rejestru", "ZPOZ");        
		
        processContext.put("kwota_brutto_pozycji_w", "123.00");       
        processContext.put("kwota_netto_pozycji_w_p", "100.00");        
        processContext.put("kwota_vat", "23.00");              
        processContext.put("opis_pozycji", "opisPozTest");
        processContext.put("stawka_vat", "23");
        processContext.put("typ_pozycji", "U");
        processContext.put("data_obowiazku_vat_pozy", "2013-10-01");
        processContext.put("kwota_netto_pozycji", "100");
        
        return processContext;
	} 
    
    /**
     * Builds the default context and stores it in a new stub.
     */
    public void testByDefaultValue() throws Exception{
        ProcessSerwisTestImpl ps = new ProcessSerwisTestImpl();
        Map<String, Object> processContext = getDefaultProcessWalue();
        ps.setProcessContext(processContext);
    }
    
    /**
     * Starts from the default data and changes only the gross item amount to a non-numeric value.
     */
    public void testWithIncorrectDecreePriceFormat() throws Exception{      
        
        ProcessSerwisTestImpl ps = new ProcessSerwisTestImpl();
        Map<String, Object> processContext = getDefaultProcessWalue();
        
        processContext.put("kwota_brutto_pozycji_w", "100.00a");  
        
        // This put replaces the value set just above, so only this later string is left in the
        // context.
        processContext.put("kwota_brutto_pozycji_w", "obcy_test4_bledny_dekret");
        
       
        ps.setProcessContext(processContext);      
    }
}
