/*
 * Generates a foreign number for cost-reserve documents and stores it in the process context under
 * numer_obcy. The context is left unchanged for other categories or when a number already exists.
 * set reads the category, existing number, initiator and issue date. When generation applies,
 * getOrgUnit resolves the initiator's unit symbol and generateNumber combines it with the date and
 * a database sequence value. The date and number formatters are static and shared by every call,
 * so their use is serialized on the class lock.
 */
package com.valdador.client.costdocuments.setters;

import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.database.sequence.SequenceService;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Setter(description = "Generowanie numeru obcego dla rezerw", parameters = {})
public class SetOtherNumber implements VariablesSetter {

	private static final Logger log = LoggerFactory.getLogger(SetOtherNumber.class);
	private static final String RESERVE_TAG = "R";
	private static SimpleDateFormat yearFormat = new SimpleDateFormat("yy");
	private static SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
	private static NumberFormat numberFormat = new DecimalFormat("0000");

	@Override
	public Map<String, Object> set(AcceptanceActivityForm form, CustomParameter... parameters) {

		Map<String, Object> contextMap = form.getProcessContext();
		String docCategory = (String) contextMap.get("kategoria_dokumentu");
		String otherNumber = (String) contextMap.get("numer_obcy");
		String initiator = (String) contextMap.get("Initiator");
		String invoiceDate = (String) contextMap.get("data_wystawienia");

		// StringUtils.contains is null-safe, so a missing category simply skips generation.
		if (StringUtils.contains(docCategory, "Rezerwy kosztowe")) {
			// Generation needs an issue date and runs only while no number is set, so repeated
			// calls neither overwrite the number nor consume more sequence values.
			if (!StringUtils.isBlank(invoiceDate) && StringUtils.isBlank(otherNumber)) {
				String orgUnit = getOrgUnit(initiator);
				String generatedNumber = generateNumber(orgUnit, invoiceDate);

				contextMap.put("numer_obcy", generatedNumber);

				log.info("Wygenerowany Numer obcy: {} ", generatedNumber);
			}
		}

		return contextMap;
	}

	/**
	 * generuje numer obcy rezerwy
	 * 
	 * @param orgUnit
	 * @param invoiceDate
	 * @return numer obcy
	 */
	private String generateNumber(String orgUnit, String invoiceDate) {
		StringBuilder number = new StringBuilder();
		// Joda parses the stored issue date as an ISO string; a value in another format throws
		// IllegalArgumentException out of the setter.
		DateTime date = new DateTime(invoiceDate);
		SequenceService sequenceService = ServiceFactory.getSequenceService();
		// The sequence value is drawn outside the lock, since only the shared formatters need
		// serializing.
		long nextNmb = sequenceService.getNextSequenceValue("pm_reserve_seq");

		number.append(RESERVE_TAG);
		number.append(orgUnit);
		// For unit symbol U, month 3 and sequence value 42 the result is RU030042/ followed by the
		// two-digit year; an empty unit symbol puts the month right after R.
		synchronized (SetOtherNumber.class) {
		number.append(monthFormat.format(date.toDate()));
		number.append(numberFormat.format(nextNmb));
		number.append("/");
		number.append(yearFormat.format(date.toDate()));
		}

		return number.toString();
	}

	/**
	 * Zwraca symbol jednostki dla danego uzytkownika
	 * 
	 * @param initiator
	 * @return symbol jednostki
	 */
	private String getOrgUnit(String initiator) {
		OrganizationalUnitFinder orgUnitFinder = FinderFactory.getOrganizationalUnitFinder();
		List<OrganizationalUnit> orgUnitsList = orgUnitFinder.findByUserName(initiator);
		if (!orgUnitsList.isEmpty()) {
			String foundUnit = orgUnitsList.get(0).getSymbol();
			log.info("Znaleziono jednostke organizacyjna - {} dla uzytkownika - {}", foundUnit, initiator);
			return foundUnit;
		}
		// With several units the first one found is used, and an initiator in no unit yields an
		// empty symbol.
		return "";
	}
}
