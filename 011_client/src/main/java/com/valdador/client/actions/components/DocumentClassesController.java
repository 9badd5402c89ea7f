/*
 * Serves two GET endpoints under /component that turn document-class data from
 * DocumentClassService into paged lists of string maps. Both follow the same path: build one map
 * per item, keep only items whose name contains the query ignoring case, then cut a page using
 * start and limit. The returned CountedResult holds that page as data and, as total, the count
 * after filtering but before paging. The injected service is the only shared state.
 */
package com.valdador.client.actions.components;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.search.CountedResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/component")
public class DocumentClassesController {

	public static Logger log = Logger.getLogger(DocumentClassesController.class);

	@Autowired
	private DocumentClassService docClassService;

	/**
	 * className comes from the path, while query, start and limit are required request parameters
	 * read as strings.
	 */
	@RequestMapping(value = "classIndexesIdsAndNames/{className}", method = RequestMethod.GET)
	public @ResponseBody CountedResult<Map<String, String>> getDocClassIndexesIdsAndNames(
			@PathVariable(value = "className") String className, @RequestParam String query,
			@RequestParam String start, @RequestParam String limit) {
		CountedResult<Map<String, String>> result = new CountedResult<Map<String, String>>();
		List<Map<String, String>> docClassIndexesInfoList = new ArrayList<Map<String, String>>();
		// The array names the indexes association, which the loop reads through getIndexes.
		DocumentClass docClass = docClassService.getDocumentClass(className, new String[] { "indexes" });
		// An unknown class leaves the list empty, so the response has no data and a total of 0.
		if (docClass != null) {
			List<Map<String, String>> tempList = new ArrayList<Map<String, String>>();
			Set<DocumentClassIndex> indexes = docClass.getIndexes();
			for (DocumentClassIndex docClassIndexes : indexes) {
				Map<String, String> classIndexesIdsAndNames = new HashMap<String, String>();
				classIndexesIdsAndNames.put("indexIdClassName", docClassIndexes.getName());
				classIndexesIdsAndNames.put("indexIdClassId", String.valueOf(docClassIndexes.getId()));
				tempList.add(classIndexesIdsAndNames);
			}

			// StringUtils.isBlank treats null, empty and whitespace-only queries alike and keeps
			// every index.
			if (StringUtils.isBlank(query)) {
				docClassIndexesInfoList = tempList;
			} else {
				for (Map<String, String> map : tempList) {
					if (map.get("indexIdClassName").toLowerCase().contains(query.toLowerCase())) {
						docClassIndexesInfoList.add(map);
					}
				}
			}
		}

		int totalResult = docClassIndexesInfoList.size();
		// Long.valueOf throws NumberFormatException for a non-numeric start or limit, so the
		// request fails rather than falling back to a default.
		Long startL = Long.valueOf(start);
		Long limitL = Long.valueOf(limit);

		// Paging applies only when there are more items than limit; otherwise start is ignored and
		// all items come back. For example, 25 items with start 20 and limit 10 give subList(20,
		// 25), which is 5 items, while 8 items with start 10 return all 8. Both bounds are clamped
		// to the total.
		if (totalResult > limitL.intValue()) {
			result.setData(docClassIndexesInfoList.subList(Math.min(startL.intValue(), totalResult),
					Math.min(startL.intValue() + limitL.intValue(), totalResult)));
		} else {
			result.setData(docClassIndexesInfoList);
		}
		result.setTotal(totalResult);
		return result;
	}

	@RequestMapping(value = "docClassList", method = RequestMethod.GET)
	public @ResponseBody CountedResult<Map<String, String>> getDocumentClassList(@RequestParam String query,
			@RequestParam String start, @RequestParam String limit) {

		CountedResult<Map<String, String>> result = new CountedResult<Map<String, String>>();
		// Every class is loaded and mapped on each call, and paging happens only in memory below.
		List<DocumentClass> classes = getAllDocClasses();
		List<Map<String, String>> docClassInfoList = new ArrayList<Map<String, String>>();
		List<Map<String, String>> tempList = new ArrayList<Map<String, String>>();
		for (DocumentClass docClass : classes) {
			Map<String, String> docClassInfo = new HashMap<String, String>();
			docClassInfo.put("docClassName", docClass.getName());
			docClassInfo.put("docClassDesc", docClass.getDescription());
			tempList.add(docClassInfo);
		}

		if (StringUtils.isBlank(query)) {
			docClassInfoList = tempList;
		} else {
			for (Map<String, String> map : tempList) {
				// Only the name is matched; the description is returned but never searched.
				if (map.get("docClassName").toLowerCase().contains(query.toLowerCase())) {
					docClassInfoList.add(map);
				}
			}
		}

		int totalResult = docClassInfoList.size();
		Long startL = Long.valueOf(start);
		Long limitL = Long.valueOf(limit);

		if (totalResult > limitL.intValue()) {
			result.setData(docClassInfoList.subList(Math.min(startL.intValue(), totalResult),
					Math.min(startL.intValue() + limitL.intValue(), totalResult)));
		} else {
			result.setData(docClassInfoList);
		}
		result.setTotal(totalResult);
		return result;
	}

	private List<DocumentClass> getAllDocClasses() {
		return docClassService.getAll();
	}
}
