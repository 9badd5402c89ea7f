/*
 * Replacement of the staff web service's generated client (IDmsService; the SOAP client is absent):
 * it answers on the stand-in database, the staff from dms_pracownicy and the units from
 * dms_jednostki (stubs/src/main/resources/schema/standin-dms.sql). The endpoint names the service
 * and must be set.
 */
package org.tempuri;

import java.rmi.RemoteException;

import org.datacontract.schemas._2004._07.JASFBG_BLL_Models.DmsJednostka;
import org.datacontract.schemas._2004._07.JASFBG_BLL_Models.DmsPracownik;
import org.springframework.jdbc.core.BeanPropertyRowMapper;

import stubs.StandInDatabase;

public class IDmsServiceProxy {

	private String endpoint;

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public DmsPracownik[] dmsPracownikWszyscy() throws RemoteException {
		connect();
		return StandInDatabase.jdbc().query("SELECT login_ad AS loginad, aktywny, ewidencja_id AS ewidencjaid, imie, nazwisko, email, poziom, jednostka "
				+ "FROM dms_pracownicy ORDER BY ewidencja_id", new BeanPropertyRowMapper<>(DmsPracownik.class))
				.toArray(new DmsPracownik[0]);
	}

	public DmsJednostka[] dmsJednostkaWszystkie() throws RemoteException {
		connect();
		return StandInDatabase.jdbc().query("SELECT placowka_id AS placowkaid, plc_nadrzedna_id AS plcnadrzednaid, aktywna, odpowiedzialny, nazwa, "
				+ "kod_placowki, ewi_nadrzedny_id FROM dms_jednostki ORDER BY placowka_id", new BeanPropertyRowMapper<>(DmsJednostka.class))
				.toArray(new DmsJednostka[0]);
	}

	private void connect() throws RemoteException {
		if (endpoint == null || endpoint.isEmpty()) {
			throw new RemoteException("No endpoint of the service");
		}
	}
}
