/*
 * Registers a workflow application that takes a facility variable and a final-approvers variable.
 * Its execute method writes two trace log entries and neither reads nor changes either variable.
 * The process variables therefore keep whatever values they held before this step.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.variable.Variable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Application
public class P0029GetFinalApprover 
{
	private static final Logger log = LoggerFactory.getLogger(P0029GetFinalApprover.class);
	
    @Define
    public void definition(ApplicationDefinitionBuilder builder)
    {
        builder
        .id("get-final-approver-app")
        .name("application.get-final-approver.name")
        .description("application.get-final-approver.desc")
        .category(Categories.INVOICES_FLOW)
        .icon(SilkIconPack.APPLICATION)
        .parameter()
         .id("i_facility")
         .name("Facility")
         .type(Types.VARIABLE)
         .create()
        .parameter()
        .id("io_final_approvers")
        .type(Types.VARIABLE)
        .name("Final approvers")
        .create();
    }

    public void execute(@Param Variable 				i_facility
    				   ,@Param Variable 				io_final_approvers
    				   )	throws ClassNotFoundException, 
									Exception
	{
		log.trace("P0029GetFinalApprover ivnoked!!!!");
				
		log.trace("P0029GetFinalApprover finished!!!!");
	}
}
