/*
 * Replacement for e-Vault's document service on this machine: answers the operations of
 * pl.syvovia.www.DocumentServiceStub (POST /<operation>, JSON) from e-Vault's archive as given to
 * the stand-in database (evault_* tables): the document classes of a project with their
 * attributes, documents of a class and central archive whose attributes have the values asked for
 * (each with all its values), a document's values and image, and changes of its values. A user not
 * in evault_users, or a document that is not there, is refused (status 4).
 */
package stubs;

import static pl.syvovia.www.DocumentServiceStub.JSON;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

import pl.syvovia.www.DocumentServiceStub.*;

public final class EVaultServer {

	private static HttpServer server;

	private EVaultServer() {
	}

	/** Starts the service on a free port of this machine, once; its address. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", EVaultServer::answer);
			server.start();
		}
		return "http://localhost:" + server.getAddress().getPort() + "/DocumentService";
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		JsonNode request = JSON.readTree(exchange.getRequestBody());
		JdbcTemplate jdbc = StandInDatabase.jdbc();
		Result status = jdbc.queryForObject("SELECT COUNT(*) FROM evault_users WHERE user_id = ?", Integer.class, request.path("userId").asInt()) == 0
				? result(4, "Unknown user") : result(1, "OK");
		Object response;
		switch (path.substring(path.lastIndexOf('/') + 1)) {
		case "getDocumentTypes": {
			GetDocumentTypesResponse types = new GetDocumentTypesResponse();
			types.getDocumentTypesResult = status;
			types.classes = new ArrayOfDocumentClass();
			if (status.statusId == 1) {
				types.classes.documentClass = jdbc.query("SELECT class_id, class_name FROM evault_classes WHERE project_id = ? ORDER BY class_id",
						(rs, i) -> {
							DocumentClass documentClass = new DocumentClass();
							documentClass.classId = rs.getInt(1);
							documentClass.className = rs.getString(2);
							return documentClass;
						}, request.path("projectID").asInt()).toArray(new DocumentClass[0]);
			}
			response = types;
			break;
		}
		case "getDocumentAttributesByDocumentType": {
			GetDocumentAttributesByDocumentTypeResponse attributes = new GetDocumentAttributesByDocumentTypeResponse();
			attributes.getDocumentAttributesByDocumentTypeResult = status;
			attributes.attributes = new ArrayOfAttribute();
			attributes.attributes.attribute = jdbc.query("SELECT attribute_id, attribute_name FROM evault_attributes WHERE class_id = ? ORDER BY attribute_id",
					(rs, i) -> {
						Attribute attribute = new Attribute();
						attribute.attributeId = rs.getInt(1);
						attribute.attributeName = rs.getString(2);
						return attribute;
					}, request.path("classId").asInt()).toArray(new Attribute[0]);
			response = attributes;
			break;
		}
		case "getDocumentsWithAttributes": {
			StringBuilder query = new StringBuilder("SELECT document_id FROM evault_documents d WHERE class_id = ? AND central_archive_id = ?");
			List<Object> arguments = new java.util.ArrayList<>(List.of(request.path("classId").asInt(), request.path("centralArchiveID").asInt()));
			for (JsonNode condition : request.path("attributeValues").path("attributeValueBase")) {
				query.append(" AND EXISTS (SELECT 1 FROM evault_values v WHERE v.document_id = d.document_id AND v.attribute_id = ? AND v.attr_value = ?)");
				arguments.add(condition.path("attributeId").asInt());
				arguments.add(condition.path("value").asText());
			}
			GetDocumentsWithAttributesResponse documents = new GetDocumentsWithAttributesResponse();
			documents.getDocumentsWithAttributesResult = status;
			documents.documents = new ArrayOfDocument();
			if (status.statusId == 1) {
				documents.documents.document = jdbc.queryForList(query.append(" ORDER BY document_id").toString(), Integer.class, arguments.toArray())
						.stream().map(EVaultServer::document).toArray(Document[]::new);
			}
			response = documents;
			break;
		}
		case "getDocumentInfo": {
			GetDocumentInfoResponse info = new GetDocumentInfoResponse();
			info.document = status.statusId == 1 ? document(request.path("documentId").asInt()) : null;
			info.getDocumentInfoResult = info.document == null && status.statusId == 1 ? result(4, "No document") : status;
			response = info;
			break;
		}
		case "updateAttributeValues": {
			UpdateAttributeValuesResponse update = new UpdateAttributeValuesResponse();
			update.updateAttributeValuesResult = status;
			if (status.statusId == 1) {
				for (JsonNode value : request.path("attributeValues").path("importAttribute")) {
					jdbc.update("UPDATE evault_values SET attr_value = ? WHERE document_id = ? AND attribute_id = ? AND set_number = ?",
							value.path("value").asText(), request.path("documentId").asInt(), value.path("attributeId").asInt(), value.path("setNumber").asInt());
				}
			}
			response = update;
			break;
		}
		case "getDocumentImage": {
			GetDocumentImageResponse image = new GetDocumentImageResponse();
			List<byte[]> found = jdbc.queryForList("SELECT image FROM evault_documents WHERE document_id = ?", byte[].class,
					request.path("documentId").asInt());
			image.getDocumentImageResult = found.isEmpty() && status.statusId == 1 ? result(4, "No document") : status;
			if (image.getDocumentImageResult.statusId == 1) {
				image.documentImage = new DocumentImage();
				image.documentImage.content = found.get(0);
			}
			response = image;
			break;
		}
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = JSON.writeValueAsBytes(response);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The document with all its attribute values, or null. */
	private static Document document(int documentId) {
		List<Map<String, Object>> rows = StandInDatabase.jdbc().queryForList("SELECT original_file_name FROM evault_documents WHERE document_id = ?",
				documentId);
		if (rows.isEmpty()) {
			return null;
		}
		Document document = new Document();
		document.documentId = documentId;
		document.originalFileName = (String) rows.get(0).get("original_file_name");
		document.attributeValues = new ArrayOfAttributeValue();
		document.attributeValues.attributeValue = StandInDatabase.jdbc().query("SELECT v.attribute_id, a.attribute_name, v.attr_value, v.set_number"
				+ " FROM evault_values v JOIN evault_attributes a ON a.attribute_id = v.attribute_id WHERE v.document_id = ?"
				+ " ORDER BY v.attribute_id, v.set_number", (rs, i) -> {
					AttributeValue value = new AttributeValue();
					value.attributeId = rs.getInt(1);
					value.name = rs.getString(2);
					value.value = rs.getString(3);
					value.setNumber = rs.getInt(4);
					return value;
				}, documentId).toArray(new AttributeValue[0]);
		return document;
	}

	private static Result result(int id, String name) {
		Result result = new Result();
		result.statusId = id;
		result.statusName = name;
		return result;
	}
}
