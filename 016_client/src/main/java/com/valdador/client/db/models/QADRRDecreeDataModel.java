/*
 * Maps one numbered line of a record to a row of table pm_client_frrdk_dekret through JPA. Each
 * line carries account codes (konto, subkonto, mpk, projekt), a description, two amounts, a
 * currency, a status, entry and read timestamps, and an error text. Rows are keyed by the pair
 * identyfikator plus nrLinii, so one identifier can own many lines. The class holds no logic:
 * callers fill it through setters and the persistence provider reads and writes the annotated
 * fields.
 */
package com.valdador.client.db.models;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.sql.Timestamp;

@Entity
@Table(name = "pm_client_frrdk_dekret")
public class QADRRDecreeDataModel implements Serializable {
  
  
  /**
   * Java serialization compares this value when reading an instance back, so changing it makes
   * previously serialized instances unreadable.
   */
  private static final long serialVersionUID = 1L;
  
  
  // Primary key
  @Id
  @Column(name = "frrdk_identyfikator_frr", length = 24, nullable = false)
  private String identyfikator;
  
  /**
   * Second half of the composite key and also non-null; two rows may share identyfikator only if
   * their nrLinii values differ.
   */
  @Id
  @Column(name = "frrdk_linia", nullable = false)
  private Integer nrLinii;
  
  
  /**
   * The length values shape generated DDL only; the database column decides what happens to a
   * longer string.
   */
  @Column(name = "frrdk_konto", length = 8)
  private String konto;
  
  @Column(name = "frrdk_subkonto", length = 8)
  private String subkonto;
  
  @Column(name = "frrdk_mpk", length = 8)
  private String mpk;
  
  @Column(name = "frrdk_projekt", length = 8)
  private String projekt;
  
  @Column(name = "frrdk_opis_linii", length = 24)
  private String opisLinii;
  
  /**
   * A Double wrapper, so an absent amount stays null rather than 0.
   */
  @Column(name = "frrdk_wartosc_wal")
  private Double wartoscNetto;
  
  /**
   * Nothing in this class converts wartoscNetto into this value; whoever writes the row sets both.
   */
  @Column(name = "frrdk_wartosc_pln")
  private Double wartoscNettoWPLN;
  
  @Column(name = "frrdk_waluta", length = 8)
  private String waluta;
  
  @Column(name = "frrdk_status_z_qad", length = 8)
  private String statusZQAD;
  
  /**
   * Timestamp keeps the time of day, unlike a date-only column.
   */
  @Column(name = "frrdk_data_wpisu")
  private Timestamp dataWpisu;
  
  @Column(name = "frrdk_data_odczytu")
  private Timestamp dataOdczytu;
  
  @Column(name = "frrdk_opis_bledu", length = 50)
  private String opisBledu;
  
  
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
  
  public String getStatusZQAD() {
    return statusZQAD;
  }
  
  public void setStatusZQAD(String statusZQAD) {
    this.statusZQAD = statusZQAD;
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
  
  public String getOpisBledu() {
    return opisBledu;
  }
  
  public void setOpisBledu(String opisBledu) {
    this.opisBledu = opisBledu;
  }
  
  @Override
  public String toString() {
    // Prints every mapped field in declaration order; serialVersionUID is left out.
    return "QADRRInvoiceDecreeDataModel [identyfikator=" + identyfikator + ", nrLinii=" + nrLinii + ", konto=" + konto
        + ", subkonto=" + subkonto + ", mpk=" + mpk + ", projekt=" + projekt + ", opisLinii=" + opisLinii
        + ", wartoscNetto=" + wartoscNetto + ", wartoscNettoWPLN=" + wartoscNettoWPLN + ", waluta=" + waluta
        + ", statusZQAD=" + statusZQAD + ", dataWpisu=" + dataWpisu + ", dataOdczytu=" + dataOdczytu + ", opisBledu="
        + opisBledu + "]";
  }
}
