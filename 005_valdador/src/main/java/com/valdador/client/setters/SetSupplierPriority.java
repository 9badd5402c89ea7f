/*
 * Sets a process's supplier priority by looking up its "nip" value in a customer table. The set
 * method reads the variable and gets the priority as text from getPriorityForSupplier. It stores
 * that text under "priorytet" as a Long. The lookup returns "2" when no row matches and rethrows
 * any query failure as a RuntimeException, so errors propagate to the caller.
 */
package com.valdador.client.setters;

import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

@Setter(description = "Ustawianie priorytetu dostawcy na podstawie jego nipu.")
public class SetSupplierPriority implements VariablesSetter {

	public static Logger log = Logger.getLogger(SetSupplierPriority.class);

	public Map<String, Object> set(AcceptanceActivityForm form, CustomParameter... parameters) {
		Map<String, Object> mProcessContext = null;
		log.debug("Setter SetSupplierPriority - start");
		
		String sPriorityColumn = "priorytet";

		mProcessContext = form.getProcessContext();
		// A missing "nip" variable becomes the text "null", and that text is used as the filter
		// value.
		String sNIP = String.valueOf(mProcessContext.get("nip"));
		// Long.valueOf needs numeric text. A row whose priority column is null yields "null" and
		// throws NumberFormatException.
		mProcessContext.put(sPriorityColumn, Long.valueOf(getPriorityForSupplier(sNIP, sPriorityColumn)));

		return mProcessContext;
	}

	String getPriorityForSupplier(String Nip, String PriorityColumn) {

		// Priority used when no row matches the given tax id.
		final String iDefaultPriority = "2";

		final String sQuery = "select " + PriorityColumn + " from pm_cust_kontrahenci";

		SQLBuilder builder = null;
		SQLFinder finder = null;
		List<Map<String, Object>> data = null;

		try {
			builder = new SQLBuilder();
			finder = FinderFactory.getSQLFinder();

			builder.setQuery(sQuery);
			builder.addScalar(PriorityColumn, StandardBasicTypes.INTEGER);
			builder.addFilter(new SimpleSQLFilter("nip", Nip, FilterOperator.EQ));

			data = finder.find(builder);

			if (data.isEmpty()) {
				return iDefaultPriority;
			}

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}

		// When several rows match, only the first row's value is used.
		return String.valueOf(data.get(0).get(PriorityColumn));
	}

}
