/*
 * Fills the registrant and document type variables from the process's documents and invoice
 * number. execute splits the semicolon-separated document ids, loads each file and takes its
 * uploader. A configured default user replaces the uploader when it is blank or admin. The
 * registrant login and display name are overwritten for each document, so the last document with a
 * usable uploader wins. The document type is then set from the invoice number's prefix.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.client.tools.Tools;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.archive.FileService;
import com.valdador.pwfl.archive.WfFile;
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
public class P0029GetInitialData {
	private static final Logger log = LoggerFactory.getLogger(P0029GetInitialData.class);
	@Autowired
	private FileService fileService;
	@Autowired
	private UserFinder userFinder;
	
    /**
     * default_uploader is a plain string login rather than a variable. It is consulted only when a
     * file's uploader is blank or admin.
     */
    @Define
    public void definition(ApplicationDefinitionBuilder builder)
    {
        builder
        .id("get-initial-data-app")
        .name("application.get-initial-data.name")
        .description("application.get-initial-data.desc")
        .category(Categories.INVOICES_FLOW)
        .icon(SilkIconPack.APPLICATION)
        .parameter()
         .id("i_docids")
         .name("DocIds")
         .type(Types.VARIABLE)
         .create()
        .parameter()
        .id("o_registrant")
        .name("Registrant")
        .type(Types.VARIABLE)
        .create()
        .parameter()
        .id("o_registrant_login")
        .name("Registrant login")
        .type(Types.VARIABLE)
        .create()
        .parameter()
        .id("i_invoice_no")
        .name("Invoice no")
        .type(Types.VARIABLE)
        .create()
        .parameter()
        .id("o_document_type")
        .name("Document type")
        .type(Types.VARIABLE)
        .create()
        .parameter()
        .id("default_uploader")
        .name("Default uploader")
        .type(Types.STRING)
        .create();
    }

    public void execute(@Param Variable 				i_docids
    				   ,@Param Variable 				o_registrant
    				   ,@Param Variable 				o_registrant_login
    				   ,@Param Variable 				i_invoice_no
    				   ,@Param Variable 				o_document_type
    				   ,@Param String                   default_uploader
    				   )	throws ClassNotFoundException, 
									Exception
	{
		try
		{
			log.trace("P0029GetInitialData ivnoked!!!!");
			
			String 	 docIds 	= (String)i_docids.getValue();
			// StringUtils.split skips empty tokens, so 12;;15 yields the two ids 12 and 15. The
			// blank check below still skips ids made only of whitespace.
			String[] docIdTab	= StringUtils.split(docIds, ";");
			User 	 defUploader = null;
			
			for (String docId : docIdTab)
			{
				if(StringUtils.isBlank(docId)) continue;
				
				// Long.valueOf throws NumberFormatException for a non-numeric id, which the catch
				// wraps.
				WfFile wfFile = fileService.getFile(Long.valueOf(docId));
				
				log.debug("fileId="+docId);
				
				String uploader = wfFile.getUploader();
				
				log.debug("uploader="+uploader);
				
				// The admin comparison ignores case, so ADMIN also triggers the fallback. When the
				// default_uploader login is not found, a fixed login literal is used instead.
				if(StringUtils.isBlank(uploader) || StringUtils.equalsIgnoreCase(uploader, "admin"))
				{
					// Looked up again for every document that needs it, although the result does
					// not depend on the document.
					defUploader = userFinder.findByUserName(default_uploader);
					
					if(defUploader != null)
					{
						uploader = defUploader.getUserName();
					}
					else
					{
						uploader = "examplegroup/defaultuser";
					}
				}
				
				// For ids 12;15 where both files have usable uploaders, the values from file 15
				// are the ones that remain.
				if(StringUtils.isNotBlank(uploader))
				{
					o_registrant_login.setValue(uploader);
					log.debug("Uploader login="+uploader);
					
					
					o_registrant.setValue(Tools.getReverseNameByUserId(uploader,userFinder));	
					log.debug("Uploader name="+Tools.getReverseNameByUserId(uploader,userFinder));	
				}
			}
			
			String invoice_no = (String)i_invoice_no.getValue();
			
			// The prefix test lower-cases first, so NC-001 and nc-001 both give Credit note. A
			// null or any other number gives Invoice.
			if(invoice_no != null && invoice_no.toLowerCase().startsWith("nc"))
			{
				o_document_type.setValue("Credit note");
			}
			else
			{
				o_document_type.setValue("Invoice");
			}
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
			// The wrapper keeps only getMessage, so the stack trace survives only in the error log
			// line above.
			throw new Exception("Error during P0029GetInitialData processing:" + e.getMessage());
		}
		log.trace("P0029GetInitialData finished!!!!");
	}

}
