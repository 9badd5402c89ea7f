/*
 * Serves a paged, optionally filtered list of the activity types of one fixed process definition,
 * as id and name maps for a grid. Each call loads every activity type through the process service
 * and builds one map per type. It then keeps the types whose id contains the query, ignoring case,
 * and cuts a page out of the matches using start and limit. The total reports the full match
 * count, and nothing is kept between calls.
 */
package com.valdador.client.actions.components;

import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.ActivityType;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping ("/component")
public class ActivityListController { 
	
	public static Logger log = LoggerFactory.getLogger(ActivityListController.class);
	
	public final String PACK_DEF_ID = "wc"; 
	// Process definition whose activity types are listed; it is passed to getActivityTypes on
	// every request.
	public final String PROCESS_DEF_ID = "wniosek_cen"; 
	
	/**
	 * Method fulfills activities grid in Action parameters window
	 */
	@RequestMapping (value = "activityList", method = RequestMethod.GET)
	@ResponseBody
	public CountedResult<Map<String, String>> getActivityList(@RequestParam String query,
														  @RequestParam String start,
														  @RequestParam String limit){			
		
		CountedResult<Map<String, String>> result = new CountedResult<Map<String, String>>();
		List<Map<String, String>> activityInfoList = new ArrayList<Map<String,String>>();
		List<Map<String, String>> activityInfoTempList = new ArrayList<Map<String,String>>();
		ProcessService processService = ServiceFactory.getProcessService();
		List<ActivityType> activityTypes = processService.getActivityTypes(PROCESS_DEF_ID);
		for(ActivityType activity : activityTypes){
			Map<String, String> activityInfo = new HashMap<String, String>();
			activityInfo.put("activityId", activity.getActivityDefId());
			log.debug("activity.getId()=" + activity.getActivityDefId());
			activityInfo.put("activityName", activity.getName());
			log.debug("activity.getName()=" + activity.getName());
			activityInfoTempList.add(activityInfo);
		}		
		// A null, empty or whitespace-only query keeps every activity; otherwise matching is on
		// the activity id, not on its display name.
		if(StringUtils.isBlank(query)){
			activityInfoList = activityInfoTempList;
		}else{
			for(Map<String, String> map : activityInfoTempList){
				if(map.get("activityId").toLowerCase().contains(query.toLowerCase())){
					activityInfoList.add(map);
				}
			}
		}		
		int totalResult = activityInfoList.size();
	    // Long.valueOf throws NumberFormatException if start or limit is not a number, so the
	    // request fails instead of returning a page.
	    Long startL = Long.valueOf(start);
	    Long limitL = Long.valueOf(limit);
		// Slicing happens only when the matches exceed limit; otherwise the whole list is returned
		// whatever start is. For example, 25 matches with start 20 and limit 10 give subList(20,
		// 25), while 8 matches with limit 10 return all 8. Both bounds are clamped to the total,
		// so a start past the end yields an empty page.
		if(totalResult>limitL.intValue()){
			result.setData(activityInfoList.subList(Math.min(startL.intValue(), totalResult), Math.min(startL.intValue()+limitL.intValue(), totalResult)));
		}else{
			result.setData(activityInfoList);
		}
		result.setTotal(totalResult);		
		return result;			
	}	
	
}
