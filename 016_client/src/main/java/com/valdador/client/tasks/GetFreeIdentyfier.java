/*
 * Hands out a free identifier for reuse. execute asks the identifier service for the first free
 * record, writes its getCanceledI1dentyfier value into the given STRING variable, then marks the
 * record as reused with the current time and saves it. When the service returns null, the variable
 * is left unchanged and nothing is saved.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.client.db.models.IdentyfierModel;
import com.valdador.client.db.services.IdentyfierService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.variable.Variable;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

/**
 * Klasa pobierająca wolny i niezużyty identyfikator. Jeśli nie ma żadnego dostępnego, zmienna pozostaje bez zmian.
 */
@Application
public class GetFreeIdentyfier {

    private static Logger log = LoggerFactory.getLogger(GetFreeIdentyfier.class);

    @Autowired
    private IdentyfierService identyfierService;

    @Define
    public void definition(ApplicationDefinitionBuilder builder) {
        // Registers one VARIABLE parameter, "identyfier", for the variable that receives the
        // value.
        builder.id("get-free-identyfier-app-id")
                .name("application.get-free-identyfier.name")
                .description("application.get-free-identyfier.desc")
                .category(Categories.INVOICES)
                .icon(SilkIconPack.APPLICATION)
                .parameter()
                .id("identyfier")
                .name("application.get-free-identyfier.identyfier.name")
                .description("application.get-free-identyfier.identyfier.desc")
                .type(Types.VARIABLE)
                .create();
    }

    public void execute(@Param Variable identyfier,
                                  ApplicationContext context) {
        log.debug("************************* GetFreeIdentyfier() start ********************");

        // A variable of any other type makes Spring's Assert throw IllegalArgumentException before
        // any record is read.
        Assert.isTrue(identyfier.getType() == Types.STRING, "Wrong type of variable " + identyfier.getId() + ". Only STRING type");

        IdentyfierModel freeIdentyfier = identyfierService.getFirstFreeIdentifier();
        if(freeIdentyfier != null) {
            // Which record counts as the first free one is decided by getFirstFreeIdentifier.
            String foundIdentyfier = freeIdentyfier.getCanceledI1dentyfier();
            log.debug("foundIdentyfier: " + foundIdentyfier.toString());
            identyfier.setValue(foundIdentyfier);
            // ustawianie że Identyfikator został zużyty
            freeIdentyfier.setResused(true);
            // The local date-time becomes a Timestamp in the JVM default time zone.
            freeIdentyfier.setReusedDate(Timestamp.valueOf(LocalDateTime.now()));
            // Saves the reused flag and date through the service, after the variable already holds
            // the value.
            identyfierService.updateIdentyfier(freeIdentyfier);
        }
        log.debug("************************* GetFreeIdentyfier() end ********************");
    }


}
