/*
 * Copies a system parameter's stored value into a workflow variable as a workflow application
 * step. definition registers the application and its two parameters, and execute receives them
 * under the same names. execute looks the parameter up by name through the injected
 * SystemParameterService, then picks the typed getter that matches the target variable's declared
 * type.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.administration.configuration.SystemParameter;
import com.valdador.pwfl.administration.configuration.SystemParameterService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Type;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class P0029SetValueFromParameter {

	private Logger log = LoggerFactory.getLogger(P0029SetValueFromParameter.class);
	
	@Autowired
	private SystemParameterService systemParameterService;
		
	@Define
	public void definition(ApplicationDefinitionBuilder builder) {
		// The parameter ids systemParamName and systemParamValue match the @Param argument names
		// of execute. systemParamValue has type VARIABLE, so the step gets the variable itself and
		// can write into it.
		builder
			.id("set-value-from-parameter-app")
			.name("application.set-value-from-parameter.name")
			.description("application.set-value-from-parameter.desc")
			.category(Categories.ELECTRONIC_INVOICES)
	        .icon(SilkIconPack.APPLICATION)
	        
	        .parameter()
	        .id("systemParamName")
	        .name("application.set-value-from-parameter.systemParamName.name")
	        .description("application.set-value-from-parameter.systemParamName.desc")
	        .type(Types.STRING)
	        .create()	
	        
	        .parameter()
	        .id("systemParamValue")
	        .name("application.set-value-from-parameter.systemParamValue.name")
	        .description("application.set-value-from-parameter.systemParamValue.desc")
	        .type(Types.VARIABLE)
	        .create()
	        ;
	}	
		
	public void execute(ApplicationContext context,	
			@Param String systemParamName,
			@Param Variable systemParamValue
			) {
		log.info("*************** START: SetValueFromParameter ******** ");
		
		// Any exception, such as a failed lookup, is logged and swallowed, so the step still
		// finishes and the variable keeps its earlier value.
		try {	
			Type<?> type = systemParamValue.getType();
			SystemParameter parameter = systemParameterService.getParameter(systemParamName);
			// A parameter whose isNull reports true leaves the variable untouched.
			if (!parameter.isNull()){
				
				// Types are matched by identity against the Types constants. An INTEGER variable
				// is filled from the Long getter and a FLOAT variable from the Double getter.
				if (type == Types.BOOLEAN){
					Boolean value = parameter.getValueBool();
					log.debug("value {}", value);
					systemParamValue.setValue(value);
				} else if (type == Types.STRING){
					String value = parameter.getValueString();
					log.debug("value {}", value);
					systemParamValue.setValue(value);
				} else if (type == Types.INTEGER){
					Long value = parameter.getValueLong();
					log.debug("value {}", value);
					systemParamValue.setValue(value);
				} else if (type == Types.FLOAT){
					Double value = parameter.getValueDouble();
					log.debug("value {}", value);
					systemParamValue.setValue(value);
				} else if (type == Types.DATE){
					Date value = parameter.getValueDate();
					log.debug("value {}", value);
					systemParamValue.setValue(value);
				} else {
					log.debug("Unsupported type");
				}
			}

		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}
		
	}
	

}
