/*
 * Serves document classes from the injected DocumentClassService as a paged list of name and id
 * maps, filtered by a case-insensitive substring of the class name. Every request reloads all
 * classes, converts them, filters them, then pages the matches by start and limit. The total is
 * the number of matches before paging.
 */
package com.valdador.client.actions.components;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.search.CountedResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/component")
public class DocumentClassesController {

	public static Logger log = LoggerFactory.getLogger(DocumentClassesController.class);
	
	/**
	 * Injected by Spring; getAllDocClasses is its only reader.
	 */
	@Autowired
	private DocumentClassService docClassService;
	  
	 @RequestMapping(value="docClassList", method=RequestMethod.GET)
	 @ResponseBody
	 public CountedResult<Map<String,String>> getDocumentClassList(@RequestParam String query,
																   @RequestParam String start,
																   @RequestParam String limit){
		 
		 CountedResult<Map<String,String>> result = new CountedResult<Map<String,String>>();
		 List<DocumentClass> classes = getAllDocClasses();		    
		 List<Map<String,String>> docClassInfoList = new ArrayList<Map<String,String>>();
		 List<Map<String,String>> tempList = new ArrayList<Map<String,String>>();
		 for(DocumentClass docClass : classes){
			 Map<String,String> docClassInfo = new HashMap<String,String>();
			 docClassInfo.put("docClassName", docClass.getName());
			 // The id is stored in its string form, so the grid receives both values as strings.
			 docClassInfo.put("docClassId", docClass.getId().toString());
			 tempList.add(docClassInfo);
		 }		 
		 // A blank query (null, empty or whitespace) returns all classes; otherwise the name must
		 // contain the query, ignoring case.
		 if(StringUtils.isBlank(query)){
			 docClassInfoList = tempList; 
		 }else{
			 for(Map<String, String> map : tempList){
				 if(map.get("docClassName").toLowerCase().contains(query.toLowerCase())){
					 docClassInfoList.add(map);
				 }
			 }
		 }
		 int totalResult = docClassInfoList.size();
		 Long startL = Long.valueOf(start);
		 Long limitL = Long.valueOf(limit);
		 // Slices only when matches exceed limit: 30 matches with start 10 and limit 10 give
		 // entries 10 to 19. When there are no more matches than limit, start is ignored and all
		 // of them are returned.
		 if(totalResult>limitL.intValue()){
			result.setData(docClassInfoList.subList(Math.min(startL.intValue(), totalResult), Math.min(startL.intValue()+limitL.intValue(), totalResult)));
		 }else{
			result.setData(docClassInfoList);
		 }
		 // The total counts all matches, not just the page, so the client can work out how many
		 // pages there are.
		 result.setTotal(totalResult);		
		 return result;
	 }
	 
	 private List<DocumentClass> getAllDocClasses(){
	        return docClassService.getAll();
	    }		  
}
