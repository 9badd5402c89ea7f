/*
 * Maps one row of pm_client_fz_zakup to a plain bean in which each column has a private field with
 * a getter and setter, read and written by the JPA provider through the field annotations. The
 * class applies no checks, defaults or conversions of its own, so a field left unset is written as
 * null. Whoever saves a row fills the key, the statuses and the entry and update timestamps.
 * toString lists every field for logging.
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

/**
 * Entity for table pm_client_fz_zakup: the header of a cost invoice sent to QAD, with the statuses
 * QAD answers in.
 */
@Entity
@Table(name = "pm_client_fz_zakup")
public class QADHeaderDataModel implements Serializable {

	/**
	 * Fixed version for Java serialization; serialized copies stay readable only while it is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Single-column key with no generator, assigned from the process variable identyfikator.
	 */
	@Id
	@Column(name = "fz_identyfikator")
	private String identyfikator;

	/**
	 * String columns like this one are copied as they are; any limits on length or format are left
	 * to the database and the callers.
	 */
	@Column(name = "fz_kod_kreskowy")
	private String kodKreskowy;

	@Column(name = "fz_nr_segregatora")
	private String nrSegregatora;

	@Column(name = "fz_kod_dostawcy")
	private String kodDostawcy;

	@Column(name = "fz_numer_faktury")
	private String numerFaktury;

	@Column(name = "fz_numer_faktury_ksef")
	private String numerFakturyKSeF;

	/**
	 * A Timestamp keeps the time of day as well as the day, unlike the fields below that are
	 * mapped with the Hibernate "date" type.
	 */
	@Column(name = "fz_data_generowania_faktury_ksef")
	private Timestamp dataWygenerowaniaFakturyKSeF;

	/**
	 * Boolean wrapper rather than boolean, so an empty column loads as null instead of false;
	 * unboxing it without a null check throws NullPointerException.
	 */
	@Column(name = "fz_czy_korekta")
	private Boolean czyKorekta;

	@Column(name = "fz_nr_faktury_pierwotnej")
	private String nrFakturyPierwotnej;

	/**
	 * Hibernate's "date" type stores the value as an SQL DATE, so only the day is kept, and a time
	 * of day set on the Date is lost once the row is written and read back.
	 */
	@Column(name = "fz_data_ksiegowania")
	@Type(type = "date")
	private Date dataKsiegowania;

	@Column(name = "fz_data_podatku")
	@Type(type = "date")
	private Date dataPodatku;

	@Column(name = "fz_data_faktury")
	@Type(type = "date")
	private Date dataFaktury;

	/**
	 * The field name differs from the column name: JPQL queries use warunekPlatnosci, native SQL
	 * uses fz_warunki.
	 */
	@Column(name = "fz_warunki")
	private String warunekPlatnosci;

	/**
	 * Mapped as a day only, like the other dates of the invoice, so any due-date comparison done
	 * after loading ignores the time.
	 */
	@Column(name = "fz_termin_platnosci")
	@Type(type = "date")
	private Date terminPlatnosci;

	@Column(name = "fz_metoda_platnosci")
	private String metodaPlatnosci;

	@Column(name = "fz_kod_platnika_karta")
	private String kodPlatnikaKarta;

	/**
	 * Both account numbers are plain strings; the class does not validate or normalise them, so
	 * spaces or separators are stored as given.
	 */
	@Column(name = "fz_nr_rachunku")
	private String nrRachunku;

	@Column(name = "fz_nr_rachunku_vat")
	private String nrRachunkuVAT;

	@Column(name = "fz_nr_wniosku_dotacji")
	private String nrWnioskuDotacji;

	@Column(name = "fz_rodzaj_faktury")
	private String rodzajFaktury;

	@Column(name = "fz_typ_faktury")
	private String typFaktury;

	@Column(name = "fz_rodzaj_kosztu")
	private String rodzajKosztu;

	/**
	 * Another Boolean that may be null; the column name fz_czy_fundusz_ochrony is shorter than the
	 * field name.
	 */
	@Column(name = "fz_czy_fundusz_ochrony")
	private Boolean czyFunduszOchronySrodowiska;

	@Column(name = "fz_email_ksiegujacego")
	private String emailKsiegujacego;

	@Column(name = "fz_waluta")
	private String waluta;

	/**
	 * Amounts are Double, binary floating point, so a value such as 0.1 is held only
	 * approximately, and sums of these fields can differ from decimal arithmetic in the last
	 * digits.
	 */
	@Column(name = "fz_netto_w_walucie")
	private Double wartoscNettoWWalucie;

	@Column(name = "fz_brutto_w_walucie")
	private Double wartoscBruttoWWalucie;

	@Column(name = "fz_vat_pln")
	private Double wartoscVatWPLN;

	/**
	 * A Double like the amounts, and null when unset, so multiplying it unboxed by an amount
	 * throws NullPointerException.
	 */
	@Column(name = "fz_kurs_waluty")
	private Double kursWaluty;

