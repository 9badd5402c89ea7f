/*
 * Uploads every .xml file in a configured folder to a remote HTTP service, one file at a time, and
 * moves each file the service accepts into a second folder. execute lists the files, gzips and
 * Base64-encodes each one, and passes it to sendXMLToSALDEO. That method calls postXML, which adds
 * a user name, a request id and an MD5 signature before posting the form, then reads the STATUS of
 * the XML reply. Only an OK status makes execute move the file and advance progress; an ERROR
 * status throws, and the caught exception leaves the file in place for a later run.
 */
package com.valdador.client.scheduledTasks;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskDefinitionBuilder;
import com.valdador.pwfl.administration.scheduledtask.annotation.ScheduledTask;
import com.valdador.pwfl.administration.scheduledtask.context.CancelationHandler;
import com.valdador.pwfl.administration.scheduledtask.context.ProgressHolder;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@ScheduledTask
public class SendXMLToSaldeo {
	/**
	 * Static slf4j logger used for debug traces, next to the log4j logger the scheduler passes
	 * into execute, which gets the user-facing messages.
	 */
	private static Logger log = LoggerFactory.getLogger(SendXMLToSaldeo.class);

	/**
	 * Form field names sent to the service; FILE carries the encoded file content, not a file
	 * name.
	 */
	private static final String SIGNATURE = "req_sig";
	private static final String ID = "req_id";
	private static final String USER = "username";
	private static final String FILE = "command";
	private static final String COMPANY_PROGRAM_ID_PARAM_NAME = "company_program_id";

	@Define
	public void definition(ScheduledTaskDefinitionBuilder builder) {
		builder
				.id("send-xml-to-saldeo-scheduled-task")
				.name("scheduled-task.send-xml-to-saldeo.name")
				.description("scheduled-task.send-xml-to-saldeo.desc")
				.category(Categories.XML)
				.cancelable()
				.parameter()
				.id("xmlFilesPath")
				.name("scheduled-task.send-xml-to-saldeo.xmlFilesPath.name")
				.description("scheduled-task.send-xml-to-saldeo.xmlFilesPath.desc")
				.type(Types.STRING)
				.create()
				.parameter()
				.id("processedXmlFilesPath")
				.name("scheduled-task.send-xml-to-saldeo.processedXmlFilesPath.name")
				.description("scheduled-task.send-xml-to-saldeo.processedXmlFilesPath.desc")
				.type(Types.STRING)
				.create()
				.parameter()
				.id("serviceUrl")
				.name("scheduled-task.send-xml-to-saldeo.serviceUrl.name")
				.description("scheduled-task.send-xml-to-saldeo.serviceUrl.desc")
				.type(Types.STRING)
				.create()
				.parameter()
				.id("commandUrl")
				.name("scheduled-task.send-xml-to-saldeo.commandUrl.name")
				.description("scheduled-task.send-xml-to-saldeo.commandUrl.desc")
				.type(Types.STRING)
				.create()
				.parameter()
				.id("username")
				.name("scheduled-task.send-xml-to-saldeo.username.name")
				.description("scheduled-task.send-xml-to-saldeo.username.desc")
				.type(Types.STRING)
				.create()
				.parameter()
				.id("token")
				.name("scheduled-task.send-xml-to-saldeo.token.name")
				.description("scheduled-task.send-xml-to-saldeo.token.desc")
				.type(Types.STRING)
				.create()
				.parameter()
				.id("companyProgramId")
				.name("scheduled-task.send-xml-to-saldeo.companyProgramId.name")
				.description("scheduled-task.send-xml-to-saldeo.companyProgramId.desc")
				.type(Types.STRING)
				.create();
	}

