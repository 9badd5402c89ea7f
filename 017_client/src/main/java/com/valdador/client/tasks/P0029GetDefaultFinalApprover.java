/*
 * Normalises a content approver login and makes sure it names an existing user, falling back to a
 * configured default. execute reads the login variable and lower-cases the part after a single
 * slash. It then looks the login up, and if no user is found it replaces the login with the
 * EmptyTaskUserName system parameter. Whenever the login changes, the login variable and the
 * display-name variable are updated together, the name coming from Tools.getReverseNameByUserId.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.client.tools.Tools;
import com.valdador.pwfl.administration.configuration.SystemParameterService;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.variable.Variable;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class P0029GetDefaultFinalApprover 
{
	private static final Logger log = LoggerFactory.getLogger(P0029GetDefaultFinalApprover.class);
	@Autowired
	private SystemParameterService systemParameterService;
	@Autowired
	private UserFinder userFinder;	
	
    /**
     * Both parameters are workflow variables, so execute can read their values and overwrite them.
     */
    @Define
    public void definition(ApplicationDefinitionBuilder builder)
    {
        builder
        .id("get-default-final-approver-app")
        .name("application.get-default-final-approver.name")
        .description("application.get-default-final-approver.desc")
        .category(Categories.INVOICES_FLOW)
        .icon(SilkIconPack.APPLICATION)
        .parameter()
         .id("i_content_approver")
         .name("Content Approver")
         .type(Types.VARIABLE)
         .create()
        .parameter()
        .id("i_content_approver_login")
        .name("Content Approver login")
        .type(Types.VARIABLE)
        .create();
    }

    public void execute(@Param Variable i_content_approver, @Param Variable i_content_approver_login) throws Exception
	{
		log.trace("***************************P0029GetDefaultFinalApprover: START********************************");
		try
		{
			String sContenApprover="";
			
			//Check input parameter values - normalize login part after "/" to lower case
			sContenApprover=(String)i_content_approver_login.getValue();
			log.info("ContenApprover:"+sContenApprover);
			if(StringUtils.isNotBlank(sContenApprover))
			{				
				// split takes a regular expression, and the group (/) matches one slash. Only a
				// login that splits into exactly two parts is rewritten: Dept/JSmith becomes
				// Dept/jsmith, while a login with no slash or with two slashes is kept as it is.
				String []asCA = sContenApprover.split("(/)");
				if(asCA.length==2)
				{
					sContenApprover=asCA[0]+"/"+asCA[1].toLowerCase();
					log.info("new ContenApprover:"+sContenApprover);
					i_content_approver_login.setValue(sContenApprover);
					i_content_approver.setValue(Tools.getReverseNameByUserId(sContenApprover,userFinder));
				}								
			}
			
			//Check if the user exists - if not, use the default user
			try
			{
				User user = null;
				// The lookup uses the rewritten login when the rewrite above applied, and
				// otherwise the raw value, including a blank one.
				user=userFinder.findByUserName(sContenApprover);
				if(user==null)
				{
					//User not found - take default user from system parameter
					sContenApprover=systemParameterService.getParameter("EmptyTaskUserName").getValueString();
					log.warn("new temporary ContenApprover:"+sContenApprover);
					i_content_approver_login.setValue(sContenApprover);
					i_content_approver.setValue(Tools.getReverseNameByUserId(sContenApprover,userFinder));
				}	
			}
			catch(Exception e)
			{
				// Logs and rethrows, so the outer catch logs the error again and wraps its message
				// into a new Exception.
				log.error("Exception: "+e.getMessage(), e);
				throw e;
			}								
		}
		catch(Exception ex)
		{
			log.error(ex.getMessage(), ex);
			throw new Exception("Error during processing automatic tasks:"+ex.getLocalizedMessage());
		}
		log.trace("***************************P0029GetDefaultFinalApprover: END********************************");
	}
}
