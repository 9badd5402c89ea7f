/*
 * Finds the users who may accept a document for the given roles, using the document category and
 * type from the criteria. It turns these users into records with userName and fullName.
 * ClientDataChooserFormater then filters the records by the query text against fullName, sorts
 * them by userName and cuts them to the requested page. size keeps the match count before paging,
 * for the data choosers' size methods.
 */
package com.valdador.client.costdocuments.datachoosers;

import com.valdador.client.costdocuments.services.AcceptDefinitionService;
import com.valdador.pwfl.administration.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FindAcceptLevelService {

	private static final Logger log = Logger.getLogger(FindAcceptLevelFirst.class);
	/**
	 * Set by sortAndFilterValues; it is 0 until findByProcessAcceptLevel has run.
	 */
	private int size = 0;
	
	public int getSize() {
		return size;
	}
	
	/**
	 * sOrderProperty and sOrder are not passed on; the order always comes from userName.
	 */
	public List<Map<String, String>> findByProcessAcceptLevel(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria,
			Map<String, String> mCustomKeys, String...roles) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		List<User> userAcceptList = getAcceptUserListByDCValues(mCriteria, mCustomKeys, roles);
		log.debug("userAcceptList.size(): " +userAcceptList.size());
		result = convertToDCFormat(userAcceptList);
		result = sortAndFilterValues(result, nStartItem, nLimit, mCriteria);
		return result;
	}

	private List<User> getAcceptUserListByDCValues(Map<String, String> mCriteria, Map<String, String> mCustomKeys, String...roles) {
		String documentCategoryName = mCriteria.get("kategoria_dokumentu");
		String documentType = mCriteria.get("rodzaj_dokumentu");
		AcceptDefinitionService ads = new AcceptDefinitionService(documentCategoryName, documentType, roles);
		return ads.getUserAcceptList();
	}
	
	private List<Map<String, String>> convertToDCFormat(List<User> userAcceptList){
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for(User user : userAcceptList){
			Map<String, String> record = new HashMap<String, String>();
			record.put("userName", user.getUserName());
			// The filter matches against this joined first and last name.
			record.put("fullName", user.getFirstName() + " " + user.getLastName());
			result.add(record);
			
		}
		log.debug("DCList: " + result);
		return result;
	}
	
	private List<Map<String, String>> sortAndFilterValues(List<Map<String, String>> dataToConvert, int nStartItem, int nLimit, Map<String, String> mCriteria){
		List<String> fieldsFilterByFieldValue = new ArrayList<String>();
		fieldsFilterByFieldValue.add("fullName");
		ClientDataChooserFormater cdcf = new ClientDataChooserFormater("", fieldsFilterByFieldValue, "userName", nStartItem, nLimit);
		// The key given to the constructor is replaced here, so the filter text comes from the
		// criteria's query parameter, and that parameter must be present.
		cdcf.setDCKeyValueFromCriteria(mCriteria);
		List<Map<String, String>> result = cdcf.formatDataChooserData(dataToConvert);
		size = cdcf.getLastSearchSize();
		return result;
	}
}
