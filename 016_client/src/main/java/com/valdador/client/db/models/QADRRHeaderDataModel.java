/*
 * Maps one row of table pm_client_frr_zakup, keyed by a single 24-character identyfikator, through
 * JPA. The row holds supplier and invoice numbers, several calendar dates, payment terms, amounts
 * in currency and in PLN, an exchange rate, three status columns, a QAD identifier, three
 * timestamps and an error text. All 31 persistent fields are nullable wrapper or reference types,
 * so a missing value is stored as NULL. The class has no behaviour of its own: callers set fields
 * and the persistence provider maps them. Its key column has the same length, 24, as the
 * identifier columns of QADRRDecreeDataModel and QADResponseDecreeDataModel, but no relationship
 * between the entities is declared here.
 */
package com.valdador.client.db.models;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "pm_client_frr_zakup")
public class QADRRHeaderDataModel implements Serializable {
    
    
    /**
     * Java serialization checks this value when reading an instance back; changing it breaks older
     * serialized forms.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The only primary key column; it must be non-null and unique, and as a String it is never
     * generated, so the caller must assign it before persisting.
     */
    @Id
    @Column(name = "frr_identyfikator", length = 24, nullable = false)
    private String identyfikator;
    
    
    /**
     * The length attributes here shape generated DDL only; whether a longer value is rejected or
     * cut depends on the database column.
     */
    @Column(name = "frr_kod_dostawcy", length = 8)
    private String kodDostawcy;
    
    @Column(name = "frr_numer_faktury", length = 50)
    private String numerFaktury;
    
    /**
     * numerFakturyKsef is limited to 35 characters while numerFaktury allows 50, so the two
     * columns need not hold values of the same length.
     */
    @Column(name = "frr_numer_faktury_ksef", length = 35)
    private String numerFakturyKsef;
    
    /**
     * Written with the fully qualified type, it is still a java.sql.Timestamp like the later
     * timestamp fields and keeps the time of day.
     */
    @Column(name = "frr_data_generowania_faktury_ksef")
    private java.sql.Timestamp dataGenerowaniaFakturyKsef;
    
    
    /**
     * Hibernate's "date" type stores only the calendar date, so any time-of-day part of the
     * java.util.Date is lost on save and comes back as midnight.
     */
    @Column(name = "frr_data_ksiegowania")
    @Type(type = "date")
    private Date dataKsiegowania;
    
    @Column(name = "frr_data_podatku")
    @Type(type = "date")
    private Date dataPodatku;
    
    @Column(name = "frr_data_faktury")
    @Type(type = "date")
    private Date dataFaktury;
    
    @Column(name = "frr_data_dostawy")
    @Type(type = "date")
    private Date dataDostawy;
    
    /**
     * A short code of at most 8 characters, separate from terminPlatnosci; nothing here derives
     * the payment date from it.
     */
    @Column(name = "frr_warunki", length = 8)
    private String warunekPlatnosci;
    
    @Column(name = "frr_termin_platnosci")
    @Type(type = "date")
    private Date terminPlatnosci;
    
    /**
     * The widest text column of the entity at 255 characters.
     */
    @Column(name = "frr_metoda_platnosci", length = 255)
    private String metodaPlatnosci;
    
    @Column(name = "frr_nr_rachunku", length = 30)
    private String nrRachunku;
    
    @Column(name = "frr_waluta", length = 8)
    private String waluta;
    
    /**
     * Amounts are Double wrappers: an unset amount stays null, and no field here is computed from
     * another, so for example brutto is not checked against netto plus VAT.
     */
    @Column(name = "frr_netto_w_walucie")
    private Double wartoscNettoWWalucie;
    
    @Column(name = "frr_brutto_w_walucie")
    private Double wartoscBruttoWWalucie;
    
    /**
     * The only amount named for PLN; the other amounts are named for the currency in waluta.
     */
    @Column(name = "frr_vat_pln")
    private Double wartoscVatWPLN;
    
    /**
     * JPA applies scale only to decimal columns, and the value is a double here, so nothing in
     * this class rounds the rate to four decimal places.
     */
    @Column(name = "frr_kurs_waluty", scale = 4)
    private Double kursWaluty;
    
    @Column(name = "frr_do_zaplaty_w_walucie")
    private Double wartoscDoZaplatyWWalucie;
    
    /**
     * Stored as given; nothing here subtracts it from wartoscDoZaplatyWWalucie.
     */
    @Column(name = "frr_zaplacono")
    private Double wartoscZaplacona;
    
    @Column(name = "frr_email_ksiegujacego", length = 60)
    private String emailKsiegujacego;
    
    @Column(name = "frr_kwota_sporna")
    private Double kwotaSporna;
    
    @Column(name = "frr_fundusz_promocji_wp")
    private Double funduszPromocjiWp;
    
    /**
     * The three status columns are each at most 8 characters and are independent; setting one
     * leaves the others unchanged.
     */
    @Column(name = "frr_status_do_qad", length = 8)
    private String statusDoQAD;
    
