/*
 * Computes two "tak"/"nie" flags for an acceptance form and returns them under the ids of the
 * third and fourth parameters. The first flag says whether either order reference (the first two
 * parameters) has text. The second flag says whether any row of a dynamic table in the process
 * context goes over an overdraft limit that depends on the row's net worth. Callers must pass at
 * least four parameters in the declared order.
 */
package com.valdador.client.setters;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

@Setter(
		description = "Nadawanie wartości parametrom podającym informację o podłączeniu wniosku i o jego przepełnieniu.",
        parameters={"Nr zamówienia","Id zamówienia", 
		        	"podlaczony_wniosek", "przepelnienie"})
public class SetAttachedAndOverdraftParams implements VariablesSetter{
	
	private static Logger log = Logger.getLogger(SetAttachedAndOverdraftParams.class);

	// Results are keyed by the parameters' ids, not their values. Indexes 0 to 3 are read, so
	// fewer than four parameters throw ArrayIndexOutOfBoundsException.
	public Map<String, Object> set(AcceptanceActivityForm acceptanceActivityForm, CustomParameter... parameters) {
		
		Map<String, Object> results = new HashMap<>();
		
		String attachedPurchase = isPurchaseAttached(parameters);
		results.put(parameters[2].getId(), attachedPurchase);
		log.debug("*** Wartość parametru podlaczony_wniosek: " + attachedPurchase);
		
		String overdraft = doesQualifyAsOverdraft(acceptanceActivityForm);
		results.put(parameters[3].getId(), overdraft);
		log.debug("*** Wartość parametru przekroczenie: " + overdraft);
		
		return results;
	}
	
	// Gives "tak" if either the order number or the order id contains non-whitespace text.
	private String isPurchaseAttached(CustomParameter... parameters) {
		String attachedPurchase = "nie";
		if (StringUtils.hasText(parameters[0].getValue()) || StringUtils.hasText(parameters[1].getValue())) {
			attachedPurchase = "tak";
		}
		return attachedPurchase;
	}
	
	// Rows missing either column are skipped. The limit is over 5% of net worth below 1000, over
	// 2% from 1000 up to 10000, and any positive amount from 10000. Examples: net 800 with
	// overdraft 50 exceeds 40 and gives "tak", net 5000 with 90 stays under 100, and net 12000
	// with 0.01 gives "tak".
	private String doesQualifyAsOverdraft(AcceptanceActivityForm acceptanceActivityForm) {
		
		String[] columnIds = new String[]{"wartosc_netto", "przekroczenie"};
		List<Map<String,String>> table = DynamicTableFunctions.convertFromMapToListOfMaps(acceptanceActivityForm.getProcessContext(), columnIds);
		String overdraft = "nie";
		for (Map<String,String> row : table) {
			if (!StringUtils.hasText(row.get("wartosc_netto")) || !StringUtils.hasText(row.get("przekroczenie"))) {
				continue;
			}
			// Non-numeric text in either column makes parseDouble throw NumberFormatException.
			double netWorth = Double.parseDouble(row.get("wartosc_netto"));
			double positionOverdraft = Double.parseDouble(row.get("przekroczenie"));
			if (netWorth < 1000.0 && positionOverdraft > 0.05 * netWorth) {
				overdraft = "tak";
				break;
			}
			if (netWorth >= 1000.0 && netWorth < 10000.0 && positionOverdraft > 0.02 * netWorth) {
				overdraft = "tak";
				break;
			}
			if (netWorth >= 10000.0 && positionOverdraft > 0.0) {
				overdraft = "tak";
				break;
			}
		}
		
		return overdraft;
	}
}
