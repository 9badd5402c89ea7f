/*
 * Replacement for the generated client of e-Vault's document service (an outside system): each
 * operation posts its request as JSON to <endpoint>/<operation> and reads the answer, which
 * stubs.EVaultServer gives on this machine (setting eVault.WSDL in Shark.conf). Only the
 * operations and types that the program uses are here; the types of the other operations are
 * empty.
 */
package pl.syvovia.www;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Arrays;

import javax.activation.DataHandler;
import javax.activation.DataSource;

public class DocumentServiceStub {

	/** Requests and answers as JSON of their fields. */
	public static final ObjectMapper JSON = new ObjectMapper().setVisibility(PropertyAccessor.ALL, Visibility.NONE)
			.setVisibility(PropertyAccessor.FIELD, Visibility.ANY).configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private final String endpoint;

	public DocumentServiceStub(String endpoint) {
		this.endpoint = endpoint;
	}

	public GetDocumentTypesResponse getDocumentTypes(GetDocumentTypes request) throws RemoteException {
		return call("getDocumentTypes", request, GetDocumentTypesResponse.class);
	}

	public GetDocumentAttributesByDocumentTypeResponse getDocumentAttributesByDocumentType(GetDocumentAttributesByDocumentType request)
			throws RemoteException {
		return call("getDocumentAttributesByDocumentType", request, GetDocumentAttributesByDocumentTypeResponse.class);
	}

	public GetDocumentsWithAttributesResponse getDocumentsWithAttributes(GetDocumentsWithAttributes request) throws RemoteException {
		return call("getDocumentsWithAttributes", request, GetDocumentsWithAttributesResponse.class);
	}

	public GetDocumentInfoResponse getDocumentInfo(GetDocumentInfo request) throws RemoteException {
		return call("getDocumentInfo", request, GetDocumentInfoResponse.class);
	}

	public UpdateAttributeValuesResponse updateAttributeValues(UpdateAttributeValues request) throws RemoteException {
		return call("updateAttributeValues", request, UpdateAttributeValuesResponse.class);
	}

	public GetDocumentImageResponse getDocumentImage(GetDocumentImage request) throws RemoteException {
		return call("getDocumentImage", request, GetDocumentImageResponse.class);
	}

