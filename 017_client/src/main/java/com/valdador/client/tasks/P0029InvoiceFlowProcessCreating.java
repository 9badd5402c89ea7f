/*
 * Creates a new invoice-flow process from the variables of the process this application runs in,
 * then writes the new process id into a caller-supplied variable. definition registers the
 * application with a single VARIABLE parameter. execute reads the current process context, and
 * buildProcesseDefinition assembles the creation request from it: the package id is looked up by
 * process definition id, the creator credentials come from system properties, and prepareVariables
 * maps the variables. The process service creates the process without starting it.
 */
package com.valdador.client.tasks;

import com.talrarex.util.XpdlPackageManager;
import com.valdador.client.common.Categories;
import com.valdador.pwfl.administration.configuration.SystemProperties;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.process.ProcessService;
import com.valdador.pwfl.workflow.process.util.ProcessBuilderDefinition;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class P0029InvoiceFlowProcessCreating {

    /**
     * Serves both as the key for the package lookup and as the definition id of the created
     * process, so the two always agree.
     */
    private static final String INVOICE_DEFINIOTION_ID = "inv_flow";

    private Logger log = LoggerFactory.getLogger(P0029InvoiceFlowProcessCreating.class);

    @Autowired
    private ProcessService processService;

    @Define
    public void definition(ApplicationDefinitionBuilder builder) {
        // The parameter id "createdProcessId" matches the name of execute's argument, which
        // receives the new process id.
        builder.id("invoice-flow-process-creating-app")
                .name("application.invoice-flow-process-creating.name")
                .description("application.invoice-flow-process-creating.desc")
                .category(Categories.ELECTRONIC_INVOICES)
                .icon(SilkIconPack.APPLICATION)
                .parameter()
                .id("createdProcessId")
                .name("application.invoice-flow-process-creating.createdProcessId.name")
                .type(Types.VARIABLE)
                .create();
    }

    public void execute(@Param Variable createdProcessId, ApplicationContext context) {
        log.debug("***Starting P0029InvoiceFlowProcessCreating ***");
        // The running process's own context is the only source of values for the new process.
        Map<String, Object> processContext = processService.getProcessContext(context.getProcessId());
        ProcessBuilderDefinition definition = buildProcesseDefinition(processContext);
        String newProcessId = processService.createProcess(definition);
        log.debug("Process created has id: " + newProcessId);
        // The id is written only after createProcess returns, so a failed creation leaves the
        // variable untouched.
        createdProcessId.setValue(newProcessId);
        log.debug("***End P0029InvoiceFlowProcessCreating ***");
    }

    private ProcessBuilderDefinition buildProcesseDefinition(Map<String, Object> processContext) {
        // Credentials are read on every call rather than cached, so property changes take effect
        // on the next run.
        String username = SystemProperties.getString("SchedulerToolAgent.sharkUsername");
        String password = SystemProperties.getPassword("AdminPassword");
        Map<String, Object> variables = prepareVariables(processContext);
        log.debug("Values of variables: " + variables);
        String invoicePackageId = findInvoicePackageId();
        ProcessBuilderDefinition definition = new ProcessBuilderDefinition();
        definition.setPackageId(invoicePackageId);
        definition.setProcessDefId(INVOICE_DEFINIOTION_ID);
        definition.setCreator(username);
        definition.setCreatorPassword(password);
        definition.setVariables(variables);
        // The process is created but not started.
        definition.setAutoStart(false);
        return definition;
    }

    private String findInvoicePackageId() {
        return XpdlPackageManager.getInstance().getPackageIdByProcessDefinitionId(INVOICE_DEFINIOTION_ID);
    }

    /**
     * Keys are the new process's variable names. Several values are renamed on the way, for
     * example movex_no becomes voucher_no. A key absent from the context is stored as null, which
     * HashMap accepts.
     */
    private Map<String, Object> prepareVariables(Map<String, Object> processContext) {
        Map<String, Object> variables = new HashMap<>();
        variables.put("supplier", processContext.get("supplier"));
        variables.put("supplier_no", processContext.get("supplier_no"));
        // Each net amount must be a Double, or the cast throws ClassCastException. A null amount
        // throws NullPointerException when it is unboxed for Double.sum.
        Double netValue1 = (Double) processContext.get("net_amount");
        Double netValue2 = (Double) processContext.get("net_amount_2");
        Double netValue3 = (Double) processContext.get("net_amount_3");
        // For example, 100.0 + 20.5 + 0.0 gives 120.5, which is stored as the string "120.5".
        Double totalNetValue = Double.sum(Double.sum(netValue1, netValue2), netValue3);
        variables.put("inv_amount", String.valueOf(totalNetValue));
        variables.put("due_date", processContext.get("due_date"));
        variables.put("supplier_invoice_no", processContext.get("supplier_invoice_no"));
        variables.put("voucher_no", processContext.get("movex_no"));
        variables.put("vat_no", processContext.get("vat_no"));
        variables.put("registration_date", processContext.get("registration_date"));
        // order_number starts blank, while the source order number goes to t_inv_order_number.
        variables.put("order_number", "");
        variables.put("t_inv_order_number", processContext.get("order_number"));
        variables.put("t_inv_delivery_number", processContext.get("dnt_delivery_number_wit"));
        variables.put("payment_hold_on", processContext.get("payment_hold_on"));
        variables.put("content_approver", processContext.get("responsible_person"));
        variables.put("content_approver_login", processContext.get("responsible_person_logi"));
        // The final approver fields start empty, whereas the content approver is copied from
        // responsible_person.
        variables.put("final_approver_login", "");
        variables.put("final_approver", "");
        variables.put("facility", processContext.get("facility"));
        return variables;
    }

}
