/*
 * Tells whether a workflow process already has at least one attached document of a given document
 * class, answering a POST whose jSon parameter carries processId and classId. The response is the
 * string true or false, or null when anything fails.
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
@RequestMapping("/custom/servlet")
public class DocumentsCounter {

    public static Logger log = Logger.getLogger(DocumentsCounter.class);

    @RequestMapping(value = "DocumentsCounter", method = RequestMethod.POST)
    @ResponseBody
    public String getAmountOfDocuments(@RequestParam String jSon) {

        log.debug("liczenie ilości podłączonych dokumentów");

        String sResponse = "";
        long documentsCounter=0L;
        
        try {
            ObjectMapper mapper = new ObjectMapper();
            Map<String, String> data = mapper.readValue(jSon, Map.class);
            String processId = data.get("processId");
            String classId = data.get("classId");
            // A missing or non-numeric classId throws here, and the catch reports it as a null
            // response.
            Long restrictedClassId = Long.parseLong(classId);

            DocumentFinder documentFinder = FinderFactory.getDocumentFinder();
            // Documents are loaded with documentClass so that each document's class id can be read
            // in the loop.
            List<WfDocument> documents = documentFinder.getDocumentsFromProcess(processId, new String[]{"documentClass"});
            for(WfDocument document : documents) {
                Long currentClassId = document.getDocumentClassId();
                // compareTo compares the numeric values; == on two Long objects would compare
                // references.
                if(currentClassId.compareTo(restrictedClassId)==0)
                    documentsCounter++;
            }

            // Only presence matters, yet the loop still runs over all documents after the first
            // match.
            if (documentsCounter >= 1)
                sResponse = "true";
            else
                sResponse = "false";
            
        } catch (Exception ex) {
            log.error("Błąd podczas zliczania dokumentów: " + ex.getMessage());
            return null;
        }

        return sResponse;

    }

}
