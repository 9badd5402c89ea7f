/*
 * Writes a set of workflow variables to a flat XML file in a given directory, then archives that
 * file as a document attached to the current process and activity. execute checks the directory,
 * replaces slashes in the file name, and turns each variable name into an element name through
 * changePolishWords. getXMLFile then writes Root/Document-DS with one child element per variable
 * through Saxon's XMLStreamWriter. The file is reopened and stored through DocumentService, but
 * only when the named document class is found.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.variable.Variable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamWriter;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.Serializer;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class GenerateXMLFile {

	private Logger log = LoggerFactory.getLogger(GenerateXMLFile.class);

	@Autowired
	private DocumentClassService documentClassService;
	@Autowired
	private DocumentService documentService;

	@Define
	public void definition(ApplicationDefinitionBuilder builder) {
		builder.id("generate-xml-file-app").name("application.generate-xml-file.name")
				.description("application.generate-xml-file.desc").category(Categories.DS)
				.icon(SilkIconPack.APPLICATION).parameter().id("dcClassForXMLFile")
				.name("application.generate-xml-file.dcClassForXMLFile.name")
				.description("application.generate-xml-file.dcClassForXMLFile.desc").type(Types.STRING).create()
				.parameter().id("destXMLFilePath").name("application.generate-xml-file.destXMLFilePath.name")
				.description("application.generate-xml-file.destXMLFilePath.desc").type(Types.STRING).create()
				.parameter().id("xmlFileName").name("application.generate-xml-file.xmlFileName.name")
				.type(Types.STRING).create().parameter().id("variables")
				.name("application.generate-xml-file.variables.name").type(Types.VARIABLE_ARRAY).create();
	}

	public void execute(@Param String dcClassForXMLFile, @Param String destXMLFilePath, @Param String xmlFileName,
			@Param Variable[] variables, ApplicationContext context) throws Exception {

		log.debug("***start GenerateXMLFile ***");

		String processId = context.getProcessId();
		String activityId = context.getActivityId();

		try {

			File xmlFilesDir = FileUtils.getFile(destXMLFilePath);
			if (!xmlFilesDir.exists() || !xmlFilesDir.isDirectory()) {
				throw new IllegalArgumentException("Niepoprawna ścieżka do katalogu XML: " + destXMLFilePath);
			}

			// Slashes of either kind become underscores, so the name cannot reach into a
			// subdirectory: "a/b\c" becomes "a_b_c".
			xmlFileName = xmlFileName.replace("\\", "_").replace("/", "_");

			String fullDestXMLFilePath = "";
			// A backslash is added only when the path lacks a trailing separator: "C:\out" with
			// "inv" gives "C:\out\inv.xml", and "/out/" gives "/out/inv.xml".
			if (!destXMLFilePath.endsWith("\\") && !destXMLFilePath.endsWith("/")) {
				fullDestXMLFilePath = destXMLFilePath.concat("\\").concat(xmlFileName).concat(".xml");
			} else {
				fullDestXMLFilePath = destXMLFilePath.concat(xmlFileName).concat(".xml");
			}

			Map<String, String> nameAndValueOfVariables = new HashMap<String, String>();
			for (Variable variable : variables) {
				String variableName = this.changePolishWords(variable.getName());
				// A value that is not a String throws ClassCastException; two names that normalize
				// to the same key keep only the later value.
				nameAndValueOfVariables.put(variableName, (String) variable.getValue());
			}

			log.debug("Pelna sciezka do pliku: ".concat(fullDestXMLFilePath));

			File xmlFile = getXMLFile(fullDestXMLFilePath, nameAndValueOfVariables);

			log.debug("Dodaje plik do archiwum");

			if (xmlFile == null) {
				throw new Exception("BŁĄD - dokument faktury nie został wygenerowany: ");
			}
			try (FileInputStream fis = new FileInputStream(xmlFile);) {

				DocumentClass documentClass = this.documentClassService.getDocumentClass(dcClassForXMLFile,
						new String[] { "actions" });
				// If the class is not found, the XML file stays on disk but nothing is archived
				// and no error is raised.
				if (documentClass != null) {
					Map<Long, Object> idx = new HashMap<Long, Object>();
					DocumentDefinition definition = new DocumentDefinition();
					definition.setDocumentClassId(documentClass.getId());
					definition.setFileName(fullDestXMLFilePath);
					definition.setDescription("");
					definition.setUserName("admin");

					definition.setIndexes(idx);
					definition.setInputStream(fis);

					definition.setActivityId(activityId);
					definition.setProcessId(processId);

					// With saveAsNewVersion false, addDocument is asked to store this file as a
					// new document rather than a new version.
					definition.setSaveAsNewVersion(false);

					WfDocument document = this.documentService.addDocument(definition);

					log.debug("Dokument faktury został dodany do archiwum: fileid: " + document.getId() + ", filename: "
							+ xmlFileName);

					this.documentService.attachDocumentToProcess(document, "admin", processId, activityId);

					log.debug("Dokument faktury został dodany do procesu: " + processId);

				}
			}

		} catch (Exception e) {
			log.debug(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Creates or overwrites the file at the path. Child elements follow HashMap iteration order,
	 * not the order of the variables, and each key must be a valid XML element name.
	 */
	private File getXMLFile(String destXMLFilePath, Map<String, String> nameAndValueOfVariables) throws Exception {

		File f = new File(destXMLFilePath);

		try (OutputStream outputStream = new FileOutputStream(f);) {

			Processor p = new Processor(false);
			Serializer s = p.newSerializer();
			s.setOutputProperty(Serializer.Property.METHOD, "xml");
			s.setOutputProperty(Serializer.Property.INDENT, "yes");
			s.setOutputStream(outputStream);
			XMLStreamWriter out = s.getXMLStreamWriter();

			out.writeStartDocument("UTF-8", "1.0");

			out.writeStartElement("Root");

			out.writeStartElement("Document-DS");
			for (String key : nameAndValueOfVariables.keySet()) {
				out.writeStartElement(key);
				out.writeCharacters(nameAndValueOfVariables.get(key));
				out.writeEndElement();
			}
			out.writeEndElement();

			out.writeEndElement();

			out.writeEndDocument();

			out.close();
		}
		return f;
	}

	/**
	 * Maps each Polish diacritic letter, upper or lower case, to its plain ASCII letter, keeps
	 * every other character, then removes spaces. Example: "Kwota łączna" becomes "Kwotalaczna".
	 */
	private String changePolishWords(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case 'ś':
				c = 's';
				break;
			case 'ż':
				c = 'z';
				break;
			case 'ź':
				c = 'z';
				break;
			case 'ę':
				c = 'e';
				break;
			case 'ą':
				c = 'a';
				break;
			case 'ć':
				c = 'c';
				break;
			case 'ó':
				c = 'o';
				break;
			case 'ł':
				c = 'l';
				break;
			case 'ń':
				c = 'n';
				break;
			case 'Ł':
				c = 'L';
				break;
			case 'Ź':
				c = 'Z';
				break;
			case 'Ż':
				c = 'Z';
				break;
			case 'Ó':
				c = 'O';
				break;
			case 'Ś':
				c = 'S';
				break;
			case 'Ę':
				c = 'E';
				break;
			case 'Ą':
				c = 'A';
				break;
			case 'Ć':
				c = 'C';
				break;
			case 'Ń':
				c = 'N';
				break;
			}
			sb.append(c);
		}

		String tmp = sb.toString();
		tmp = tmp.replaceAll(" ", "");
		return tmp;
	}

}
