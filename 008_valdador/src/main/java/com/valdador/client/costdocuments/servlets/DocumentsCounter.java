/*
 * Answers a POST with "1" when the process named by processId in the JSON body has at least one
 * attached document, and "0" otherwise. The documents are fetched through the document finder with
 * the "documentClass" join name, and any failure yields an empty string.
 */
package com.valdador.client.costdocuments.servlets;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/custom/servlet")
public class DocumentsCounter {

	public static Logger log = Logger
			.getLogger(DocumentsCounter.class);

	@RequestMapping(value = "DocumentsCounter", method = RequestMethod.POST)
	@ResponseBody
	public String getAmountOfDocuments(@RequestParam String jSon) {
		log.debug("liczenie ilości podłączonych dokumentów");
		String sResponse = "";
		try {
			ObjectMapper mapper = new ObjectMapper();

			// convert JSON string to Map
			Map<String, String> data = (Map) mapper.readValue(jSon, Map.class);
			
			DocumentFinder documentFinder = FinderFactory.getDocumentFinder();
			List<WfDocument> result = documentFinder.getDocumentsFromProcess(data.get("processId"), "documentClass");
			// Only presence matters: two documents give "1" just as one does, and an empty list
			// gives "0".
			if(result.size() >= 1) sResponse = "1";
			else sResponse = "0";
			return sResponse;
		} catch (Exception ex) {
			// Only the exception message is logged, without the stack trace, and the reply is an
			// empty string, distinct from both "0" and "1".
			log.error("Błąd podczas zliczania dokumentów: " + ex.getMessage());
			return "";
		}
		
	}
}