	/**
	 * A refused connection, an HTTP error status (getInputStream then throws) or JSON that cannot
	 * be read all come back as one RemoteException naming the operation and endpoint, whereas a
	 * SOAP client also passes on a fault the service sent, with its details.
	 */
	private <T> T call(String operation, Object request, Class<T> answer) throws RemoteException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + "/" + operation).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				JSON.writeValue(out, request);
			}
			try (InputStream in = connection.getInputStream()) {
				return JSON.readValue(in, answer);
			}
		} catch (Exception e) {
			throw new RemoteException("e-Vault " + operation + " at " + endpoint + ": " + e.getMessage(), e);
		}
	}

	/** The outcome of an operation: 1 done; above 3 refused. */
	public static class Result {
		public int statusId;
		public String statusName;

		public int getStatusId() {
			return statusId;
		}

		public String getStatusName() {
			return statusName;
		}
	}

	public static class GetDocumentTypes {
		public int userId;
		public int projectID;

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public void setProjectID(int projectID) {
			this.projectID = projectID;
		}
	}

	public static class GetDocumentTypesResponse {
		public Result getDocumentTypesResult;
		public ArrayOfDocumentClass classes;

		public Result getGetDocumentTypesResult() {
			return getDocumentTypesResult;
		}

		public ArrayOfDocumentClass getClasses() {
			return classes;
		}
	}

	public static class ArrayOfDocumentClass {
		public DocumentClass[] documentClass = {};

		public DocumentClass[] getDocumentClass() {
			return documentClass;
		}
	}

	public static class DocumentClass {
		public int classId;
		public String className;

		public int getClassId() {
			return classId;
		}

		public String getClassName() {
			return className;
		}
	}

	public static class GetDocumentAttributesByDocumentType {
		public int classId;
		public int userId;

		public void setClassId(int classId) {
			this.classId = classId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}
	}

	public static class GetDocumentAttributesByDocumentTypeResponse {
		public Result getDocumentAttributesByDocumentTypeResult;
		public ArrayOfAttribute attributes;

		public Result getGetDocumentAttributesByDocumentTypeResult() {
			return getDocumentAttributesByDocumentTypeResult;
		}

		public ArrayOfAttribute getAttributes() {
			return attributes;
		}
	}

	public static class ArrayOfAttribute {
		public Attribute[] attribute = {};

		public Attribute[] getAttribute() {
			return attribute;
		}
	}

	public static class Attribute {
		public int attributeId;
		public String attributeName;

		public int getAttributeId() {
			return attributeId;
		}

		public String getAttributeName() {
			return attributeName;
		}
	}

	public static class GetDocumentsWithAttributes {
		public int centralArchiveID;
		public int userId;
		public int classId;
		public ArrayOfAttributeValueBase attributeValues;

		public void setCentralArchiveID(int centralArchiveID) {
			this.centralArchiveID = centralArchiveID;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public void setClassId(int classId) {
			this.classId = classId;
		}

		public void setAttributeValues(ArrayOfAttributeValueBase attributeValues) {
			this.attributeValues = attributeValues;
		}
	}

	public static class ArrayOfAttributeValueBase {
		public AttributeValueBase[] attributeValueBase = {};

		public void addAttributeValueBase(AttributeValueBase value) {
			attributeValueBase = Arrays.copyOf(attributeValueBase, attributeValueBase.length + 1);
			attributeValueBase[attributeValueBase.length - 1] = value;
		}
	}

	public static class AttributeValueBase {
		public int attributeId;
		public String value;

		public void setAttributeId(int attributeId) {
			this.attributeId = attributeId;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public static class GetDocumentsWithAttributesResponse {
		public Result getDocumentsWithAttributesResult;
		public ArrayOfDocument documents;

		public Result getGetDocumentsWithAttributesResult() {
			return getDocumentsWithAttributesResult;
		}

		public ArrayOfDocument getDocuments() {
			return documents;
		}
	}

	public static class ArrayOfDocument {
		public Document[] document;

		public Document[] getDocument() {
			return document;
		}
	}

	public static class Document {
		public int documentId;
		public String originalFileName;
		public ArrayOfAttributeValue attributeValues;

		public int getDocumentId() {
			return documentId;
		}

		public String getOriginalFileName() {
			return originalFileName;
		}

		public ArrayOfAttributeValue getAttributeValues() {
			return attributeValues;
		}
	}

	public static class ArrayOfAttributeValue {
		public AttributeValue[] attributeValue = {};

		public AttributeValue[] getAttributeValue() {
			return attributeValue;
		}
	}

	public static class AttributeValue {
		public int attributeId;
		public String name;
		public String value;
		public int setNumber;

		public int getAttributeId() {
			return attributeId;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public int getSetNumber() {
			return setNumber;
		}
	}

	public static class GetDocumentInfo {
		public int documentId;
		public int userId;

		public void setDocumentId(int documentId) {
			this.documentId = documentId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}
	}

	public static class GetDocumentInfoResponse {
		public Result getDocumentInfoResult;
		public Document document;

		public Result getGetDocumentInfoResult() {
			return getDocumentInfoResult;
		}

		public Document getDocument() {
			return document;
		}
	}

	public static class UpdateAttributeValues {
		public int userId;
		public int documentId;
		public ArrayOfImportAttribute attributeValues;

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public void setDocumentId(int documentId) {
			this.documentId = documentId;
		}

		public void setAttributeValues(ArrayOfImportAttribute attributeValues) {
			this.attributeValues = attributeValues;
		}
	}

	public static class ArrayOfImportAttribute {
		public ImportAttribute[] importAttribute = {};

		public void addImportAttribute(ImportAttribute attribute) {
			importAttribute = Arrays.copyOf(importAttribute, importAttribute.length + 1);
			importAttribute[importAttribute.length - 1] = attribute;
		}
	}

	public static class ImportAttribute {
		public int attributeId;
		public String value;
		public int setNumber;

		public void setAttributeId(int attributeId) {
			this.attributeId = attributeId;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public void setSetNumber(int setNumber) {
			this.setNumber = setNumber;
		}
	}

	public static class UpdateAttributeValuesResponse {
		public Result updateAttributeValuesResult;

		public Result getUpdateAttributeValuesResult() {
			return updateAttributeValuesResult;
		}
	}

	public static class GetDocumentImage {
		public int documentId;
		public int userId;

		public void setDocumentId(int documentId) {
			this.documentId = documentId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}
	}

	public static class GetDocumentImageResponse {
		public Result getDocumentImageResult;
		public DocumentImage documentImage;

		public Result getGetDocumentImageResult() {
			return getDocumentImageResult;
		}

		public DocumentImage getDocumentImage() {
			return documentImage;
		}
	}

	/** A document's image (its file's content). */
	public static class DocumentImage {
		public byte[] content;

		/**
		 * A new DataHandler over content is built on each call, always typed
		 * application/octet-stream and named image, and its output stream throws, whereas the
		 * generated client returns the DataHandler it decoded from the answer.
		 */
		public DataHandler getImage() {
			return new DataHandler(new DataSource() {
				@Override
				public InputStream getInputStream() {
					return new ByteArrayInputStream(content);
				}

				@Override
				public OutputStream getOutputStream() {
					throw new UnsupportedOperationException();
				}

				@Override
				public String getContentType() {
					return "application/octet-stream";
				}

				@Override
				public String getName() {
					return "image";
				}
			});
		}
	}

	public static class GetDocumentsWithoutAttributesResponse {
	}

	public static class ImportDocumentImageAndAttributesResponse {
	}

	public static class GetDocumentLinkResponse {
	}

	public static class ChangeDocumentTypeResponse {
	}

	public static class SetDocumentDeleteStatusResponse {
	}

	public static class GetPersonalizedUrlForDocumentSearchListResponse {
	}
}
