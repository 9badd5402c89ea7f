/*
 * Static helpers around the DocumentServiceStub SOAP client for an eVault archive. They search
 * documents of a named class by attribute conditions and flatten each one into a string map, and
 * they overwrite chosen attribute values of one document. A search resolves the class name to an
 * id with getDocclassId, then maps condition names to attribute ids with
 * getConditionsForSearchDocuments, and only then calls getDocumentsWithAttributes. Each public
 * entry point builds its own stub from the WSDL address; the user name and password parameters are
 * not read here.
 */
package com.valdador.client.integration.evault;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

import pl.syvovia.www.DocumentServiceStub;
import pl.syvovia.www.DocumentServiceStub.ArrayOfAttribute;
import pl.syvovia.www.DocumentServiceStub.ArrayOfAttributeValue;
import pl.syvovia.www.DocumentServiceStub.ArrayOfAttributeValueBase;
import pl.syvovia.www.DocumentServiceStub.ArrayOfDocumentClass;
import pl.syvovia.www.DocumentServiceStub.ArrayOfImportAttribute;
import pl.syvovia.www.DocumentServiceStub.Attribute;
import pl.syvovia.www.DocumentServiceStub.AttributeValue;
import pl.syvovia.www.DocumentServiceStub.AttributeValueBase;
import pl.syvovia.www.DocumentServiceStub.Document;
import pl.syvovia.www.DocumentServiceStub.DocumentClass;
import pl.syvovia.www.DocumentServiceStub.GetDocumentAttributesByDocumentType;
import pl.syvovia.www.DocumentServiceStub.GetDocumentAttributesByDocumentTypeResponse;
import pl.syvovia.www.DocumentServiceStub.GetDocumentInfo;
import pl.syvovia.www.DocumentServiceStub.GetDocumentInfoResponse;
import pl.syvovia.www.DocumentServiceStub.GetDocumentTypes;
import pl.syvovia.www.DocumentServiceStub.GetDocumentTypesResponse;
import pl.syvovia.www.DocumentServiceStub.GetDocumentsWithAttributes;
import pl.syvovia.www.DocumentServiceStub.GetDocumentsWithAttributesResponse;
import pl.syvovia.www.DocumentServiceStub.ImportAttribute;
import pl.syvovia.www.DocumentServiceStub.UpdateAttributeValues;
import pl.syvovia.www.DocumentServiceStub.UpdateAttributeValuesResponse;

public class EVaultUtils {

	public static Logger log = Logger.getLogger(EVaultUtils.class);

