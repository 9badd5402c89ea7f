/*
 * Maps one numbered line of a record to a row of table pm_client_fzdk_dekret through JPA. It has
 * the same shape as QADRRDecreeDataModel: account codes, a description, amounts in currency and in
 * PLN, a currency, a status, two timestamps and an error text. The status column here is
 * statusDoQAD, where the other entity has statusZQAD. Rows are keyed by identyfikator together
 * with nrLinii, and the class only carries data through getters and setters.
 */
package com.valdador.client.db.models;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.sql.Timestamp;

@Entity
@Table(name = "pm_client_fzdk_dekret")
public class QADResponseDecreeDataModel implements Serializable {
  
  
  /**
   * Java serialization compares this value when reading an instance back.
   */
  private static final long serialVersionUID = 1L;
  
  
  // Primary key
  @Id
  @Column(name = "fzdk_identyfikator_fz", length = 24, nullable = false)
  private String identyfikator;
  
  /**
   * Completes the composite key; a row is unique only by the pair of identyfikator and nrLinii,
   * and neither may be null.
   */
  @Id
  @Column(name = "fzdk_linia", nullable = false)
  private Integer nrLinii;
  
  
  /**
   * The lengths declare column sizes for DDL; nothing in this class trims or checks strings before
   * saving.
   */
  @Column(name = "fzdk_konto", length = 8)
  private String konto;
  
  @Column(name = "fzdk_subkonto", length = 8)
  private String subkonto;
  
  @Column(name = "fzdk_mpk", length = 8)
  private String mpk;
  
  @Column(name = "fzdk_projekt", length = 8)
  private String projekt;
  
  @Column(name = "fzdk_opis_linii", length = 24)
  private String opisLinii;
  
  /**
   * Double wrappers let an unset amount stay null; the PLN value is not derived from this one
   * here.
   */
  @Column(name = "fzdk_wartosc_wal")
  private Double wartoscNetto;
  
  @Column(name = "fzdk_wartosc_pln")
  private Double wartoscNettoWPLN;
  
  @Column(name = "fzdk_waluta", length = 8)
  private String waluta;
  
  /**
   * At most 8 characters; this is the only status column in this entity.
   */
  @Column(name = "fzdk_status_do_qad", length = 8)
  private String statusDoQAD;
  
  /**
   * A Timestamp keeps the full time of day; it is set only through its setter.
   */
  @Column(name = "fzdk_data_wpisu")
  private Timestamp dataWpisu;
  
  @Column(name = "fzdk_data_odczytu")
  private Timestamp dataOdczytu;
  
  @Column(name = "fzdk_opis_bledu", length = 50)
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
  
  public String getOpisBledu() {
    return opisBledu;
  }
  
  public void setOpisBledu(String opisBledu) {
    this.opisBledu = opisBledu;
  }
  
  @Override
  public String toString() {
    // Lists all mapped fields in declaration order, with serialVersionUID left out and null values
    // printed as "null".
    return "QADResponseDecreeDataModel [identyfikator=" + identyfikator + ", nrLinii=" + nrLinii + ", konto=" + konto
        + ", subkonto=" + subkonto + ", mpk=" + mpk + ", projekt=" + projekt + ", opisLinii=" + opisLinii
        + ", wartoscNetto=" + wartoscNetto + ", wartoscNettoWPLN=" + wartoscNettoWPLN + ", waluta=" + waluta
        + ", statusDoQAD=" + statusDoQAD + ", dataWpisu=" + dataWpisu + ", dataOdczytu=" + dataOdczytu + ", opisBledu="
        + opisBledu + "]";
  }
}
