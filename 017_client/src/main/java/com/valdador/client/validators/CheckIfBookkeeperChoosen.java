/*
 * Form validator that blocks a step until a bookkeeper has been set for the process. action
 * registers it, and validate runs an SQL query over the processdata table through the injected
 * SQLFinder.
 */
package com.valdador.client.validators;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.form.validator.ValidationContext;
import com.valdador.pwfl.workflow.form.validator.ValidatorDefinitionBuilder;
import com.valdador.pwfl.workflow.form.validator.annotation.Validator;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

@Validator
public class CheckIfBookkeeperChoosen {

	@Autowired
	private SQLFinder sqlFinder;

	@Define
	public void action(ValidatorDefinitionBuilder builder) {
		builder
			.id("book-keeper-choosen-validator")
			.name("validator.book-keeper-choosen.name")
			.description("validator.book-keeper-choosen.desc")
			.icon(SilkIconPack.BOOK_KEY)
			.category(Categories.INVOICES_FLOW)
			.create();
	}

	public void validate(ValidationContext validationContext, ValidationErrors errors) {
		String sProcessId = validationContext.getProcessId();
				
		// The subquery finds every process whose 'ProccessId' variable holds this process id. The
		// outer query then keeps those processes' 'bookkeeper' values that are not empty strings.
		String query = "SELECT variablevaluevchar as bookkeeper FROM processdata "
				+ "WHERE process IN (SELECT process FROM processdata WHERE "
				+ "variabledefinitionid='ProccessId' AND variablevaluevchar='@processId@') AND variabledefinitionid='bookkeeper' AND variablevaluevchar!=''";
		// escape quotes so the id cannot break out of the SQL string literal
		query = query.replace("@processId@", sProcessId.replace("'", "''"));

		SQLBuilder sqlBuilder = new SQLBuilder();
		sqlBuilder.setQuery(query);

		List<Map<String, Object>> results = sqlFinder.find(sqlBuilder);
		// A null or empty result means no non-empty bookkeeper exists, so one error is added. A
		// single returned row is enough to pass.
		if ((results == null) || (results.size() == 0)) {
			errors.add("Payment cannot be released until invoice is sent to Booking.");
		}
	}
}
