/*
 * Handles the SAP Content Server HTTP commands on the archive. Each document command first passes
 * checkDocument. That check needs a configuration, the contRep and docId parameters, a document
 * class of the repository's name and an active certificate. The command then counts itself in the
 * statistics row and works on component records (ComponentManager), file records (FilesManager)
 * and archive files (ArchiveServices). A SAPContentServerException from any step becomes a 400
 * answer through error, which sets only the status and the X-ErrorDescription header; any other
 * exception leaves the command to its caller. serverInfo and putCert skip checkDocument and make
 * their own checks.
 */
package com.talrarex.integration.sap;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassTable;
import com.talrarex.database.files.Files;
import com.talrarex.database.files.FilesManager;
import com.talrarex.util.extension.ArchiveServices;
import com.talrarex.util.extension.SAPContentServerException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Komendy protokolu HTTP SAP Content Server, wywolywane przez SAPContentServer po nazwie (pierwszy
 * element zapytania URL): serverInfo, create, get, info, delete i putCert. Dokumenty repozytorium
 * contRep leza w archiwum, w klasie dokumentow o nazwie repozytorium, z indeksami z
 * MandatoryIndecies konfiguracji; repozytorium przyjmuje komendy na dokumentach, gdy ma aktywny
 * certyfikat (AddCert, putCert, potem ActivateCert).
 */
public class ExecuteAction {

	/**
	 * error writes every description it sends at warn level here.
	 */
	public static Logger log = Logger.getLogger(ExecuteAction.class);

	/**
	 * Sent as the Server header by both send and error.
	 */
	private static final String SERVER = "SAP Content Server";

