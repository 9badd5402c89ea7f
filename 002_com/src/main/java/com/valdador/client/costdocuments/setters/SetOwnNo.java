/*
 * Copies the accounting numbers and system identifiers that an earlier validation stored for this
 * process into the form context, then deletes the stored response. set fetches the response by
 * process id and passes each of its four values through setFormNoById with a fixed field id. Only
 * afterwards does it remove the record, so the values are read before they disappear. Fields that
 * already hold a value are left as they are.
 */
package com.valdador.client.costdocuments.setters;

import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;

import java.util.Map;

import org.apache.log4j.Logger;

@Setter(description = "Setter ustawia numer ustawiony przez walidator ")
public class SetOwnNo implements VariablesSetter {
	/**
	 * Context keys for the invoice and reserve numbers and for their matching system identifiers;
	 * each getter on the response maps to exactly one of them.
	 */
	private static final String ORACLE_NO_ID = "numer_wlasny";
	private static final String ORACLE_RESERVE_NO_ID = "numer_ksiegowy_rezerwy";
	private static final String ORACLE_NO_ID_ID = "id_systemu_egeria";
	private static final String ORACLE_RESERVE_ID_ID = "id_systemu_egeria_rezer";
	
	private static Logger log = Logger.getLogger(SetOwnNo.class);
	
	
	@Override
	public Map<String, Object> set(AcceptanceActivityForm acceptanceActivityForm, CustomParameter... customParameters) {
		Map<String, Object> formData = acceptanceActivityForm.getProcessContext();
		String processId = acceptanceActivityForm.getProcessId();
		OracleResponse oracleResponse = OracleResponseService.getOracleResponseByPorcessId(processId);
		
		log.debug("oracleResponse: " + oracleResponse);
		
		setOracleInvoiceNo(formData, oracleResponse.getInvoiceOracleNo());
		setOracleReserveNo(formData, oracleResponse.getReserveOracleNo());
		setOracleInvoiceId(formData, oracleResponse.getFormInvoiceOraclId());
		setOracleReserveId(formData, oracleResponse.getFormReserveOraclId());
		
		// The response is removed even when no field was filled, since every field write has
		// already happened above.
		boolean isRemove = OracleResponseService.removeOracleResponseByProcessId(processId);
		log.debug("isRemove: " + isRemove);
		
		return formData;
	}
	
	private void setOracleInvoiceId(Map<String, Object> formData, String value) {
		setFormNoById(formData, ORACLE_NO_ID_ID, value);
	}
	
	private void setOracleReserveId(Map<String, Object> formData, String value) {
		setFormNoById(formData, ORACLE_RESERVE_ID_ID, value);
	}
	
	private void setOracleInvoiceNo(Map<String, Object> formData, String value) {
		setFormNoById(formData, ORACLE_NO_ID, value);
	}
	
	private void setOracleReserveNo(Map<String, Object> formData, String value) {
		setFormNoById(formData, ORACLE_RESERVE_NO_ID, value);
	}
	
	// Sets the value only when the form field is still empty and the value is present
	private void setFormNoById(Map<String, Object> formData, String fieldId, String value) {
		String formNo = (String)formData.get(fieldId);
		log.debug("formOracleNo: " + formNo + " oracleSetterNo: " + value);
		if(formNo.isEmpty()) {
			if(value != null && !value.isEmpty()) {
				formData.put(fieldId, value);
			}
		}
	}

}
