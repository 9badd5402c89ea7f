/*
 * Lists user group names from the injected UserGroupFinder for a paged grid, filtered by a
 * case-insensitive substring of the name. Each request fetches all groups, maps each one to a
 * single groupName entry, filters them, then pages by start and limit. The total is the match
 * count before paging.
 */
package com.valdador.client.actions.components;

import com.valdador.pwfl.administration.user.UserGroup;
import com.valdador.pwfl.administration.user.UserGroupFinder;
import com.valdador.pwfl.search.CountedResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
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
public class GroupListController {

	public static Logger log = LoggerFactory.getLogger(GroupListController.class);
	
	@Autowired
	private UserGroupFinder userGroupFinder;

	
	@RequestMapping(value="groupList", method = RequestMethod.GET)
	@ResponseBody
	public CountedResult<Map<String,String>> getGroupList(@RequestParam String query,
														  @RequestParam String start,
														  @RequestParam String limit){
		 
		CountedResult<Map<String,String>> result = new CountedResult<Map<String,String>>();
		List<Map<String,String>> userGroupInfoList = new ArrayList<Map<String,String>>();
		List<Map<String,String>> userGroupInfoTempList = new ArrayList<Map<String,String>>();
		List<UserGroup> groups = userGroupFinder.getAll();
		// A null result from the finder is treated as no groups, giving an empty page and a total
		// of 0.
		if(groups != null){
			for(UserGroup userGroup : groups){			
				Map<String,String> userGroupMap = new HashMap<String,String>();
				// Only the name is sent; the map holds no group id.
				userGroupMap.put("groupName", userGroup.getName());
				log.debug("groupName: {}", userGroup.getName());
				userGroupInfoTempList.add(userGroupMap);
			}
		}
		// A blank query keeps every group.
		if(StringUtils.isBlank(query)){
			userGroupInfoList = userGroupInfoTempList; 
		}else{
			for(Map<String, String> map : userGroupInfoTempList){
				if(map.get("groupName").toLowerCase().contains(query.toLowerCase())){
					userGroupInfoList.add(map);
				}
			}
		}
		int totalResult = userGroupInfoList.size();
		Long startL = Long.valueOf(start);
		Long limitL = Long.valueOf(limit);
		// When matches exceed limit the page is clamped to the total: 12 matches with start 10 and
		// limit 5 give subList(10, 12), which is two entries. Otherwise start is ignored and every
		// match is returned.
		if(totalResult>limitL.intValue()){
			result.setData(userGroupInfoList.subList(Math.min(startL.intValue(), totalResult), Math.min(startL.intValue()+limitL.intValue(), totalResult)));
		}else{
			result.setData(userGroupInfoList);
		}
		result.setTotal(totalResult);		
		return result;
	}
	
}