	public void execute(@Param String xmlFilesPath, @Param String processedXmlFilesPath, @Param String serviceUrl,
			@Param String commandUrl, @Param String username, @Param String token, @Param String companyProgramId, CancelationHandler cancelationHandler,
						org.apache.log4j.Logger logger, ProgressHolder progressHolder) throws Exception{

		// allFiles is incremented for every listed file, including skipped, failed and post-cancel
		// ones, so the two closing log lines can differ.
		int filesProcessed = 0;
		int allFiles = 0;
		try {
			File xmlFilesDir = FileUtils.getFile(xmlFilesPath);
			List<File> filesList = new ArrayList<File>();

			// A missing or non-directory source path aborts the whole run through the outer catch,
			// so nothing is sent.
			if (!xmlFilesDir.exists() || !xmlFilesDir.isDirectory())
				throw new IOException("Nieprawidłowa ścieżka do katalogów z plikami xml!");

			String[] extensions = { "xml" };
			// Non-recursive listing of files ending in "xml"; subfolders are ignored.
			filesList = (List<File>) FileUtils.listFiles(xmlFilesDir, extensions, false);

			File processedXmlFilesDir = FileUtils.getFile(processedXmlFilesPath);
			// mkdir creates only the last path segment; a failed mkdir is not reported here.
			if (!processedXmlFilesDir.exists() || !processedXmlFilesDir.isDirectory()) {
				if (processedXmlFilesDir.mkdir()) {
					logger.debug("Katalog dla przetworzonych plików XML został utworzony.");
					log.debug("Katalog dla przetworzonych plików XML został utworzony.");
				}
			}
			int filesSize = filesList.size();
			// Progress is filesProcessed / filesSize after each accepted file, e.g. 3 of 4 gives
			// 0.75; failed files never advance it, so a run can finish below 1.0.
			progressHolder.setProgress(0D);

			// The two URL parts are joined with no separator, so any slash must already be in one
			// of them.
			String apiUrl = serviceUrl + commandUrl;
			for (File xmlFile : filesList) {
				// Once canceled, the loop keeps going but skips all remaining files, only counting
				// them.
				if (!cancelationHandler.isCanceled() && xmlFile.isFile() && xmlFile.canRead()) {
					try {
						String fileContent = FileUtils.readFileToString(xmlFile, "UTF-8");
						
						// xmlFormatter falls back to the raw text if the file is not well-formed
						// XML.
						log.debug("SALDEO XML:" + xmlFormatter(fileContent));
						
						ByteArrayOutputStream rstBao = new ByteArrayOutputStream();
						GZIPOutputStream zos = new GZIPOutputStream(rstBao);
						zos.write(fileContent.getBytes("UTF-8"));
						// Closing the gzip stream writes its trailer, so it must happen before
						// rstBao.toByteArray() or the sent data would be incomplete.
						IOUtils.closeQuietly(zos);

						String base64FileContent = Base64.getEncoder().encodeToString(rstBao.toByteArray());
						if(sendXMLToSALDEO(username, token, apiUrl, companyProgramId, base64FileContent, logger)) {
							logger.info("Przenoszenie pliku do: " + processedXmlFilesDir.getAbsolutePath());
							// Copy then delete is done only on an OK reply; deleteQuietly ignores
							// a failed delete, which would leave the file to be sent again on the
							// next run.
							FileUtils.copyFileToDirectory(xmlFile, processedXmlFilesDir);
							FileUtils.deleteQuietly(xmlFile);
							filesProcessed++;
							progressHolder.setProgress(filesProcessed / (double) filesSize);
						}

					}
					catch (Exception e) {
						// A failure on one file is logged and the loop moves on to the next file.
						logger.error(e.getMessage(), e);
						log.debug(e.getMessage(), e);
						logger.info("Wystapił problem pdoczas przesyłania pliku XML do SALDEO.");
						
					}
				}
				allFiles++;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			log.debug(e.getMessage(), e);
			logger.info("Przetwarzanie nie powiodło się.");
		}
		logger.info("Ilość plików, które powinny zostać przetworzone: " + allFiles);
		logger.info("Ilość przetworzonych plików: " + filesProcessed);
	}
	
	/**
	 * Returns true only when the reply's first RESPONSE/STATUS text is exactly "OK". A null or
	 * blank reply, including the null postXML returns for a bad URL, or any other status returns
	 * false. "ERROR" logs the code and message and then throws, so the caller's per-file catch
	 * keeps the file. The reply is expected to contain a RESPONSE element with a STATUS child.
	 */
	private boolean sendXMLToSALDEO(String username, String token, String serviceUrl, String companyProgramId, String fileContent, org.apache.log4j.Logger logger) throws Exception{
		Map<String, String> params = new HashMap<String, String>();
		params.put(COMPANY_PROGRAM_ID_PARAM_NAME, companyProgramId);
		params.put(FILE, fileContent);
		
		String response = postXML(serviceUrl, username, token, params);
		
		log.debug("SALDEO RESPONSE XML:" + xmlFormatter(response));

		if(!StringUtils.isBlank(response)) {
			Document document = getDocument(response);
			NodeList nodes = document.getElementsByTagName("RESPONSE");
			Element responseE = (Element) nodes.item(0);
			NodeList statusNL = responseE.getElementsByTagName("STATUS");
			Element statusE = (Element) statusNL.item(0);
			String status = getCharacterDataFromElement(statusE);
			
			if(StringUtils.equals(status, "OK"))
				return true;
			else if(StringUtils.equals(status, "ERROR")) {
				log.debug("ERROR");
				generateErrorMessage(responseE, logger);
				throw new IllegalArgumentException("Wystąpił problem podczas wysyłania pliku XML do SALDEO");
			}
		}
		return false;
	}
	
	/**
	 * Mutates the caller's params map by adding username, req_id and req_sig, then posts all
	 * entries as a URL-encoded form to serviceUrl. Returns the body of a 2xx reply, or null if the
	 * body is empty or the URL cannot be parsed. Any other status throws ClientProtocolException.
	 */
	private String postXML(String serviceUrl, String username, String token, Map<String, String> params)
			throws URISyntaxException, ClientProtocolException, IOException {
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		URIBuilder uriBuiler = null;
		try {
			uriBuiler = new URIBuilder(serviceUrl);
		} catch (Exception e) {
			log.error("Nieprawidłowy adres usługi SALDEO: " + serviceUrl, e);
			return null;
		}
		String id = getReqId();
		params.put(USER, username);
		params.put(ID, id);

		List<String> paramNames = new ArrayList<String>(params.keySet());

		// Signature: MD5 of the URL-encoded, name-sorted "name=value" pairs followed by the token
		Collections.sort(paramNames);
		// Pairs are concatenated with no separator between them: names sort to command,
		// company_program_id, req_id, username, giving
		// "command=...company_program_id=...req_id=...username=...".
		StringBuilder sb = new StringBuilder();
		for (String paramName : paramNames) {
			sb.append(paramName).append("=");
			String paramVal = params.get(paramName);
			sb.append(paramVal);
		}
		String signatureBase = sb.toString();
		log.debug("signatureBase=" + signatureBase);
		// The whole base string is encoded after joining, so '=' becomes %3D; the token is
		// appended afterwards, unencoded.
		signatureBase = URLEncoder.encode(signatureBase, "UTF-8");
		log.debug("signatureBaseEncoded=" + signatureBase);
		String calculatedSignature = DigestUtils.md5Hex(signatureBase + token);
		log.debug("calculatedSignature=" + calculatedSignature);
		params.put(SIGNATURE, calculatedSignature);

		// Form order follows HashMap iteration and does not match the signature order; req_sig is
		// included now because it was added above.
		paramNames = new ArrayList<String>(params.keySet());
		for (String paramName : paramNames) {
			postParameters.add(new BasicNameValuePair(paramName, params.get(paramName)));
		}

		HttpPost post = new HttpPost();
		post.setURI(uriBuiler.build());
		log.debug("URI=" + post.getURI());
		post.setEntity(new UrlEncodedFormEntity(postParameters));

		// try-with-resources closes the client after the handler has read the whole body into a
		// String.
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			return client.execute(post, new ResponseHandler<String>() {

				@Override
				public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
					int status = response.getStatusLine().getStatusCode();
					if (status >= 200 && status < 300) {
						HttpEntity entity = response.getEntity();
						return entity != null ? EntityUtils.toString(entity) : null;
					} else {
						throw new ClientProtocolException("Unexpected response status: " + status);
					}
				}

			});
		}
	}

	/**
	 * Adds a random long to the current Unix seconds; because the random part spans the full long
	 * range, the sum can wrap and the id can be negative.
	 */
	private String getReqId() {
		Random rand = new Random();
		long requestId = System.currentTimeMillis() / 1000;
		requestId += rand.nextLong();
		return String.valueOf(requestId);
	}
	
	/**
	 * Parses the reply with external general and parameter entities, external DTD loading and
	 * entity expansion all turned off.
	 */
	private Document getDocument(String xml) throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(xml));
		return builder.parse(is);
	}

	/**
	 * Logs only the first ERROR_CODE and ERROR_MESSAGE under the RESPONSE element, at debug level;
	 * both elements are expected to be present.
	 */
	private void generateErrorMessage(Element responseE, org.apache.log4j.Logger logger) {
		NodeList errorCodeNL = responseE.getElementsByTagName("ERROR_CODE");
		Element errorCodeE = (Element) errorCodeNL.item(0);
		String errorCode = getCharacterDataFromElement(errorCodeE);
		logger.debug("Error Code: " + errorCode);

		NodeList errorMessageNL = responseE.getElementsByTagName("ERROR_MESSAGE");
		Element errorMessageE = (Element) errorMessageNL.item(0);
		String errorMessage = getCharacterDataFromElement(errorMessageE);
		logger.debug("Error Message: " + errorMessage);
	}

	/**
	 * Reads only the first child node: text or CDATA returns its data, while an empty element or
	 * one whose first child is an element returns "".
	 */
	public String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			return cd.getData();
		}
		return "";
	}

	/**
	 * Pretty-prints XML for logs using dom4j with external entities and DTD loading disabled; any
	 * failure, including null input, returns the input unchanged.
	 */
	public static String xmlFormatter(String xml) {
		StringWriter sw;

		try {
			final OutputFormat format = OutputFormat.createPrettyPrint();
			final SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			final org.dom4j.Document document = reader.read(new StringReader(xml));
			sw = new StringWriter();
			final XMLWriter writer = new XMLWriter(sw, format);
			writer.write(document);
		} catch (Exception e) {
			return xml;
		}
		return sw.toString();
	}
}
