/*
 * Computes, for a document category and an optional label id, the list of decree table column
 * names the client should hide. The GET endpoint only maps a missing labelId to an empty string
 * and delegates to the static method, which adds the names in a fixed order.
 */
package com.valdador.client.costdocuments.servlets;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/custom/servlet")
public class DecreeColumnGeter {
    
    @RequestMapping(
            value="getColumnList",
            method=RequestMethod.GET
    )
    @ResponseBody
    
    public List<String> getColumToHideSer(
            @RequestParam String documentCategory,
            String labelId
    ){
        // The static method calls indexOf on labelId, so null must be replaced here.
        return getColumnToHide(documentCategory,labelId == null ? "" : labelId);
    }
    
    /**
     * Example: category Faktury spedycyjne with labelId EKT01 hides stawka_vat_dla_faktury,
     * procent, rodzaj_paliwa, ilosc_paliwa and nr_pojazdu; the same category with any other label
     * hides wartosc_podstawowa_zlec and oplaty_dodatkowe instead of procent. Neither argument may
     * be null.
     */
    public static List<String> getColumnToHide(String documentCategory, String labelId){
        
        List<String> columnToHide = new ArrayList<String>();
        boolean labelIdStartingFromEKT = isLabelIdStartingFromEKT(labelId);
        
        columnToHide.add("stawka_vat_dla_faktury");
        
        if(!documentCategory.equals("Faktury spedycyjne") && !documentCategory.equals("Rezerwy kosztowe")){
            columnToHide.add("nr_zlecenia");
            columnToHide.add("nr_teczki");
        }
        if(documentCategory.equals("Faktury spedycyjne") && labelIdStartingFromEKT){
            if(documentCategory.equals("Faktury spedycyjne"))
                columnToHide.add("procent");
        }
        else{
            columnToHide.add("wartosc_podstawowa_zlec");
            columnToHide.add("oplaty_dodatkowe");
        }
        if(!documentCategory.equals("Koszty eksploatacyjne – pojazdy")){
            columnToHide.add("rodzaj_paliwa");
            columnToHide.add("ilosc_paliwa");
            columnToHide.add("nr_pojazdu");
        }
        if(documentCategory.equals("Rezerwy kosztowe")){
            columnToHide.add("nr_zamowienia_iso");
            columnToHide.add("harmonogram_liczba_rat");
            columnToHide.add("harmonogram_od");
        }
        
        return columnToHide;
    }
    
    private static boolean isLabelIdStartingFromEKT(String labelId){
        boolean result = false;
        
        // True only when labelId begins with EKT; an empty string gives false.
        if(labelId.indexOf("EKT")==0)
            result=true;
        
        return result;
    }

}
