/*
 * Before a business trip settlement is written to a process, the variable map is reworked in place
 * and returned. Its line-item columns are semicolon-separated strings aligned by position.
 * Allowance lines get missing cost dates filled, and each line gets an accounting rate and amount
 * from NBP rates at the settlement date. PLN amounts are recomputed as amount times exchange rate,
 * and the trip's spendings are appended to every column. Finally the PLN column is totalled and
 * the advance subtracted to give the amount to return.
 */
package com.valdador.client.processes.delegations.automatictasks;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.businesstrip.database.model.BusinessTrip;
import com.valdador.businesstrip.database.model.BusinessTripSpendings;
import com.valdador.businesstrip.module.BusinessTripListeners;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Save listener whose one method edits the variable map it receives and hands the same map back.
 */
public class DelegationBeforeSave implements BusinessTripListeners {

    public static Logger log = Logger.getLogger(DelegationBeforeSave.class);

    @Override
    public Map<String, Object> beforeWriteToProcess(Map<String, Object> mMapaZmiennych, BusinessTrip businessTrip){
        log.info(" Invoke DelegationBeforeSave");
        Set<BusinessTripSpendings> mWydatki = businessTrip.getWydatki();

        ObjectMapper objectMapper = new ObjectMapper();
        try	{
            // Logs the whole map as JSON before any change; a serialization failure is only logged
            // and does not stop the method.
            log.debug ( objectMapper.writeValueAsString(mMapaZmiennych) ); 
        } catch (JsonProcessingException e){ log.error(e.getMessage(), e); }


        String sOpisLinii = mMapaZmiennych.get("opis_linii").toString();
        // The -1 limit keeps trailing empty entries, so "a;b;" gives three slots and empty last
        // lines keep their positions.
        String[] tOpisLinii = sOpisLinii.split(";", -1);
        String sKwotaBruttoWaluta = mMapaZmiennych.get("kwota_brutto_w_walucie").toString();
        // Decimal commas become dots so Double.parseDouble accepts them, e.g. "12,50" becomes
        // "12.50"; the raw string split on the next line has its commas replaced later, at parse
        // time.
        String sTempKwotaBrutto = sKwotaBruttoWaluta.replaceAll(",",".");
        String[] sTabelaKwotaBrutto = sKwotaBruttoWaluta.split(";");
        String[] sTabelaKwotyBruttoWaluta = sTempKwotaBrutto.split(";", -1);

        String sWalutaKosztu = mMapaZmiennych.get("waluta_kosztu").toString();
        String[] sTabelaWalutaKosztu = sWalutaKosztu.split(";", -1);
        log.debug("sTabelaWalutaKosztu: " + sWalutaKosztu);
        String sKursWaluty = mMapaZmiennych.get("kurs_waluty_kosztu").toString();
        String sTempKursWaluty = sKursWaluty.replaceAll(",",".");
        String[] sTabelaKursuWaluty = sTempKursWaluty.split(";", -1);
        String sKosztPLN = mMapaZmiennych.get("kwota_brutto_w_pln").toString();
        String sZmiennaKosztPLN = "";

        String sDataKosztu = mMapaZmiennych.containsKey("data_kosztu") ? mMapaZmiennych.get("data_kosztu").toString() : "";
        // Drops one trailing separator before splitting, so "x;y;" yields two dates rather than an
        // extra empty one.
        if(sDataKosztu.endsWith(";")) {
            sDataKosztu = sDataKosztu.substring(0, sDataKosztu.length() - 1);
        }
        String sDataRozliczenia = mMapaZmiennych.get("data_rozliczenia").toString();
        String sDataKosztuBeforeAutoFill = sDataKosztu;
        String[] tDataKosztu = sDataKosztu.split(";", -1);
        // Pads the date column with empty entries up to the description count, so every line has a
        // slot the auto-fill can write into.
        if(tDataKosztu.length < tOpisLinii.length) {
            String[] tDataKosztuTmp = new String[tOpisLinii.length];
            for(int i = 0; i < tOpisLinii.length; i++) {
                tDataKosztuTmp[i] = (i < tDataKosztu.length) ? tDataKosztu[i] : "";
            }
            tDataKosztu = tDataKosztuTmp;
        }
        for(int i = 0; i < tOpisLinii.length && i < tDataKosztu.length; i++) {
            String opis = tOpisLinii[i].toLowerCase();
            // Lines whose description starts with dieta or ryczałt, ignoring case, and whose date
            // is blank take the settlement date.
            if((opis.startsWith("dieta") || opis.startsWith("ryczałt")) && StringUtils.isBlank(tDataKosztu[i])) {
                tDataKosztu[i] = sDataRozliczenia;
            }
        }
        sDataKosztu = String.join(";", tDataKosztu);
        log.debug("data_kosztu before auto-fill: " + sDataKosztuBeforeAutoFill);
        log.debug("data_kosztu after auto-fill: " + sDataKosztu);

        String sNrDelegacji = mMapaZmiennych.get("id_delegacji_tko").toString();

        int iDlugoscTabeliKosztow = sTabelaKwotyBruttoWaluta.length;

        String sKursKsiegowy = "";
		String sKwotaWgKursuKsiegowego = "";
		double dTempKwota = 0;
		double dPodsumowanieWgKursu = 0;
        
        log.debug(sDataRozliczenia);
        // A blank currency leaves the rate at 0, and a 0 rate yields amount 0 without parsing;
        // otherwise, for amount "10,5" and rate 4.2, the line gets 44.1.
        for(int i = 0; i < sTabelaKwotaBrutto.length; i++) {
			double dKursKsiegowy = 0;
			if(!StringUtils.isBlank(sTabelaWalutaKosztu[i])) {
				dKursKsiegowy = DelegationTools.getCurrencyRateFromNbp(sTabelaWalutaKosztu[i], sDataRozliczenia);
			}
			log.debug(sTabelaWalutaKosztu[i]);
			log.debug(dKursKsiegowy);
			log.debug(sTabelaKwotaBrutto[i]);

			if(dKursKsiegowy == 0) {
				dTempKwota = 0;
			} else {
				dTempKwota = Double.parseDouble(sTabelaKwotaBrutto[i].replace(",", ".")) * dKursKsiegowy;
			}

			// Entries are built with a trailing separator each; the substrings below remove the
			// last one.
			sKursKsiegowy = sKursKsiegowy.concat(DelegationTools.changeDoubleFormat4(Double.toString(dKursKsiegowy))).concat(";");
			sKwotaWgKursuKsiegowego = sKwotaWgKursuKsiegowego.concat(Double.toString(dTempKwota)).concat(";");
			dPodsumowanieWgKursu += dTempKwota;
		}
        // split always returns at least one element, so the loop adds at least one entry and these
        // strings are never empty here.
        sKursKsiegowy = sKursKsiegowy.substring(0, sKursKsiegowy.length() - 1);
		sKwotaWgKursuKsiegowego = sKwotaWgKursuKsiegowego.substring(0, sKwotaWgKursuKsiegowego.length() - 1);

		log.debug(sKursKsiegowy);
		log.debug(sKwotaWgKursuKsiegowego);
		log.debug(dPodsumowanieWgKursu);

        // A line with an empty amount or an empty rate gets an empty PLN entry, so the PLN column
        // keeps one entry per line, aligned with the other columns.
        for(int i = 0 ; i < iDlugoscTabeliKosztow; i++){
            String sTemp = "";
            if(!StringUtils.isEmpty(sTabelaKwotyBruttoWaluta[i]) && !StringUtils.isEmpty(sTabelaKursuWaluty[i])){
                double dKwotaBrutto = Double.parseDouble(sTabelaKwotyBruttoWaluta[i]);
                double dKursWymiany = Double.parseDouble(sTabelaKursuWaluty[i]);
                double dKwotaPLN = dKwotaBrutto * dKursWymiany;
                sTemp = Double.toString(dKwotaPLN);
            }
            // The first entry gets no leading separator, keeping the PLN column the same length as
            // the amount column.
            if(i == 0){
                sZmiennaKosztPLN = sTemp;
            }else{
                sZmiennaKosztPLN = sZmiennaKosztPLN + ";" + sTemp;
            }
        }

        sZmiennaKosztPLN.replaceAll(".", ",");

        // The incoming kwota_brutto_w_pln value is replaced by the recomputed column before
        // spendings are appended.
        sKosztPLN = sZmiennaKosztPLN;

        // Each spending adds exactly one entry to every column, repeating the trip number in
        // id_delegacji_tko, so all columns stay aligned; its accounting rate is fetched the same
        // way but without the zero check.
        for(BusinessTripSpendings temp : mWydatki){
			sOpisLinii = sOpisLinii + ";" + temp.getNazwa_wydatku();
			sKwotaBruttoWaluta = sKwotaBruttoWaluta + ";" + temp.getKoszt();
			sWalutaKosztu = sWalutaKosztu + ";" + temp.getWaluta();
			sKursWaluty = sKursWaluty + ";" + DelegationTools.changeDoubleFormat4(temp.getKurs().toString());
			sKosztPLN = sKosztPLN + ";" + temp.getKoszt_pln().toString();
			sNrDelegacji = sNrDelegacji + ";" + businessTrip.getNr_delegacji();
            sDataKosztu = sDataKosztu + ";" + temp.getData();

			// dla wydatków
			double dKursKsiegowyWydatki = DelegationTools.getCurrencyRateFromNbp(temp.getWaluta(), sDataRozliczenia);
			sKursKsiegowy = sKursKsiegowy + ";" + String.valueOf(dKursKsiegowyWydatki);
			double dKwotaWgKursuWydatki = temp.getKoszt() * dKursKsiegowyWydatki;
			sKwotaWgKursuKsiegowego = sKwotaWgKursuKsiegowego + ";" + String.valueOf(dKwotaWgKursuWydatki);
			dPodsumowanieWgKursu += dKwotaWgKursuWydatki;
			log.debug("dPodsumowanieWgKursu: " + dPodsumowanieWgKursu);
        }

        mMapaZmiennych.put("opis_linii", sOpisLinii);
        mMapaZmiennych.put("kwota_brutto_w_walucie", sKwotaBruttoWaluta);
        mMapaZmiennych.put("waluta_kosztu", sWalutaKosztu);
        mMapaZmiennych.put("kurs_waluty_kosztu", sKursWaluty);
        mMapaZmiennych.put("kwota_brutto_w_pln", sKosztPLN);
        mMapaZmiennych.put("kurs_ksiegowy", sKursKsiegowy);
		mMapaZmiennych.put("kwota_wg_kursu", sKwotaWgKursuKsiegowego);
        mMapaZmiennych.put("id_delegacji_tko", sNrDelegacji);
        // data_kosztu is written back only when the map already had it.
        if(mMapaZmiennych.containsKey("data_kosztu")) {
            mMapaZmiennych.put("data_kosztu", sDataKosztu);
        }

        String sKosztCalkowity = sKosztPLN;
        // The total covers every non-empty PLN entry, including those appended from spendings.
        String[] sTablicaKosztow = sKosztCalkowity.split(";");
        double dKosztCalkowity = 0;
        for (String temp : sTablicaKosztow){
            if(!StringUtils.isEmpty(temp)){
                dKosztCalkowity += Double.parseDouble(temp);
            }
        }
        log.debug("Wykonano rozliczenie w module delegacji. Ustawiam datę kursu: " +	businessTrip.getData_wydania_zaliczki());

        // The advance must be stored as a Double; when potwierdzam_pobranie_za is exactly "NIE",
        // the advance counts as zero.
        double kwota_zaliczki = (double)mMapaZmiennych.get("kwota_zaliczki");
		String potwierdzam_pobranie_za = (String)mMapaZmiennych.get("potwierdzam_pobranie_za");
		if(potwierdzam_pobranie_za.compareTo("NIE") == 0){
			kwota_zaliczki = 0.0;
		}
        // The difference is taken before rounding, then both values are rounded to two decimals,
        // e.g. total 500.456 minus advance 300 gives 200.456, stored as 200.46 with total 500.46.
        double kwota_do_zwrotu = dKosztCalkowity - kwota_zaliczki;

        dKosztCalkowity = Math.round(dKosztCalkowity*100.0)/100.0;
        kwota_do_zwrotu = Math.round(kwota_do_zwrotu*100.0)/100.0;

        mMapaZmiennych.put("podsumowanie_kosztow", dKosztCalkowity);
        mMapaZmiennych.put("kwota_do_zwrotu", kwota_do_zwrotu);

        try	{
            // Logs the final map so it can be compared with the state logged on entry.
            log.debug ( objectMapper.writeValueAsString(mMapaZmiennych) ); 
        } catch (JsonProcessingException e){ log.error(e.getMessage(), e); }
        return mMapaZmiennych;
    }
}