	/**
	 * The numeric strings are parsed before the try block, so a non-numeric id throws
	 * NumberFormatException unwrapped. sTableIndices and sAmountTableIndices are
	 * semicolon-separated attribute names; split with limit -1 keeps trailing empty entries. Each
	 * returned map holds eVault.FileName, eVault.documentId and one entry per attribute name.
	 */
	public static ArrayList<HashMap<String, String>> getDocumentsFromEvault(String sWsdl, String sUserName,
			String sPassword, String sProjectId, String sUserId, String sCentralArchiveID, String sDocClassName,
			HashMap<String, String> hmConditions, String sTableIndices, String sAmountTableIndices) throws Exception {
		
		ArrayList<HashMap<String,String>> result = new ArrayList<HashMap<String,String>>();
		Vector<String> vTabIndices = new Vector<String>();
		Vector<String> vAmountTabIndices = new Vector<String>();
		int iUserId = Integer.valueOf(sUserId);
		int iProjectId = Integer.valueOf(sProjectId);
		int iCentralArchiveID = Integer.valueOf(sCentralArchiveID);
		int classId= 0;
		try {
			DocumentServiceStub doc = new DocumentServiceStub(sWsdl);
			// Stays -1 when no class name matches, and that value is still sent as the class id of
			// the search.
			classId = getDocclassId(sDocClassName, iUserId, iProjectId,doc);
			String asTableIndices[] = sTableIndices.split(";", -1);
			for (int z = 0; z < asTableIndices.length; z++) {
				vTabIndices.add(asTableIndices[z]);
			}
			String asAmountTableIndices[] = sAmountTableIndices.split(";", -1);
			for(int z = 0; z<asAmountTableIndices.length;z++)
			{
				vAmountTabIndices.add(asAmountTableIndices[z]);
			}

			ArrayOfAttributeValueBase params = getConditionsForSearchDocuments(hmConditions, iUserId, classId, doc);
			GetDocumentsWithAttributes request = new GetDocumentsWithAttributes();
			request.setCentralArchiveID(iCentralArchiveID);
			request.setUserId(iUserId);
			request.setClassId(classId);
			request.setAttributeValues(params);
			GetDocumentsWithAttributesResponse documents = doc.getDocumentsWithAttributes(request);
			String statusDocuments = documents.getGetDocumentsWithAttributesResult().getStatusName();
			log.info("statusPobierania getDocumentsWithAttributes:" + statusDocuments);
			// A null document container returns an empty list without logging. The warning is
			// written only when the container exists but its array is null.
			if (documents.getDocuments() != null) {
				if (documents.getDocuments() != null && documents.getDocuments().getDocument() != null) {
					for (int i = 0; i < documents.getDocuments().getDocument().length; i++) 
					{
						HashMap<String,String> oneDocument = new HashMap<String,String>();
					
						Document document = documents.getDocuments().getDocument()[i];
						oneDocument.put("eVault.FileName", document.getOriginalFileName());
						oneDocument.put("eVault.documentId", String.valueOf(document.getDocumentId()));
						ArrayOfAttributeValue attributeValues = document.getAttributeValues();
						for (int j = 0; j < attributeValues.getAttributeValue().length; j++) 
						{
							AttributeValue attributeValue = attributeValues.getAttributeValue()[j];
							//zapis dla zwyklych tablic - kolejne wartosci doklejane po srednikach
							if (oneDocument.containsKey(attributeValue.getName()) && vTabIndices.contains(attributeValue.getName())) 
							{
								String oldValue = oneDocument.get(attributeValue.getName());
								String value = attributeValue.getValue();
								// Amount indices get every comma turned into a dot, one piece at a
								// time before joining. A null value here throws
								// NullPointerException, which the catch rethrows.
								if(vAmountTabIndices.contains(attributeValue.getName())){
									value = value.replace(',', '.');
								}
								String newValue = oldValue + ";" + value;
								oneDocument.put(attributeValue.getName(), newValue);
							} else // zapis pojedynczej wartości
							{
								String value = attributeValue.getValue(); 
								if(vAmountTabIndices.contains(attributeValue.getName())){
									value = value.replace(',', '.');
								}
								oneDocument.put(attributeValue.getName(), value);
							}			
						}
						result.add(oneDocument);
					}
				} else {
					log.warn("Brak nowych dokumentów do przetworzenia dla warunku:" + hmConditions.toString());
				}
			}
			return result;
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * Fetches the attribute definitions of the class and keeps those whose name is a key of
	 * hmConditions, pairing each attribute id with the condition value. The name match is exact
	 * and case-sensitive, and keys matching no attribute are dropped silently. The response status
	 * is only logged.
	 */
	public static ArrayOfAttributeValueBase getConditionsForSearchDocuments(HashMap<String, String> hmConditions,
			int iUserId, int classId, DocumentServiceStub doc) throws RemoteException {
		GetDocumentAttributesByDocumentType request = new GetDocumentAttributesByDocumentType();
		request.setClassId(classId);
		request.setUserId(iUserId);
		GetDocumentAttributesByDocumentTypeResponse docTypesRespone = doc.getDocumentAttributesByDocumentType(request);
		String statusPobierania = docTypesRespone.getGetDocumentAttributesByDocumentTypeResult().getStatusName();
		log.info("statusPobierania getGetDocumentAttributesByDocumentTypeResult:" + statusPobierania);
		ArrayOfAttribute docAttributes = docTypesRespone.getAttributes();
		ArrayOfAttributeValueBase params = new ArrayOfAttributeValueBase();
		for (int i = 0; i < docAttributes.getAttribute().length; i++) {
			Attribute attribute = docAttributes.getAttribute()[i];
			if (hmConditions.containsKey(attribute.getAttributeName())) {
				AttributeValueBase attributeValueBase = new AttributeValueBase();
				attributeValueBase.setAttributeId(attribute.getAttributeId());
				attributeValueBase.setValue(hmConditions.get(attribute.getAttributeName()));
				params.addAttributeValueBase(attributeValueBase);
			}
		}
		return params;
	}

	/**
	 * A status id above 3 is treated as failure and thrown with the status name. Otherwise class
	 * names are compared ignoring case, and the first match wins. Example: "Faktury" matches
	 * "FAKTURY"; with no match the result is -1.
	 */
	public static int getDocclassId(String sDocClassName, int iUserId, int iProjectId, DocumentServiceStub doc)
			throws Exception {
		GetDocumentTypes request = new GetDocumentTypes();
		request.setUserId(iUserId);
		request.setProjectID(iProjectId);
		GetDocumentTypesResponse respone = doc.getDocumentTypes(request);
		ArrayOfDocumentClass alDocClasses = respone.getClasses();
		String statusPobierania = respone.getGetDocumentTypesResult().getStatusName();
		log.info("statusPobierania getDocumentTypes:" + statusPobierania);
		int classId = -1;
		if (respone.getGetDocumentTypesResult().getStatusId() > 3) {
			throw new Exception(statusPobierania);
		}
		for (int i = 0; i < alDocClasses.getDocumentClass().length; i++) {
			DocumentClass docClass = alDocClasses.getDocumentClass()[i];
			if (docClass.getClassName().compareToIgnoreCase(sDocClassName) == 0) {
				classId = docClass.getClassId();
				break;
			}
		}
		return classId;
	}

	/**
	 * Reads the document's current attribute values and, for each whose name is a key of
	 * hmIndices, queues an ImportAttribute with the same attribute id and the new value. An
	 * attribute appearing in several sets receives the same value in each set. The returned list
	 * is never filled, so it is always empty.
	 */
	public static ArrayList<HashMap<String, String>> updateDocumentsInEvault(String sWsdl, String sUserName,
			String sPassword, String sDocumentId, String sUserId, String sDocClassName,
			HashMap<String, String> hmIndices) throws Exception {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		int iUserId = Integer.valueOf(sUserId);
		int iDocumentId = Integer.valueOf(sDocumentId);

		try {
			DocumentServiceStub doc = new DocumentServiceStub(sWsdl);
			GetDocumentInfo request = new GetDocumentInfo();
			request.setDocumentId(iDocumentId);
			request.setUserId(iUserId);
			GetDocumentInfoResponse getDocumentInfoResponse = doc.getDocumentInfo(request);
			String statusPobierania = getDocumentInfoResponse.getGetDocumentInfoResult().getStatusName();
			log.info("statusPobierania getDocumentInfo:" + statusPobierania);
			ArrayOfImportAttribute params = new ArrayOfImportAttribute();
			ArrayOfAttributeValue arrayOfAttributeValue = getDocumentInfoResponse.getDocument().getAttributeValues();
			for (int i = 0; i < arrayOfAttributeValue.getAttributeValue().length; i++) {
				AttributeValue attributeValue = arrayOfAttributeValue.getAttributeValue()[i];
				if (hmIndices.containsKey(attributeValue.getName())) {
					ImportAttribute attribute = new ImportAttribute();
					attribute.setAttributeId(attributeValue.getAttributeId());
					attribute.setValue(hmIndices.get(attributeValue.getName()));
					// Keeping the set number makes the update address the same row of a repeated
					// attribute rather than a new one.
					attribute.setSetNumber(attributeValue.getSetNumber());
					params.addImportAttribute(attribute);

				}
			}
			UpdateAttributeValues updateRequest = new UpdateAttributeValues();
			updateRequest.setUserId(iUserId);
			updateRequest.setDocumentId(iDocumentId);
			updateRequest.setAttributeValues(params);
			UpdateAttributeValuesResponse updateAttributeValuesResponse = doc.updateAttributeValues(updateRequest);
			String statusUpdate = updateAttributeValuesResponse.getUpdateAttributeValuesResult().getStatusName();
			// The update status is logged but not checked, so a rejected update still returns
			// normally.
			log.info("statusUpdate updateAttributeValues:" + statusUpdate);
			return result;
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			throw new Exception(ex.getMessage());
		}
	}
}
