/*
 * Form validator that triggers the callback script named in @ValidatorsScript when the payment
 * hold variable was left blank on the step before. action registers it with one VARIABLE
 * parameter. validate reads that variable's value from the previous activity's context, not from
 * the current form.
 */
package com.valdador.client.validators;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.form.validator.ValidationContext;
import com.valdador.pwfl.workflow.form.validator.ValidatorDefinitionBuilder;
import com.valdador.pwfl.workflow.form.validator.annotation.Validator;
import com.valdador.pwfl.workflow.form.validator.annotation.ValidatorsScript;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Validator
@ValidatorsScript(value = "scripts/validators-callbacks/check-if-payment-was-holded.js")
public class CheckIfPaymentWasHolded {
	

	@Autowired
	private ActivityFinder activityFinder;
	
	@Autowired
	private ActivityService activityService;
	
	@Define
	public void action(ValidatorDefinitionBuilder builder) {
		builder
			.id("check-if-payment-was-holded-validator")
			.name("validator.check-if-payment-was-holded.name")
			.description("validator.check-if-payment-was-holded.desc")
			.icon(SilkIconPack.MONEY)
			.category(Categories.INVOICES_FLOW)
	        .parameter()
	        	.id("paymentHoldOn")
	        	.name("validator.check-permission-to-book.paymentHoldOn.name")
	        	.type(Types.VARIABLE)
	        	.create();
	}
	
	public void validate(
			@Param Variable paymentHoldOn,
			ValidationContext validationContext, 
			ValidationErrors errors) {				
		
        // The previous activity is found from the current process and activity ids. Its context
        // map is keyed by variable id, so the hold flag is read under paymentHoldOn.getId() and is
        // expected to be a String.
        String activityId = validationContext.getActivityId(); 
        String processId = validationContext.getProcessId();
        
        Activity activity = activityFinder.findPreviousActivity(processId, activityId);
        Map<String, Object> context = activityService.getActivityContext(processId, activity.getActivityId());
        String payment_hold = (String) context.get(paymentHoldOn.getId()); 
        	        
		// The callback fires only when no other validator has added an error and the value is
		// null, empty or only whitespace. A value such as "Y" lets validation pass silently.
		if (errors.areEmpty() && StringUtils.isBlank(payment_hold)) {
			errors.invokeCallback();
		}
		
	}	
	
}