	/**
	 * Two separate Boolean columns, each set on its own; the class does not keep them consistent
	 * with each other.
	 */
	@Column(name = "fz_czy_mpp")
	private Boolean czyMetodaPodzielonejPlatnosci;

	@Column(name = "fz_czy_split_payment")
	private Boolean czySplitPayment;

	@Column(name = "fz_czy_bedzie_korekta")
	private Boolean czyBedzieKorekta;

	@Column(name = "fz_do_zaplaty_w_walucie")
	private Double wartoscDoZaplatyWWalucie;

	/**
	 * A nullable Double; the class does not relate it to the gross amount or the amount paid.
	 */
	@Column(name = "fz_kwota_sporna")
	private Double kwotaSporna;

	@Column(name = "fz_zaplacono")
	private Double wartoscZaplacona;

	/**
	 * The three status columns are free strings; the class restricts them to no set of values and
	 * changes none of them itself.
	 */
	@Column(name = "fz_status_do_qad")
	private String statusDoQAD;

	@Column(name = "fz_status_platnosci_qad")
	private String statusPlatnosciQAD;

	@Column(name = "fz_status_dekretacji_qad")
	private String statusDekretacjiQAD;

	/**
	 * Neither timestamp is filled automatically by this class or an annotation; the code that
	 * saves the row sets them.
	 */
	@Column(name = "fz_data_wpisu")
	private Timestamp dataWpisu;

	@Column(name = "fz_data_aktualizacji")
	private Timestamp dataAktualizacji;

	/**
	 * Free text; it is null unless a caller sets it.
	 */
	@Column(name = "fz_opis_bledu")
	private String opisBledu;

	public String getIdentyfikator() {
		return identyfikator;
	}

	/**
	 * Changing the key of an entity that JPA already manages is not supported by the provider; it
	 * is meant to be set once, before the first save.
	 */
	public void setIdentyfikator(String identyfikator) {
		this.identyfikator = identyfikator;
	}

	public String getKodKreskowy() {
		return kodKreskowy;
	}

	public void setKodKreskowy(String kodKreskowy) {
		this.kodKreskowy = kodKreskowy;
	}

	public String getNrSegregatora() {
		return nrSegregatora;
	}

