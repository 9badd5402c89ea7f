/*
 * JPA entity for rows of pm_client_fzd_linie_zakupu, one per line number within an identifier,
 * with both columns forming the key. Each line carries the short codes konto, subkonto, mpk,
 * projekt, kodUzyciaPodatku and klasaVat, the description opisLinii, two net amounts, waluta, a
 * statusDoQAD string and two timestamps. The class only maps and exposes these values; nothing is
 * computed or checked here.
 */
package com.valdador.client.db.models;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.sql.Timestamp;

@Entity
@Table(name = "pm_client_fzd_linie_zakupu")
public class QADDecreeDataModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@Id
	@Column(name = "fzd_identyfikator_fz", length = 24, nullable = false)
	private String identyfikator;
	
	@Id
	@Column(name = "fzd_nr_linii", nullable = false)
	private Integer nrLinii;
	
	/**
	 * The length of 8 here and on the other code columns only shapes generated DDL. No length
	 * check happens in this class, so longer values reach the database unchanged.
	 */
	@Column(name = "fzd_konto", length = 8)
	private String konto;
	
	@Column(name = "fzd_subkonto", length = 8)
	private String subkonto;
	
	@Column(name = "fzd_mpk", length = 8)
	private String mpk;
	
	@Column(name = "fzd_projekt", length = 8)
	private String projekt;
	
	@Column(name = "fzd_kod_uzycia", length = 8)
	private String kodUzyciaPodatku;
	
	@Column(name = "fzd_klasa_vat", length = 8)
	private String klasaVat;
	
	@Column(name = "fzd_opis_linii", length = 24)
	private String opisLinii;
	
	/**
	 * Nullable Double. The PLN amount below is stored separately and is never derived from this
	 * one here, so callers set both.
	 */
	@Column(name = "fzd_wartosc_netto_linii")
	private Double wartoscNetto;
	
	@Column(name = "fzd_wartosc_netto_linii_w_pln")
	private Double wartoscNettoWPLN;
	
	@Column(name = "fzd_waluta", length = 8)
	private String waluta;
	
	/**
	 * Free-form status text of up to 8 characters; this class enforces no allowed values.
	 */
	@Column(name = "fzd_status_do_qad", length = 8)
	private String statusDoQAD;
	
	/**
	 * Both timestamps are nullable and are set only through their setters; the entity does not
	 * stamp them itself.
	 */
	@Column(name = "fzd_data_wpisu")
	private Timestamp dataWpisu;
	
	@Column(name = "fzd_data_odczytu")
	private Timestamp dataOdczytu;


	public String getIdentyfikator() {
		return identyfikator;
	}

	public void setIdentyfikator(String identyfikator) {
		this.identyfikator = identyfikator;
	}

	public Integer getNrLinii() {
		return nrLinii;
	}

	public void setNrLinii(Integer nrLinii) {
		this.nrLinii = nrLinii;
	}

	public String getKonto() {
		return konto;
	}

	public void setKonto(String konto) {
		this.konto = konto;
	}

	public String getSubkonto() {
		return subkonto;
	}

	public void setSubkonto(String subkonto) {
		this.subkonto = subkonto;
	}

	public String getMpk() {
		return mpk;
	}

	public void setMpk(String mpk) {
		this.mpk = mpk;
	}

	public String getProjekt() {
		return projekt;
	}

	public void setProjekt(String projekt) {
		this.projekt = projekt;
	}

	public String getKodUzyciaPodatku() {
		return kodUzyciaPodatku;
	}

	public void setKodUzyciaPodatku(String kodUzyciaPodatku) {
		this.kodUzyciaPodatku = kodUzyciaPodatku;
	}

	public String getKlasaVat() {
		return klasaVat;
	}

	public void setKlasaVat(String klasaVat) {
		this.klasaVat = klasaVat;
	}

	public String getOpisLinii() {
		return opisLinii;
	}

	public void setOpisLinii(String opisLinii) {
		this.opisLinii = opisLinii;
	}
	
	public Double getWartoscNetto() {
		return wartoscNetto;
	}

	public void setWartoscNetto(Double wartoscNetto) {
		this.wartoscNetto = wartoscNetto;
	}
	
	public Double getWartoscNettoWPLN() {
		return wartoscNettoWPLN;
	}

	public void setWartoscNettoWPLN(Double wartoscNettoWPLN) {
		this.wartoscNettoWPLN = wartoscNettoWPLN;
	}

	public String getWaluta() {
		return waluta;
	}

	public void setWaluta(String waluta) {
		this.waluta = waluta;
	}

	public String getStatusDoQAD() {
		return statusDoQAD;
	}

	public void setStatusDoQAD(String statusDoQAD) {
		this.statusDoQAD = statusDoQAD;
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

	/**
	 * Prints every mapped field, with the two key parts first.
	 */
	@Override
	public String toString() {
		return "QADDecreeDataModel [identyfikator=" + identyfikator + ", nrLinii=" + nrLinii + ", konto=" + konto
				+ ", subkonto=" + subkonto + ", mpk=" + mpk + ", projekt=" + projekt + ", kodUzyciaPodatku="
				+ kodUzyciaPodatku + ", klasaVat=" + klasaVat + ", opisLinii=" + opisLinii + ", wartoscNetto="
				+ wartoscNetto + ", wartoscNettoWPLN=" + wartoscNettoWPLN + ", waluta=" + waluta + ", statusDoQAD="
				+ statusDoQAD + ", dataWpisu=" + dataWpisu + ", dataOdczytu=" + dataOdczytu + "]";
	}
	
}
