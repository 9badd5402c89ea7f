/*
 * Replacement for Selvalor's SEW service on this machine (SOAP 1.1, POST of an envelope):
 * "login" with a client id and password of sew_clients opens a session (sew_sessions) and answers
 * its id as the parameter sessionId; "sendRequest" of an open session takes the report, a zip
 * archive of one XML file, gzip-compressed and in Base64, and keeps the XML with its name, format
 * and OwnerId in sew_reports. A wrong password, an unknown session or a report that is not such an
 * archive is answered with finishedOk false and the reason in info.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.springframework.jdbc.core.JdbcTemplate;
import org.w3c.dom.Element;

public final class SewServer {

	private static HttpServer server;

	private SewServer() {
	}

	/** Starts the service on a free port of this machine, once; its address. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", SewServer::answer);
			server.start();
		}
		return "http://localhost:" + server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String response;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
			JdbcTemplate jdbc = StandInDatabase.jdbc();
			if (envelope.getElementsByTagNameNS("*", "login").getLength() > 0) {
				String client = text(envelope, "clientId");
				if (jdbc.queryForObject("SELECT COUNT(*) FROM sew_clients WHERE client_id = ? AND password = ?", Integer.class, client,
						text(envelope, "password")) == 0) {
					response = answer("login", false, "Wrong client id or password", "");
				} else {
					String session = UUID.randomUUID().toString();
					jdbc.update("INSERT INTO sew_sessions (session_id, client_id) VALUES (?, ?)", session, client);
					response = answer("login", true, "Logged in", "<ax21:parameters><ax21:name>sessionId</ax21:name><ax21:value>" + session
							+ "</ax21:value></ax21:parameters>");
				}
			} else {
				java.util.List<String> clients = jdbc.queryForList("SELECT client_id FROM sew_sessions WHERE session_id = ?", String.class,
						text(envelope, "sessionId"));
				if (clients.isEmpty()) {
					response = answer("sendRequest", false, "Unknown session", "");
				} else {
					ZipInputStream zip = new ZipInputStream(new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(
							text(envelope, "content")))));
					String entry = zip.getNextEntry().getName();
					StringWriter xml = new StringWriter();
					TransformerFactory.newInstance().newTransformer().transform(new DOMSource(DocumentBuilderFactory.newInstance()
							.newDocumentBuilder().parse(new ByteArrayInputStream(zip.readAllBytes()))), new StreamResult(xml));
					jdbc.update("INSERT INTO sew_reports (client_id, name, entry, format, owner_id, xml) VALUES (?, ?, ?, ?, ?, ?)", clients.get(0),
							text(envelope, "name"), entry, text(envelope, "format"), text(envelope, "value"), xml.toString());
					response = answer("sendRequest", true, "Report " + text(envelope, "name") + " received", "");
				}
			}
		} catch (Exception e) {
			response = answer("sendRequest", false, "Not a report: " + e, "");
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Body>" + response + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The text of the first element of that local name (null when none). */
	private static String text(Element envelope, String name) {
		org.w3c.dom.NodeList found = envelope.getElementsByTagNameNS("*", name);
		return found.getLength() == 0 ? null : found.item(0).getTextContent();
	}

	private static String answer(String operation, boolean done, String info, String parameters) {
		return "<ns:" + operation + "Response xmlns:ns=\"http://sewws.app.selvalor.pl\"><ns:return xmlns:ax21=\"http://sewws.app.selvalor.pl/xsd\">"
				+ "<ax21:finishedOk>" + done + "</ax21:finishedOk><ax21:info>" + info.replace("&", "&amp;").replace("<", "&lt;") + "</ax21:info>"
				+ parameters + "</ns:return></ns:" + operation + "Response>";
	}
}
