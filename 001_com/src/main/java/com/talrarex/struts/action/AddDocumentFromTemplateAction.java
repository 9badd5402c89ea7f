package com.talrarex.struts.action;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.talrarex.database.DBManagement;
import com.talrarex.database.DocumentTemplateTable;
import com.talrarex.util.SharkFunctions;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;

/**
 * Adds to an activity of a process a document made from a PDF template: the template's form
 * fields named as the process's variables take their values, and the filled PDF is put into the
 * archive in the document class given and attached to the activity.
 */
public class AddDocumentFromTemplateAction extends Action {

	public static Logger log = Logger.getLogger(AddDocumentFromTemplateAction.class);

	/**
	 * Gives the id of the new document. The file is named by sFileName, else by the template's
	 * file; the user is the session's.
	 */
	public Long AddDocumentFromTemplate(HttpServletRequest request, String processId, String activityId, String docclassId,
			String templateId, String description, String sFileName) throws Exception {
		DocumentTemplateTable template = new DBManagement(request).getDocumentTemplate(templateId);
		if (template == null) {
			throw new IllegalArgumentException("No document template " + templateId);
		}
		Map<String, Object> variables = SharkFunctions.getWfActivity(null, processId, activityId).process_context();
		PdfReader reader = new PdfReader(template.getTemplatePath());
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		PdfStamper stamper = new PdfStamper(reader, pdf);
		AcroFields fields = stamper.getAcroFields();
		for (Object field : fields.getFields().keySet()) {
			Object value = variables.get(field);
			if (value != null) {
				fields.setField((String) field, value.toString());
			}
		}
		stamper.setFormFlattening(true);
		stamper.close();

		String userName = (String) request.getSession(false).getAttribute("username");
		DocumentDefinition definition = new DocumentDefinition();
		definition.setDocumentClassId(Long.parseLong(docclassId));
		definition.setFileName(sFileName == null || sFileName.equals("") ? new File(template.getTemplatePath()).getName() : sFileName);
		definition.setDescription(description);
		definition.setUserName(userName);
		definition.setProcessId(processId);
		definition.setActivityId(activityId);
		definition.setInputStream(new ByteArrayInputStream(pdf.toByteArray()));
		DocumentService ds = ServiceFactory.getDocumentService();
		WfDocument document = ds.addDocument(definition);
		ds.attachDocumentToProcess(document, userName, processId, activityId);
		log.debug("Dokument " + document.getId() + " z szablonu " + templateId + " w procesie " + processId);
		return document.getId();
	}
}
