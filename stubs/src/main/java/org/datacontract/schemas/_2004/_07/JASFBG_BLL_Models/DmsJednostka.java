/*
 * Replacement of the staff web service's type of an organisational unit (IDmsServiceProxy).
 */
package org.datacontract.schemas._2004._07.JASFBG_BLL_Models;

public class DmsJednostka {

	private int aktywna;
	private Integer odpowiedzialny;
	private String nazwa;
	private String kodPlacowki;
	private Integer ewiNadrzednyId;
	private int placowkaID;
	private int plcNadrzednaID;

	public int getAktywna() {
		return aktywna;
	}

	public void setAktywna(int aktywna) {
		this.aktywna = aktywna;
	}

	public Integer getOdpowiedzialny() {
		return odpowiedzialny;
	}

	public void setOdpowiedzialny(Integer odpowiedzialny) {
		this.odpowiedzialny = odpowiedzialny;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public String getKodPlacowki() {
		return kodPlacowki;
	}

	public void setKodPlacowki(String kodPlacowki) {
		this.kodPlacowki = kodPlacowki;
	}

	public Integer getEwiNadrzednyId() {
		return ewiNadrzednyId;
	}

	public void setEwiNadrzednyId(Integer ewiNadrzednyId) {
		this.ewiNadrzednyId = ewiNadrzednyId;
	}

	public int getPlacowkaID() {
		return placowkaID;
	}

	public void setPlacowkaID(int placowkaID) {
		this.placowkaID = placowkaID;
	}

	public int getPlcNadrzednaID() {
		return plcNadrzednaID;
	}

	public void setPlcNadrzednaID(int plcNadrzednaID) {
		this.plcNadrzednaID = plcNadrzednaID;
	}
}
