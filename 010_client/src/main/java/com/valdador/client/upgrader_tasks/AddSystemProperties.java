/*
 * Upgrader task that adds text system parameters, one per name in the array, under one newly built
 * category, and deletes them on rollback. run creates each through the parameter service and logs
 * the first exception instead of rethrowing it, which skips the remaining names. rollback looks
 * each parameter up by name and deletes it by its key.
 */
package com.valdador.client.upgrader_tasks;

import com.valdador.pwfl.administration.configuration.Category;
import com.valdador.pwfl.administration.configuration.ParameterType;
import com.valdador.pwfl.administration.configuration.SystemParameter;
import com.valdador.pwfl.administration.configuration.SystemParameterService;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.upgrader.change.task.Task;

import org.apache.log4j.Logger;

public class AddSystemProperties implements Task
{
	private Logger log = Logger.getLogger(this.getClass());	
	
	private final String[] parameters = new String[]{"PRNDirectory"};
	
	public void run () 
	{
		try
		{
			Category category = new Category("IKEA Industry");			
		
			SystemParameterService service = ServiceFactory.getSystemParameterService();
			
			for (int i = 0; i < parameters.length; i++)
			{
				SystemParameter parameter = new SystemParameter(category, ParameterType.TEXT, parameters[i]);				
				service.create(parameter);
			}			
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}

	
	public void rollback ()
	{
		SystemParameterService service = ServiceFactory.getSystemParameterService();
		
		for (int i = 0; i < parameters.length; i++)
		{
			SystemParameter parameter = service.getParameter(parameters[i]); 			
			
			try
			{
				// Any exception from reading the key or deleting is logged, and the loop goes on
				// with the next name.
				service.delete(parameter.getKey());			
			}
			catch (Exception e)
			{
				log.error(e.getMessage(), e);
			}

			
		}		
	}
}
