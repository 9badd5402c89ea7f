/*
 * Checks whether another process of the same definition already stores the form's values for a
 * space-separated list of variables. It builds one filter group with an equality test for each
 * listed variable that has a value in the form, plus a group excluding the current process id, and
 * asks the process finder for matches. For each match and each checked variable whose stored index
 * equals the form value, it fills the @var@ and @val@ placeholders of the alert. Messages are
 * collected in a set so each distinct alert is added once.
 */
package com.valdador.client.validators;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.LogicOperator;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.workflow.process.ProcessFinder;
import com.valdador.pwfl.workflow.process.search.GroupIndexFilter;
import com.valdador.pwfl.workflow.process.search.IndexFilter;
import com.valdador.pwfl.workflow.process.search.SimpleIndexFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@CustomValidator(
		description = "Walidator, który przyjmuje listę identyfikatorów zmiennych (oddzielonych spacją) i sprawdza, czy w systemie istnieją już procesy przechowujące te same wartości dla podanych zmiennych. Przykładowy alert: 'Faktura posiadająca @var@ = @val@ istnieje już w systemie. Nie można kontynuować.', gdzie @var@ odpowiada identyfikatorowi zmiennej, którą sprawdzamy, a @val@ jest zastępowane przez wartość przechowywaną przez tę zmienną.",
		parameters = {"variables", "alert" }
)
public class ValidateUniqueness implements CustomValdadorFormValidator {

	@Override
	public void validate(CustomActivityForm caf, ValidationErrors errors,
			CustomParameter... cp) {
		ProcessFinder processFinder = FinderFactory.getProcessFinder();
		String processDefId = caf.getProcessDefId();
		Map<String, String> context = caf.getVariables();
		// The variable list comes from the first parameter's id, not its value, and is split on
		// single spaces.
		String vars = cp[0].getId();
		String[] aVars = vars.split(" ");
		String alert = cp[1].getValue();
		
		Map<String, Object> indexes = new HashMap<String, Object>();
		List<IndexFilter> filters = new ArrayList<IndexFilter>();
		
		GroupIndexFilter gif = new GroupIndexFilter(LogicOperator.AND); 
		GroupIndexFilter subgroup1 = new GroupIndexFilter(LogicOperator.AND);
		for (String var : aVars) {
			// Variables with no value in the form are skipped, so they neither narrow the search
			// nor can produce an alert.
			if (context.get(var) != null) {
				indexes.put(var, context.get(var));
				subgroup1.addFilter(new SimpleIndexFilter(var, context.get(var), FilterOperator.EQ));
			}
		}
		gif.addFilter(subgroup1);
		
		GroupIndexFilter subgroup2 = new GroupIndexFilter();
		// Excluding the current process id keeps a form from clashing with its own stored values.
		subgroup2.addFilter(new SimpleIndexFilter("processId", caf.getProcessId(), FilterOperator.NOTEQ));
		gif.addFilter(subgroup2);
		
		filters.add(gif);
		
		// The keys are copied into an array so the inner loop can reach them by position, up to
		// indexes.size().
		Set<String> keys = indexes.keySet();
		Object[] aKeys = keys.toArray();
		List<com.valdador.pwfl.workflow.process.Process> processes = processFinder.findByIndexes(processDefId, filters);
		Set<String> alerts = new HashSet<String>();
		for (com.valdador.pwfl.workflow.process.Process process : processes) {
			/* Problem z dodawaniem tego samego alertu kilkukrotnie */
			for (int i = 0; i < indexes.size(); i++) {
				// Each variable of a matched process is compared on its own so that every clashing
				// value gets its own message; with form values a=1 and b=2, a process holding both
				// gives one alert for a and one for b.
				if (process.getIndexValue((String) aKeys[i]).equals(indexes.get(aKeys[i]))) {
					// @var@ becomes the translated display name of the data field rather than its
					// raw id, and @val@ becomes the form's value.
					String newAlert = alert.replace("@var@", getName(caf, (String) aKeys[i])).replace("@val@", (String) indexes.get(aKeys[i]));
					/* jeśli znajdzie dany błąd to go dodaje do setu */
					alerts.add(newAlert);
				}
			}
		}
		/* a następnie przed ich dodaniem - przeskakuje set i dodaje alerty */
		for (String uniqueAlert : alerts) {
			errors.addGlobalError(uniqueAlert);
		}
	}
	
	// Builds the translation key from the form's package id, process definition id and the field
	// id, then resolves it in the form's locale.
	private String getName(CustomActivityForm form, String id) {
		I18Nxpdl i18n = new I18Nxpdl(form.getLocale());
		return i18n.getString(XpdlKey.forPackage(form.getPackageId())
				.forProcess(form.getProcessDefId()).forDataField(id).getKey());
	}
	
}
