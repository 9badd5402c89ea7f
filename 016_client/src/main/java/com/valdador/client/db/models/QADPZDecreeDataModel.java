/*
 * Maps one row of pm_client_fzp_linie_pz to a bean with a getter and setter for each column, plus
 * a toString for logs. The key consists of the invoice identifier together with pzId, so one
 * invoice identifier can appear in several rows, one per pzId. The class keeps no rules of its own
 * about the values.
 */
package com.valdador.client.db.models;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * Entity for table pm_client_fzp_linie_pz: the goods receipt (PZ) lines of a warehouse invoice
 * sent to QAD.
 */
@Entity
@Table(name = "pm_client_fzp_linie_pz")
public class QADPZDecreeDataModel implements Serializable {

	/**
	 * Fixed version for Java serialization of this entity.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Rows are identified by identyfikator together with pzId; neither has a generator.
	 */
	@Id
	@Column(name = "fzp_identyfikator_fz")
	private String identyfikator;

	/**
	 * Second part of the key; two instances with the same identyfikator and pzId stand for the
	 * same row.
	 */
	@Id
	@Column(name = "fzp_pz_id")
	private Long pzId;

	/**
	 * Integer wrapper, so a missing line number loads as null rather than 0.
	 */
	@Column(name = "fzp_nr_linii")
	private Integer nrLinii;

	@Column(name = "fzp_numer_zz")
	private String numerZZ;

	@Column(name = "fzp_nr_pz")
	private String nrPZ;

	/**
	 * Quantity and price are Double, so their product is subject to binary rounding.
	 */
	@Column(name = "fzp_ilosc_fk")
	private Double iloscNaFakturze;

	@Column(name = "fzp_cena_fk")
	private Double cenaNaFakturze;

	/**
	 * BigDecimal holds the rate as an exact decimal, so a value such as 0.23 stays exactly 0.23,
	 * unlike the Double fields above.
	 */
	@Column(name = "fzp_stawka_vat_fk")
	private BigDecimal stawkaVATNaFakturze;

	@Column(name = "fzp_status_do_qad")
	private String statusDoQAD;

	/**
	 * Not filled by the class; the code that saves the row sets it.
	 */
	@Column(name = "fzp_data_wpisu")
	private Timestamp dataWpisu;

	public String getIdentyfikator() {
		return identyfikator;
	}

	public void setIdentyfikator(String identyfikator) {
		this.identyfikator = identyfikator;
	}

	public Long getPzId() {
		return pzId;
	}

	public void setPzId(Long pzId) {
		this.pzId = pzId;
	}

	public Integer getNrLinii() {
		return nrLinii;
	}

	public void setNrLinii(Integer nrLinii) {
		this.nrLinii = nrLinii;
	}

	public String getNumerZZ() {
		return numerZZ;
	}

	public void setNumerZZ(String numerZZ) {
		this.numerZZ = numerZZ;
	}

	public String getNrPZ() {
		return nrPZ;
	}

	public void setNrPZ(String nrPZ) {
		this.nrPZ = nrPZ;
	}

	public Double getIloscNaFakturze() {
		return iloscNaFakturze;
	}

	public void setIloscNaFakturze(Double iloscNaFakturze) {
		this.iloscNaFakturze = iloscNaFakturze;
	}

	public Double getCenaNaFakturze() {
		return cenaNaFakturze;
	}

	public void setCenaNaFakturze(Double cenaNaFakturze) {
		this.cenaNaFakturze = cenaNaFakturze;
	}

	public BigDecimal getStawkaVATNaFakturze() {
		return stawkaVATNaFakturze;
	}

	public void setStawkaVATNaFakturze(BigDecimal stawkaVATNaFakturze) {
		this.stawkaVATNaFakturze = stawkaVATNaFakturze;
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

	@Override
	public String toString() {
		// Lists every field by concatenation; null values print as "null".
		return "QADPZDecreeDataModel [identyfikator=" + identyfikator + ", pzId=" + pzId + ", nrLinii=" + nrLinii + ", numerZZ=" + numerZZ + ", nrPZ=" + nrPZ + ", iloscNaFakturze=" + iloscNaFakturze + ", cenaNaFakturze=" + cenaNaFakturze + ", stawkaVATNaFakturze=" + stawkaVATNaFakturze + ", statusDoQAD=" + statusDoQAD + ", dataWpisu=" + dataWpisu + "]";
	}
}
