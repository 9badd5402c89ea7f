/*
 * Replacement for the SALDEO service on this machine. A POST of a form with username, req_id,
 * company_program_id, command (an XML file, gzip-compressed and in Base64) and req_sig (the MD5 of
 * the URL-encoded, name-sorted "name=value" pairs followed by the user's token) stores the XML in
 * saldeo_documents under the path it was sent to, and answers <RESPONSE><STATUS>OK</STATUS></RESPONSE>.
 * An unknown user, a wrong signature or a command that is not XML is answered with STATUS ERROR,
 * ERROR_CODE and ERROR_MESSAGE. Users and their tokens are those of saldeo_users.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.digest.DigestUtils;

public final class SaldeoServer {

	private final HttpServer server;

	/** Starts the service on a free port of this machine. */
	public SaldeoServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public String getUrl() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> form = new TreeMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] nameValue = pair.split("=", 2);
			form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		String signature = form.remove("req_sig");
		List<String> tokens = StandInDatabase.jdbc().queryForList("SELECT token FROM saldeo_users WHERE username = ?", String.class, form.get("username"));
		String response;
		if (tokens.isEmpty()) {
			response = error("4001", "Unknown user");
		} else if (!DigestUtils.md5Hex(URLEncoder.encode(form.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining()),
				StandardCharsets.UTF_8) + tokens.get(0)).equals(signature)) {
			response = error("4002", "Wrong signature");
		} else {
			try {
				byte[] xml = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(form.get("command")))).readAllBytes();
				DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
				StandInDatabase.jdbc().update("INSERT INTO saldeo_documents (username, company_program_id, command, xml) VALUES (?, ?, ?, ?)",
						form.get("username"), form.get("company_program_id"), exchange.getRequestURI().getPath(), new String(xml, StandardCharsets.UTF_8));
				response = "<RESPONSE><STATUS>OK</STATUS></RESPONSE>";
			} catch (Exception e) {
				response = error("4003", "The command is not an XML file: " + e.getMessage());
			}
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + response).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String error(String code, String message) {
		return "<RESPONSE><STATUS>ERROR</STATUS><ERROR_CODE>" + code + "</ERROR_CODE><ERROR_MESSAGE>"
				+ message.replace("&", "&amp;").replace("<", "&lt;") + "</ERROR_MESSAGE></RESPONSE>";
	}
}