	public void setNrSegregatora(String nrSegregatora) {
		this.nrSegregatora = nrSegregatora;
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

	public String getNumerFakturyKSeF() {
		return numerFakturyKSeF;
	}

	public void setNumerFakturyKSeF(String numerFakturyKSeF) {
		this.numerFakturyKSeF = numerFakturyKSeF;
	}

	/**
	 * Returns the stored Timestamp object itself, so changing it changes this entity's value too.
	 */
	public Timestamp getDataWygenerowaniaFakturyKSeF() {
		return dataWygenerowaniaFakturyKSeF;
	}

	public void setDataWygenerowaniaFakturyKSeF(Timestamp dataWygenerowaniaFakturyKSeF) {
		this.dataWygenerowaniaFakturyKSeF = dataWygenerowaniaFakturyKSeF;
	}

	public Boolean getCzyKorekta() {
		return czyKorekta;
	}

	public void setCzyKorekta(Boolean czyKorekta) {
		this.czyKorekta = czyKorekta;
	}

	public String getNrFakturyPierwotnej() {
		return nrFakturyPierwotnej;
	}

	public void setNrFakturyPierwotnej(String nrFakturyPierwotnej) {
		this.nrFakturyPierwotnej = nrFakturyPierwotnej;
	}

	/**
	 * The Date returned is the object held by the field, not a copy.
	 */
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

	public String getKodPlatnikaKarta() {
		return kodPlatnikaKarta;
	}

	public void setKodPlatnikaKarta(String kodPlatnikaKarta) {
		this.kodPlatnikaKarta = kodPlatnikaKarta;
	}

	public String getNrRachunku() {
		return nrRachunku;
	}

	public void setNrRachunku(String nrRachunku) {
		this.nrRachunku = nrRachunku;
	}

	public String getNrRachunkuVAT() {
		return nrRachunkuVAT;
	}

	public void setNrRachunkuVAT(String nrRachunkuVAT) {
		this.nrRachunkuVAT = nrRachunkuVAT;
	}

	public String getNrWnioskuDotacji() {
		return nrWnioskuDotacji;
	}

	public void setNrWnioskuDotacji(String nrWnioskuDotacji) {
		this.nrWnioskuDotacji = nrWnioskuDotacji;
	}

	public String getRodzajFaktury() {
		return rodzajFaktury;
	}

	public void setRodzajFaktury(String rodzajFaktury) {
		this.rodzajFaktury = rodzajFaktury;
	}

	public String getTypFaktury() {
		return typFaktury;
	}

	public void setTypFaktury(String typFaktury) {
		this.typFaktury = typFaktury;
	}

	public String getRodzajKosztu() {
		return rodzajKosztu;
	}

	public void setRodzajKosztu(String rodzajKosztu) {
		this.rodzajKosztu = rodzajKosztu;
	}

	public Boolean getCzyFunduszOchronySrodowiska() {
		return czyFunduszOchronySrodowiska;
	}

	public void setCzyFunduszOchronySrodowiska(Boolean czyFunduszOchronySrodowiska) {
		this.czyFunduszOchronySrodowiska = czyFunduszOchronySrodowiska;
	}

	public String getEmailKsiegujacego() {
		return emailKsiegujacego;
	}

	public void setEmailKsiegujacego(String emailKsiegujacego) {
		this.emailKsiegujacego = emailKsiegujacego;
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

	public Boolean getCzyMetodaPodzielonejPlatnosci() {
		return czyMetodaPodzielonejPlatnosci;
	}

	public void setCzyMetodaPodzielonejPlatnosci(Boolean czyMetodaPodzielonejPlatnosci) {
		this.czyMetodaPodzielonejPlatnosci = czyMetodaPodzielonejPlatnosci;
	}

	public Boolean getCzySplitPayment() {
		return czySplitPayment;
	}

	public void setCzySplitPayment(Boolean czySplitPayment) {
		this.czySplitPayment = czySplitPayment;
	}

	public Boolean getCzyBedzieKorekta() {
		return czyBedzieKorekta;
	}

	public void setCzyBedzieKorekta(Boolean czyBedzieKorekta) {
		this.czyBedzieKorekta = czyBedzieKorekta;
	}

	public Double getWartoscDoZaplatyWWalucie() {
		return wartoscDoZaplatyWWalucie;
	}

	public void setWartoscDoZaplatyWWalucie(Double wartoscDoZaplatyWWalucie) {
		this.wartoscDoZaplatyWWalucie = wartoscDoZaplatyWWalucie;
	}

	public Double getKwotaSporna() {
		return kwotaSporna;
	}

	public void setKwotaSporna(Double kwotaSporna) {
		this.kwotaSporna = kwotaSporna;
	}

	public Double getWartoscZaplacona() {
		return wartoscZaplacona;
	}

	public void setWartoscZaplacona(Double wartoscZaplacona) {
		this.wartoscZaplacona = wartoscZaplacona;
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

	public String getStatusDekretacjiQAD() {
		return statusDekretacjiQAD;
	}

	public void setStatusDekretacjiQAD(String statusDekretacjiQAD) {
		this.statusDekretacjiQAD = statusDekretacjiQAD;
	}

	public Timestamp getDataWpisu() {
		return dataWpisu;
	}

	public void setDataWpisu(Timestamp dataWpisu) {
		this.dataWpisu = dataWpisu;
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

	/**
	 * Builds the text by plain concatenation, so null fields print as "null" and dates print
	 * through their own toString.
	 */
	@Override
	public String toString() {
		return "QADHeaderDataModel [identyfikator=" + identyfikator + ", kodKreskowy=" + kodKreskowy + ", nrSegregatora=" + nrSegregatora + ", kodDostawcy=" + kodDostawcy + ", numerFaktury=" + numerFaktury + ", numerFakturyKSeF=" + numerFakturyKSeF + ", dataWygenerowaniaFakturyKSeF=" + dataWygenerowaniaFakturyKSeF + ", czyKorekta=" + czyKorekta + ", nrFakturyPierwotnej=" + nrFakturyPierwotnej + ", dataKsiegowania=" + dataKsiegowania + ", dataPodatku=" + dataPodatku + ", dataFaktury=" + dataFaktury + ", warunekPlatnosci=" + warunekPlatnosci + ", terminPlatnosci=" + terminPlatnosci + ", metodaPlatnosci=" + metodaPlatnosci + ", kodPlatnikaKarta=" + kodPlatnikaKarta + ", nrRachunku=" + nrRachunku + ", nrRachunkuVAT=" + nrRachunkuVAT + ", nrWnioskuDotacji=" + nrWnioskuDotacji + ", rodzajFaktury=" + rodzajFaktury + ", typFaktury=" + typFaktury + ", rodzajKosztu=" + rodzajKosztu + ", czyFunduszOchronySrodowiska=" + czyFunduszOchronySrodowiska + ", emailKsiegujacego=" + emailKsiegujacego + ", waluta=" + waluta + ", wartoscNettoWWalucie=" + wartoscNettoWWalucie + ", wartoscBruttoWWalucie=" + wartoscBruttoWWalucie + ", wartoscVatWPLN=" + wartoscVatWPLN + ", kursWaluty=" + kursWaluty + ", czyMetodaPodzielonejPlatnosci=" + czyMetodaPodzielonejPlatnosci + ", czySplitPayment=" + czySplitPayment + ", czyBedzieKorekta=" + czyBedzieKorekta + ", wartoscDoZaplatyWWalucie=" + wartoscDoZaplatyWWalucie + ", kwotaSporna=" + kwotaSporna + ", wartoscZaplacona=" + wartoscZaplacona + ", statusDoQAD=" + statusDoQAD + ", statusPlatnosciQAD=" + statusPlatnosciQAD + ", statusDekretacjiQAD=" + statusDekretacjiQAD + ", dataWpisu=" + dataWpisu + ", dataAktualizacji=" + dataAktualizacji + ", opisBledu=" + opisBledu + "]";
	}
}
