/*
 * Saves the current supplier-to-describing-person assignment for the supplier's tax number and
 * department, taking every input from fixed process variables rather than from parameters. It
 * looks up an existing assignment with the same tax number and department symbol, deletes the
 * first one found, and then always saves a new record holding the current login. The process map
 * itself is returned unchanged.
 */
package com.valdador.client.setters;

import com.valdador.pwfl.client.invoices.DescribingPersonForSupplier;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

@Setter(description = "Przypisanie wybranej osoby opisujacej merytorycznie lub departamentu do NIP dostawcy", parameters = {})
public class SetDefaultDescribingPerson implements VariablesSetter {

	private static Logger log = Logger.getLogger(SetDefaultDescribingPerson.class);

	@Override
	public Map<String, Object> set(AcceptanceActivityForm form, CustomParameter... parameters) {
		Map<String, Object> mProcessMap = null;

		log.debug("Setter SetDefaultDescribingPerson - start");
		// Pobranie zmiennych dotyczacych procesu
		mProcessMap = form.getProcessContext();

		// Pobieranie parametrów wejsciowych
		String nip = (String) mProcessMap.get("nip");
		String describingPersonLogin = (String) mProcessMap.get("opisujacy_meryt_login");
		String describingPersoneName = (String) mProcessMap.get("opisujacy_merytorycznie");
		String departmentName = (String) mProcessMap.get("departament");
		String department = (String) mProcessMap.get("departament_symbol");

		// A blank department name clears the symbol and a blank person name clears the login, so
		// the stored record carries empty strings rather than leftovers from an earlier choice.
		if (StringUtils.isBlank(departmentName)) {
			department = "";
		}
		if (StringUtils.isBlank(describingPersoneName)) {
			describingPersonLogin = "";
		}

		CustomService<DescribingPersonForSupplier, Long> dpService = ServiceFactory.getCustomService(DescribingPersonForSupplier.class, Long.class);

		DescribingPersonForSupplier pdescribingPersone = null;

		DetachedCriteria criteria = DetachedCriteria.forClass(DescribingPersonForSupplier.class);
		Map<String, String> conditions = new HashMap<String, String>();
		conditions.put("nip", nip);
		conditions.put("department", department);


		// allEq ANDs one equality per map entry, so only rows with both the same nip and the same
		// department are matched.
		criteria.add(Restrictions.allEq(conditions));

		List<DescribingPersonForSupplier> describingPersones = dpService.findByCriteria(criteria);

		if ((describingPersones != null && !describingPersones.isEmpty())) {
			log.debug("Znaleziono opisujacych dla kontrahenta o NIPie: " + nip + ". Liczba znalezionych: " + describingPersones.size());
			// Only the first match is deleted; with two matching rows, one remains alongside the
			// new record, leaving two again.
			pdescribingPersone = describingPersones.get(0);
			dpService.delete(pdescribingPersone);
		}
		
		// This message is logged whether or not an old record was just deleted.
		log.debug("Brak opisujacego przypisanego do kontrahenta. Dopisuje opisujacego: " + describingPersonLogin);
		pdescribingPersone = new DescribingPersonForSupplier();
		pdescribingPersone.setNip(nip);
		pdescribingPersone.setDepartment(department);
		pdescribingPersone.setDescribingPerson(describingPersonLogin);

		// There is no catch, so a failing query, delete or save propagates to the caller.
		dpService.save(pdescribingPersone);

		return mProcessMap;
	}
}
