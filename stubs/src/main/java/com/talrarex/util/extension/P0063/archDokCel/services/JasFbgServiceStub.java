/*
 * Replacement of the customs web service JasFbgService (its generated SOAP client is absent): on
 * the stand-in database, a log-on of a user of jas_service_users gives a ticket, with which the
 * declarations of an MRN (jas_mrn_info) and the additional data of a document (jas_additional_info)
 * are read. Only the operations and types that the P0063 archive calls.
 */
package com.talrarex.util.extension.P0063.archDokCel.services;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.StandInDatabase;

public class JasFbgServiceStub {

	private static final Set<String> TICKETS = ConcurrentHashMap.newKeySet();

	public LogOnResponse logOn(LogOn logOn) throws IJasFbgService_LogOn_ExceptionFault_FaultMessage {
		Integer users = StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM jas_service_users WHERE user_name = ? AND password = ?",
				Integer.class, logOn.userName, logOn.password);
		if (users == 0) {
			throw new IJasFbgService_LogOn_ExceptionFault_FaultMessage("Nieprawidłowy login lub hasło");
		}
		LogOnResponse response = new LogOnResponse();
		response.logOnResult = UUID.randomUUID().toString();
		TICKETS.add(response.logOnResult);
		return response;
	}

	public GetMrnInfoResponse getMrnInfo(GetMrnInfo request) throws IJasFbgService_GetMrnInfo_ExceptionFault_FaultMessage {
		if (!TICKETS.contains(request.ticket)) {
			throw new IJasFbgService_GetMrnInfo_ExceptionFault_FaultMessage("Nieprawidłowy bilet");
		}
		GetMrnInfoResponse response = new GetMrnInfoResponse();
		List<Map<String, Object>> rows = StandInDatabase.jdbc().queryForList(
				"SELECT data_zgloszenia, kontrahent_nip, nr_wlasny, kod_filii FROM jas_mrn_info WHERE mrn = ?", request.mrn);
		if (!rows.isEmpty()) {
			MRNInfo info = new MRNInfo();
			info.dataZgloszenia = Calendar.getInstance();
			info.dataZgloszenia.setTime((java.util.Date) rows.get(0).get("data_zgloszenia"));
			info.kontrahent_NIP = (String) rows.get(0).get("kontrahent_nip");
			info.nrWlasny = ((Number) rows.get(0).get("nr_wlasny")).intValue();
			info.kodFilii = (String) rows.get(0).get("kod_filii");
			response.getMrnInfoResult = info;
		}
		return response;
	}

	public GetAdditionalInfoResponse getAdditionalInfo(GetAdditionalInfo request) throws IJasFbgService_GetAdditionalInfo_ExceptionFault_FaultMessage {
		if (!TICKETS.contains(request.ticket)) {
			throw new IJasFbgService_GetAdditionalInfo_ExceptionFault_FaultMessage("Nieprawidłowy bilet");
		}
		GetAdditionalInfoResponse response = new GetAdditionalInfoResponse();
		List<Map<String, Object>> rows = StandInDatabase.jdbc().queryForList(
				"SELECT info_key, info_value FROM jas_additional_info WHERE typ = ? AND id = ?", request.typ, request.id);
		if (!rows.isEmpty()) {
			response.getAdditionalInfoResult = new ArrayOfKeyValueOfstringstring();
			response.getAdditionalInfoResult.keyValueOfstringstring = rows.stream().map(row -> {
				KeyValueOfstringstring_type0 pair = new KeyValueOfstringstring_type0();
				pair.key = (String) row.get("info_key");
				pair.value = (String) row.get("info_value");
				return pair;
			}).toArray(KeyValueOfstringstring_type0[]::new);
		}
		return response;
	}

	public static class LogOn {
		private String userName;
		private String password;

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}

	public static class LogOnResponse {
		private String logOnResult;

		public String getLogOnResult() {
			return logOnResult;
		}
	}

	public static class GetMrnInfo {
		private String ticket;
		private String mrn;

		public void setTicket(String ticket) {
			this.ticket = ticket;
		}

		public void setMrn(String mrn) {
			this.mrn = mrn;
		}
	}

	public static class GetMrnInfoResponse {
		private MRNInfo getMrnInfoResult;

		public MRNInfo getGetMrnInfoResult() {
			return getMrnInfoResult;
		}
	}

	/** A customs declaration: its date, the contractor's tax number, own number and branch. */
	public static class MRNInfo {
		private Calendar dataZgloszenia;
		private String kontrahent_NIP;
		private int nrWlasny;
		private String kodFilii;

		public Calendar getDataZgloszenia() {
			return dataZgloszenia;
		}

		public String getKontrahent_NIP() {
			return kontrahent_NIP;
		}

		public int getNrWlasny() {
			return nrWlasny;
		}

		public String getKodFilii() {
			return kodFilii;
		}
	}

	public static class GetAdditionalInfo {
		private String ticket;
		private String id;
		private String typ;

		public void setTicket(String ticket) {
			this.ticket = ticket;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setTyp(String typ) {
			this.typ = typ;
		}
	}

	public static class GetAdditionalInfoResponse {
		private ArrayOfKeyValueOfstringstring getAdditionalInfoResult;

		public ArrayOfKeyValueOfstringstring getGetAdditionalInfoResult() {
			return getAdditionalInfoResult;
		}
	}

	public static class ArrayOfKeyValueOfstringstring {
		private KeyValueOfstringstring_type0[] keyValueOfstringstring;

		public KeyValueOfstringstring_type0[] getKeyValueOfstringstring() {
			return keyValueOfstringstring;
		}
	}

	public static class KeyValueOfstringstring_type0 {
		private String key;
		private String value;

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}

	/** The service's fault. */
	public static class ExceptionE {
	}

	/** The answer of checkUserPasswordAD (the callback handler's; the archive does not call it). */
	public static class CheckUserPasswordADResponse {
	}
}
