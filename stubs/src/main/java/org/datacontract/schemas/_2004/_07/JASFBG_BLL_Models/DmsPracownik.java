/*
 * Replacement of the staff web service's type of an employee (IDmsServiceProxy).
 */
package org.datacontract.schemas._2004._07.JASFBG_BLL_Models;

public class DmsPracownik {

	private String loginAD;
	private int aktywny;
	private Integer ewidencjaID;
	private String imie;
	private String nazwisko;
	private String email;
	private Integer poziom;
	private String jednostka;

	public String getLoginAD() {
		return loginAD;
	}

	public void setLoginAD(String loginAD) {
		this.loginAD = loginAD;
	}

	public int getAktywny() {
		return aktywny;
	}

	public void setAktywny(int aktywny) {
		this.aktywny = aktywny;
	}

	public Integer getEwidencjaID() {
		return ewidencjaID;
	}

	public void setEwidencjaID(Integer ewidencjaID) {
		this.ewidencjaID = ewidencjaID;
	}

	public String getImie() {
		return imie;
	}

	public void setImie(String imie) {
		this.imie = imie;
	}

	public String getNazwisko() {
		return nazwisko;
	}

	public void setNazwisko(String nazwisko) {
		this.nazwisko = nazwisko;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getPoziom() {
		return poziom;
	}

	public void setPoziom(Integer poziom) {
		this.poziom = poziom;
	}

	public String getJednostka() {
		return jednostka;
	}

	public void setJednostka(String jednostka) {
		this.jednostka = jednostka;
	}
}
