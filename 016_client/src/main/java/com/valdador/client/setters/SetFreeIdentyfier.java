/*
 * Records an identifier as cancelled and available again. definition registers the setter with one
 * STRING parameter. set builds an IdentyfierModel holding the identifier, the current time as the
 * cancellation date and setResused false, then stores it through IdentyfierService.
 */
package com.valdador.client.setters;

import com.valdador.client.common.Categories;
import com.valdador.client.db.models.IdentyfierModel;
import com.valdador.client.db.services.IdentyfierService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.AcceptanceContext;
import com.valdador.pwfl.workflow.form.variablesetter.VariableSetterDefinitionBuilder;
import com.valdador.pwfl.workflow.form.variablesetter.annotation.VariableSetter;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@VariableSetter
public class SetFreeIdentyfier {

	private static Logger log = LoggerFactory.getLogger(SetFreeIdentyfier.class);

	@Autowired
	private IdentyfierService identyfierService;

	@Define
	public void definition(VariableSetterDefinitionBuilder builder) {
		builder.id("set-free-identyfier-setter") //
				.name("setter.set-free-identyfier.name") //
				.description("setter.set-free-identyfier.desc") //
				.category(Categories.INVOICES) //
				.icon(SilkIconPack.CANCEL) //
				.parameter().id("identyfier").name("setter.set-free-identyfier.identyfier.name") //
				.description("setter.set-free-identyfier.identyfier.desc") //
				.type(Types.STRING) //
				.create();
	}

	/**
	 * Each call saves a new model, so calling twice with the same identifier passes two separate
	 * models to saveIdentyfier. The AcceptanceContext is not read.
	 */
	public void set(@Param String identyfier, AcceptanceContext acceptanceContext) {

		log.debug("************************* SetFreeIdentyfier() start ********************");

		IdentyfierModel freeIdentyfier = new IdentyfierModel();
		freeIdentyfier.setCanceledI1dentyfier(identyfier);
		// LocalDateTime.now uses the JVM default time zone, and the Timestamp keeps that local
		// wall-clock time with no offset.
		freeIdentyfier.setCanceledDate(Timestamp.valueOf(LocalDateTime.now()));
		freeIdentyfier.setResused(false);

		identyfierService.saveIdentyfier(freeIdentyfier);

		log.debug("************************* SetFreeIdentyfier() end ********************");

	}

}