	/** Stan serwera i repozytorium: pary nazwa="wartosc"; oddzielone srednikami. */
	public static void serverInfo(HttpServletRequest req, HttpServletResponse resp, String sServletMethod) throws IOException {
		Config config = ConfigManager.getConfiguration();
		// Without a configuration the answer is 500 and nothing is counted, because count runs
		// only after this check.
		if (config == null) {
			error(resp, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Brak konfiguracji SAP Content Server");
			return;
		}
		count("serverInfo");
		// Each pair is written as name="value"; and the server line ends with CRLF, e.g.
		// serverStatus="running";serverVendorId="X";... then \r\n.
		StringBuilder info = new StringBuilder().append("serverStatus=\"running\";serverVendorId=\"").append(config.getServerVendorId())
				.append("\";serverVersion=\"").append(config.getServerVersion()).append("\";serverBuild=\"").append(config.getServerBuild())
				.append("\";serverStatusDescription=\"").append(config.getServerStatusDescription()).append("\";pVersion=\"")
				.append(config.getPversion()).append("\";\r\n");
		String contRep = req.getParameter("contRep");
		// Without contRep only the server line is sent.
		if (contRep != null) {
			// This is the same pair of conditions that checkDocument demands, so "running" here
			// means the document commands will accept the repository.
			info.append("contRep=\"").append(contRep).append("\";contRepStatus=\"")
					.append(new DBManagement().getDocClassByName(contRep) != null && activeCertificate(contRep) ? "running" : "off")
					.append("\";\r\n");
		}
		send(resp, HttpServletResponse.SC_OK, "text/plain", info.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Zapisuje nowy dokument: PUT z jednym komponentem compId w tresci, albo POST z tresci
	 * multipart/form-data, gdzie kazda czesc podaje naglowek X-compId.
	 */
	public static void create(HttpServletRequest req, HttpServletResponse resp, String sServletMethod) throws Exception {
		String contRep = req.getParameter("contRep");
		String docId = req.getParameter("docId");
		try {
			Config config = checkDocument(contRep, docId);
			// The Stat property counted is createUsed, not create.
			count("createUsed");
			// The lookup is by docId alone, so a docId used in any repository is refused here with
			// 400.
			if (!ComponentManager.getAllCompsForDocId(docId).isEmpty()) {
				throw new SAPContentServerException("Dokument " + docId + " juz istnieje");
			}
			byte[] body = read(req.getInputStream());
			List<Part> parts = new ArrayList<Part>();
			List<String> compIds = new ArrayList<String>();
			// String.valueOf turns a missing content type into "null", which sends the request to
			// the single-component branch instead of throwing.
			String contentType = String.valueOf(req.getContentType());
			if ("POST".equals(sServletMethod) && contentType.startsWith("multipart/form-data")) {
				// The boundary is the text after "boundary=", e.g. "multipart/form-data;
				// boundary=xyz" gives "xyz".
				parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), parts, compIds);
			} else {
				// The whole body is one component: its length is the byte count, and compV gives
				// its version.
				parts.add(new Part(req.getContentType(), req.getCharacterEncoding(), req.getParameter("compV"),
						String.valueOf(body.length), body, 0, body.length));
				compIds.add(req.getParameter("compId"));
			}
			// parts and compIds are parallel lists, so index i of each describes the same
			// component.
			for (int i = 0; i < parts.size(); i++) {
				// Components are stored one at a time, so if a later one fails, the earlier ones
				// stay archived and recorded.
				store(config, contRep, docId, compIds.get(i), parts.get(i), req);
			}
			// 201 with no body.
			resp.setStatus(HttpServletResponse.SC_CREATED);
		} catch (SAPContentServerException e) {
			error(resp, HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
		}
	}

	/** Tresc komponentu compId dokumentu. */
	public static void get(HttpServletRequest req, HttpServletResponse resp, String sServletMethod) throws Exception {
		try {
			// The configuration is not needed here; the call serves only as the check.
			checkDocument(req.getParameter("contRep"), req.getParameter("docId"));
			count("get");
			// A missing compId is looked up as the name "null".
			Component component = ComponentManager.getComponentByName(req.getParameter("docId"), String.valueOf(req.getParameter("compId")));
			// A component of the same docId in another repository is treated as absent.
			if (component == null || !req.getParameter("contRep").equals(component.getContRep())) {
				error(resp, HttpServletResponse.SC_NOT_FOUND, "Brak komponentu " + req.getParameter("compId"));
				return;
			}
			Files file = new FilesManager().GetFile(component.getFileId());
			if (file == null) {
				error(resp, HttpServletResponse.SC_NOT_FOUND, "Brak pliku komponentu " + req.getParameter("compId"));
				return;
			}
			resp.setHeader("X-compId", component.getName());
			// The whole file is read into memory, from the directory and name kept in its file
			// record, and sent with the content type stored at create.
			send(resp, HttpServletResponse.SC_OK, component.getContentType(), java.nio.file.Files.readAllBytes(new File(file.getPath(), file.getName()).toPath()));
		} catch (SAPContentServerException e) {
			error(resp, HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
		}
	}

	/** Dane dokumentu i jego komponentow. */
	public static void info(HttpServletRequest req, HttpServletResponse resp, String sServletMethod) throws Exception {
		String docId = req.getParameter("docId");
		try {
			checkDocument(req.getParameter("contRep"), docId);
			count("info");
			List<Component> components = ComponentManager.getAllCompsForDocId(docId);
			// Only the requested repository's components are listed and counted.
			components.removeIf(c -> !req.getParameter("contRep").equals(c.getContRep()));
			if (components.isEmpty()) {
				error(resp, HttpServletResponse.SC_NOT_FOUND, "Brak dokumentu " + docId);
				return;
			}
			// Header line, e.g. docId="D1";contRep="A1";numComps="2";docStatus="online"; followed
			// by one compId line per component.
			StringBuilder info = new StringBuilder().append("docId=\"").append(docId).append("\";contRep=\"").append(req.getParameter("contRep"))
					.append("\";numComps=\"").append(components.size()).append("\";docStatus=\"online\";\r\n");
			for (Component component : components) {
				info.append("compId=\"").append(component.getName()).append("\";contentType=\"").append(component.getContentType())
						.append("\";compLength=\"").append(component.getCompLength()).append("\";compDateC=\"").append(component.getCreated())
						.append("\";compStatus=\"online\";\r\n");
			}
			resp.setHeader("X-numberComps", String.valueOf(components.size()));
			send(resp, HttpServletResponse.SC_OK, "text/plain", info.toString().getBytes(StandardCharsets.UTF_8));
		} catch (SAPContentServerException e) {
			error(resp, HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
		}
	}

	/** Usuwa dokument albo jego komponent compId, z plikami w archiwum. */
	public static void delete(HttpServletRequest req, HttpServletResponse resp, String sServletMethod) throws Exception {
		String docId = req.getParameter("docId");
		String compId = req.getParameter("compId");
		try {
			checkDocument(req.getParameter("contRep"), docId);
			count("delete");
			List<Component> components = new ArrayList<Component>();
			// Without compId the whole document is deleted; with it, only that component, if it
			// exists.
			if (compId == null) {
				components.addAll(ComponentManager.getAllCompsForDocId(docId));
			} else if (ComponentManager.getComponentByName(docId, compId) != null) {
				components.add(ComponentManager.getComponentByName(docId, compId));
			}
			// Components of another repository are never deleted through this contRep.
			components.removeIf(c -> !req.getParameter("contRep").equals(c.getContRep()));
			if (components.isEmpty()) {
				error(resp, HttpServletResponse.SC_NOT_FOUND, "Brak dokumentu " + docId);
				return;
			}
			FilesManager files = new FilesManager();
			// For each component the file record goes first, then the file on disk, then the
			// component record. The component record is removed even when no file record is found.
			for (Component component : components) {
				Files file = files.GetFile(component.getFileId());
				if (file != null) {
					files.deleteFile(file);
					new File(file.getPath(), file.getName()).delete();
				}
				ComponentManager.delete(component);
			}
			resp.setStatus(HttpServletResponse.SC_OK);
		} catch (SAPContentServerException e) {
			error(resp, HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
		}
	}

	/**
	 * Przyjmuje certyfikat SAP (tresc zadania) dla certyfikatu repozytorium dodanego przez AddCert;
	 * nieaktywny, dopoki administrator go nie aktywuje (ActivateCert).
	 */
	public static void putCert(HttpServletRequest req, HttpServletResponse resp, String sServletMethod) throws Exception {
		// Counted before the certificate lookup, so refused requests are counted too.
		count("putCert");
		Cert cert = CertManager.getCertForContRep(req.getParameter("authId"), req.getParameter("pVersion"), req.getParameter("contRep"));
		// A certificate must already exist for this authId, pVersion and contRep, or the answer is
		// 403.
		if (cert == null) {
			error(resp, HttpServletResponse.SC_FORBIDDEN, "Brak certyfikatu repozytorium " + req.getParameter("contRep") + " dla " + req.getParameter("authId"));
			return;
		}
		// ISO-8859-1 maps each byte to one character, so the body's bytes are kept unchanged in
		// the string.
		cert.setCert(new String(read(req.getInputStream()), StandardCharsets.ISO_8859_1));
		// This certificate no longer makes activeCertificate true until it is set active again.
		cert.setActive("false");
		CertManager.update(cert);
		resp.setStatus(HttpServletResponse.SC_OK);
	}

	/** Zapisuje jeden komponent jako plik archiwum z indeksami MandatoryIndecies. */
	private static void store(Config config, String contRep, String docId, String compId, Part part, HttpServletRequest req)
			throws Exception {
		// The SAPContentServerException becomes a 400 in create.
		if (compId == null || compId.isEmpty()) {
			throw new SAPContentServerException("Brak compId komponentu");
		}
		// The document class is used only to create an index that the repository lacks.
		DocClassTable docClass = new DBManagement().getDocClassByName(contRep);
		List<String> indexes = new ArrayList<String>();
		// MandatoryIndecies is a comma-separated list of index names. Each name is looked up on
		// the document class, and "-1" leads to creating a STRING index of that name.
		for (String name : config.getMandatoryIndecies().split(",")) {
			String indexId = ArchiveServices.GetIndexIdForDocClass(contRep, name);
			if ("-1".equals(indexId)) {
				indexId = String.valueOf(ArchiveServices.CreateIndexForDocClass(docClass.getId().toString(), name, name, "STRING", ""));
			}
			// docId, compId and contRep come from the arguments, other names from the request
			// parameter of that name, and a missing value becomes empty. E.g. with hypothetical
			// ids, "docId,author" gives "7=D1" and "8=".
			String value = name.equals("docId") ? docId : name.equals("compId") ? compId : name.equals("contRep") ? contRep : req.getParameter(name);
			indexes.add(indexId + "=" + (value == null ? "" : value));
		}
		// Each component gets its own temporary directory. The file is named after the last path
		// element of compId, e.g. "a/b.pdf" gives "b.pdf".
		File directory = java.nio.file.Files.createTempDirectory("sapcs").toFile();
		File content = new File(directory, new File(compId).getName());
		int fileId;
		try {
			java.nio.file.Files.write(content.toPath(), part.getData(null));
			fileId = ArchiveServices.AddFileToArchive(contRep, indexes.toArray(new String[0]), content, compId, "false", "SAP");
		} finally {
			content.delete();
			directory.delete();
		}
		// A non-positive id counts as not stored, and no component record is written.
		if (fileId <= 0) {
			throw new IllegalStateException("Komponent " + compId + " nie zostal zapisany w archiwum");
		}
		Component component = new Component();
		component.setDocId(docId);
		component.setName(compId);
		component.setContRep(contRep);
		// Parts without a content type are stored, and later sent by get, as
		// application/octet-stream.
		component.setContentType(part.getContentType() == null ? "application/octet-stream" : part.getContentType());
		component.setCharset(part.getCharset());
		component.setVersion(part.getVersion());
		component.setCompLength(part.getContentLength());
		component.setFileId(fileId);
		// Local time; info reports it as compDateC.
		component.setCreated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		ComponentManager.save(component);
	}

	/** Czesci tresci multipart: naglowki X-compId, Content-Type, Content-Length i dane. */
	private static void parseMultipart(byte[] body, String boundary, List<Part> parts, List<String> compIds) {
		// With ISO-8859-1, string indexes equal byte offsets and getBytes at the end restores the
		// exact bytes.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		// A quoted boundary in the header loses its quotes.
		String delimiter = "--" + boundary.replace("\"", "");
		int from = text.indexOf(delimiter);
		// Stops at the closing delimiter "--boundary--", or when no delimiter is found.
		while (from >= 0 && !text.startsWith(delimiter + "--", from)) {
			int headersEnd = text.indexOf("\r\n\r\n", from);
			// A part's data ends at the CRLF before the next delimiter.
			int next = text.indexOf("\r\n" + delimiter, headersEnd);
			String contentType = null;
			String compId = null;
			String length = null;
			// Header lines lie between the end of the delimiter line and the blank line.
			for (String header : text.substring(text.indexOf("\r\n", from) + 2, headersEnd).split("\r\n")) {
				// Splitting at the first colon only keeps colons inside values, and lowercasing
				// makes header names match in any case.
				String[] nameValue = header.split(":", 2);
				String name = nameValue[0].trim().toLowerCase();
				String value = nameValue.length > 1 ? nameValue[1].trim() : "";
				if (name.equals("x-compid")) {
					compId = value;
				} else if (name.equals("content-type")) {
					contentType = value;
				} else if (name.equals("content-length")) {
					length = value;
				}
			}
			byte[] data = text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			// A Content-Length header is kept as given, else the data's byte count; charset and
			// version stay null.
			parts.add(new Part(contentType, null, null, length == null ? String.valueOf(data.length) : length, data, 0, data.length));
			// A part without X-compId gives null here, which store refuses.
			compIds.add(compId);
			// Skips the CRLF so that from points at the next delimiter.
			from = next + 2;
		}
	}

	/** The configuration, when the request names a repository of the archive with an active certificate and a document. */
	private static Config checkDocument(String contRep, String docId) throws SAPContentServerException {
		// The checks run in order (configuration, parameters, repository), and each failure has
		// its own message.
		Config config = ConfigManager.getConfiguration();
		if (config == null) {
			throw new SAPContentServerException("Brak konfiguracji SAP Content Server");
		}
		if (contRep == null || docId == null) {
			throw new SAPContentServerException("Brak parametru contRep lub docId");
		}
		if (new DBManagement().getDocClassByName(contRep) == null || !activeCertificate(contRep)) {
			throw new SAPContentServerException("Repozytorium " + contRep + " nie jest dostepne");
		}
		return config;
	}

	/**
	 * True when any certificate of the repository has active "true"; all certificates are read on
	 * each call.
	 */
	private static boolean activeCertificate(String contRep) {
		for (Cert cert : CertManager.getAll()) {
			if (cert.getContRep().equals(contRep) && "true".equals(cert.getActive())) {
				return true;
			}
		}
		return false;
	}

	/** Counts the request and the command in the statistics, when SetStats has made them. */
	private static void count(String command) {
		Stat stat = StatManager.getStat();
		// Without a statistics row nothing is counted.
		if (stat != null) {
			// Counters are string properties named "requests" and the command; each is parsed and
			// written back plus one, e.g. "41" becomes "42".
			BeanWrapperImpl counters = new BeanWrapperImpl(stat);
			for (String counter : new String[] { "requests", command }) {
				counters.setPropertyValue(counter, String.valueOf(Long.parseLong((String) counters.getPropertyValue(counter)) + 1));
			}
			stat.setLastAccessDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			StatManager.update(stat);
		}
	}

	private static void send(HttpServletResponse resp, int status, String contentType, byte[] body) throws IOException {
		resp.setStatus(status);
		resp.setHeader("Server", SERVER);
		resp.setContentType(contentType);
		// The length is set from the byte array before the body is written.
		resp.setContentLength(body.length);
		resp.getOutputStream().write(body);
	}

	private static void error(HttpServletResponse resp, int status, String description) {
		log.warn(description);
		resp.setStatus(status);
		resp.setHeader("Server", SERVER);
		// Error answers carry no body; the description travels only in this header.
		resp.setHeader("X-ErrorDescription", description);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Reads the whole stream into memory.
		in.transferTo(bytes);
		return bytes.toByteArray();
	}
}