    @Column(name = "frr_status_platnosci_qad", length = 8)
    private String statusPlatnosciQAD;
    
    @Column(name = "frr_status_importu_qad", length = 8)
    private String statusImportuZQAD;
    
    /**
     * A separate identifier of up to 40 characters, distinct from the primary key identyfikator.
     */
    @Column(name = "frr_qad_id", length = 40)
    private String identyfikatorQAD;
    
    /**
     * The three timestamps are set only through their setters; no JPA lifecycle callback fills
     * them in automatically.
     */
    @Column(name = "frr_data_wpisu")
    private Timestamp dataWpisu;
    
    @Column(name = "frr_data_odczytu")
    private Timestamp dataOdczytu;
    
    @Column(name = "frr_data_aktualizacji")
    private Timestamp dataAktualizacji;
    
    /**
     * Limited to 50 characters by the column definition.
     */
    @Column(name = "frr_opis_bledu", length = 50)
    private String opisBledu;
    
    public String getIdentyfikator() {
        return identyfikator;
    }
    
    public void setIdentyfikator(String identyfikator) {
        this.identyfikator = identyfikator;
    }
    
    public String getKodDostawcy() {
        return kodDostawcy;
    }
    
    public void setKodDostawcy(String kodDostawcy) {
        this.kodDostawcy = kodDostawcy;
    }
    
    public String getNumerFaktury() {
        return numerFaktury;
    }
    
    public void setNumerFaktury(String numerFaktury) {
        this.numerFaktury = numerFaktury;
    }
    
    public String getNumerFakturyKsef() {
        return numerFakturyKsef;
    }
    
    public void setNumerFakturyKsef(String numerFakturyKsef) {
        this.numerFakturyKsef = numerFakturyKsef;
    }
    
    public java.sql.Timestamp getDataGenerowaniaFakturyKsef() {
        return dataGenerowaniaFakturyKsef;
    }
    
    public void setDataGenerowaniaFakturyKsef(java.sql.Timestamp dataGenerowaniaFakturyKsef) {
        this.dataGenerowaniaFakturyKsef = dataGenerowaniaFakturyKsef;
    }
    
    public Date getDataKsiegowania() {
        return dataKsiegowania;
    }
    
    public void setDataKsiegowania(Date dataKsiegowania) {
        this.dataKsiegowania = dataKsiegowania;
    }
    
    public Date getDataPodatku() {
        return dataPodatku;
    }
    
    public void setDataPodatku(Date dataPodatku) {
        this.dataPodatku = dataPodatku;
    }
    
    public Date getDataFaktury() {
        return dataFaktury;
    }
    
    public void setDataFaktury(Date dataFaktury) {
        this.dataFaktury = dataFaktury;
    }
    
    public Date getDataDostawy() {
        return dataDostawy;
    }
    
    public void setDataDostawy(Date dataDostawy) {
        this.dataDostawy = dataDostawy;
    }
    
    public String getWarunekPlatnosci() {
        return warunekPlatnosci;
    }
    
    public void setWarunekPlatnosci(String warunekPlatnosci) {
        this.warunekPlatnosci = warunekPlatnosci;
    }
    
    public Date getTerminPlatnosci() {
        return terminPlatnosci;
    }
    
    public void setTerminPlatnosci(Date terminPlatnosci) {
        this.terminPlatnosci = terminPlatnosci;
    }
    
    public String getMetodaPlatnosci() {
        return metodaPlatnosci;
    }
    
    public void setMetodaPlatnosci(String metodaPlatnosci) {
        this.metodaPlatnosci = metodaPlatnosci;
    }
    
    public String getNrRachunku() {
        return nrRachunku;
    }
    
    public void setNrRachunku(String nrRachunku) {
        this.nrRachunku = nrRachunku;
    }
    
    public String getWaluta() {
        return waluta;
    }
    
    public void setWaluta(String waluta) {
        this.waluta = waluta;
    }
    
    public Double getWartoscNettoWWalucie() {
        return wartoscNettoWWalucie;
    }
    
    public void setWartoscNettoWWalucie(Double wartoscNettoWWalucie) {
        this.wartoscNettoWWalucie = wartoscNettoWWalucie;
    }
    
    public Double getWartoscBruttoWWalucie() {
        return wartoscBruttoWWalucie;
    }
    
    public void setWartoscBruttoWWalucie(Double wartoscBruttoWWalucie) {
        this.wartoscBruttoWWalucie = wartoscBruttoWWalucie;
    }
    
    public Double getWartoscVatWPLN() {
        return wartoscVatWPLN;
    }
    
    public void setWartoscVatWPLN(Double wartoscVatWPLN) {
        this.wartoscVatWPLN = wartoscVatWPLN;
    }
    
    public Double getKursWaluty() {
        return kursWaluty;
    }
    
    public void setKursWaluty(Double kursWaluty) {
        this.kursWaluty = kursWaluty;
    }
    
    public Double getWartoscDoZaplatyWWalucie() {
        return wartoscDoZaplatyWWalucie;
    }
    
    public void setWartoscDoZaplatyWWalucie(Double wartoscDoZaplatyWWalucie) {
        this.wartoscDoZaplatyWWalucie = wartoscDoZaplatyWWalucie;
    }
    
    public Double getWartoscZaplacona() {
        return wartoscZaplacona;
    }
    
    public void setWartoscZaplacona(Double wartoscZaplacona) {
        this.wartoscZaplacona = wartoscZaplacona;
    }
    
    public String getEmailKsiegujacego() {
        return emailKsiegujacego;
    }
    
    public void setEmailKsiegujacego(String emailKsiegujacego) {
        this.emailKsiegujacego = emailKsiegujacego;
    }
    
    public Double getKwotaSporna() {
        return kwotaSporna;
    }
    
    public void setKwotaSporna(Double kwotaSporna) {
        this.kwotaSporna = kwotaSporna;
    }
    
    public Double getFunduszPromocjiWp() {
        return funduszPromocjiWp;
    }
    
    public void setFunduszPromocjiWp(Double funduszPromocjiWp) {
        this.funduszPromocjiWp = funduszPromocjiWp;
    }
    
    public String getStatusDoQAD() {
        return statusDoQAD;
    }
    
    public void setStatusDoQAD(String statusDoQAD) {
        this.statusDoQAD = statusDoQAD;
    }
    
    public String getStatusPlatnosciQAD() {
        return statusPlatnosciQAD;
    }
    
    public void setStatusPlatnosciQAD(String statusPlatnosciQAD) {
        this.statusPlatnosciQAD = statusPlatnosciQAD;
    }
    
    public String getStatusImportuZQAD() {
        return statusImportuZQAD;
    }
    
    public void setStatusImportuZQAD(String statusImportuZQAD) {
        this.statusImportuZQAD = statusImportuZQAD;
    }
    
    public String getIdentyfikatorQAD() {
        return identyfikatorQAD;
    }
    
    public void setIdentyfikatorQAD(String identyfikatorQAD) {
        this.identyfikatorQAD = identyfikatorQAD;
    }
    
    public Timestamp getDataWpisu() {
        return dataWpisu;
    }
    
    public void setDataWpisu(Timestamp dataWpisu) {
        this.dataWpisu = dataWpisu;
    }
    
    public Timestamp getDataOdczytu() {
        return dataOdczytu;
    }
    
    public void setDataOdczytu(Timestamp dataOdczytu) {
        this.dataOdczytu = dataOdczytu;
    }
    
    public Timestamp getDataAktualizacji() {
        return dataAktualizacji;
    }
    
    public void setDataAktualizacji(Timestamp dataAktualizacji) {
        this.dataAktualizacji = dataAktualizacji;
    }
    
    public String getOpisBledu() {
        return opisBledu;
    }
    
    public void setOpisBledu(String opisBledu) {
        this.opisBledu = opisBledu;
    }
    
    @Override
    public String toString() {
        // Builds a single line listing every persistent field in declaration order;
        // serialVersionUID is not included, and null fields print as "null".
        return "QADRRHeaderDataModel [identyfikator=" + identyfikator + ", kodDostawcy=" + kodDostawcy + ", numerFaktury=" + numerFaktury + ", numerFakturyKsef=" + numerFakturyKsef + ", dataGenerowaniaFakturyKsef=" + dataGenerowaniaFakturyKsef + ", dataKsiegowania=" + dataKsiegowania + ", dataPodatku=" + dataPodatku + ", dataFaktury=" + dataFaktury + ", dataDostawy=" + dataDostawy + ", warunekPlatnosci=" + warunekPlatnosci + ", terminPlatnosci=" + terminPlatnosci + ", metodaPlatnosci=" + metodaPlatnosci + ", nrRachunku=" + nrRachunku + ", waluta=" + waluta + ", wartoscNettoWWalucie=" + wartoscNettoWWalucie + ", wartoscBruttoWWalucie=" + wartoscBruttoWWalucie + ", wartoscVatWPLN=" + wartoscVatWPLN + ", kursWaluty=" + kursWaluty + ", wartoscDoZaplatyWWalucie=" + wartoscDoZaplatyWWalucie + ", wartoscZaplacona=" + wartoscZaplacona + ", emailKsiegujacego=" + emailKsiegujacego + ", kwotaSporna=" + kwotaSporna + ", funduszPromocjiWp=" + funduszPromocjiWp + ", statusDoQAD=" + statusDoQAD + ", statusPlatnosciQAD=" + statusPlatnosciQAD + ", statusImportuZQAD=" + statusImportuZQAD + ", identyfikatorQAD=" + identyfikatorQAD + ", dataWpisu=" + dataWpisu + ", dataOdczytu=" + dataOdczytu + ", dataAktualizacji=" + dataAktualizacji + ", opisBledu=" + opisBledu + "]";
    }
}
