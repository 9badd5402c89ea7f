/*
 * Serves JSON-style GET endpoints under /controller for a client UI, built from the injected user,
 * role, process, document class and template services. One endpoint answers "TRUE" or "FALSE" for
 * whether a user holds a role in a process's definition. Four list endpoints each turn service
 * data into maps of strings and keep those whose key field contains the query, ignoring case. Each
 * then pages the result by start and limit and reports the filtered total. No request state is
 * kept between calls; the fields hold only the logger, a constant and the injected services.
 */
package com.valdador.client.servlets;

import com.talrarex.database.DocumentTemplateTable;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.structure.RoleService;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentTemplateService;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/controller")
public class RestController {

    /**
     * Used only to log the className path variable at debug level.
     */
    private Logger log = LoggerFactory.getLogger(RestController.class);

    /**
     * Process definition id whose templates getDocTemplateList offers, through
     * getAllTemplateClasses.
     */
    private static final String PROCESS_DEF_ID = "inv_flow";

    @Autowired
    private UserFinder userFinder;

    @Autowired
    private RoleService roleService;

    @Autowired
    private ProcessService processService;

    @Autowired
    private DocumentClassService docClassService;


    @Autowired
    private DocumentTemplateService documentTemplateService;

    @RequestMapping(value = "CheckPermissionToBook", method = RequestMethod.GET)
    @ResponseBody
    public String checkPermissionToBook(String userId, String processId, String roleId) {
        String answer = "FALSE";
        // The role is looked up in the scope of this process's package and definition ids, so the
        // same roleId can resolve to different roles for processes of different definitions.
        com.valdador.pwfl.workflow.process.Process process = processService.getProcess(processId, new String[]{"processDefinition"});
        String packageDefId = process.getProcessDefinition().getPackageId();
        String processDefId = process.getProcessDefinition().getProcessDefinitionId();
        Role role = roleService.getRole(packageDefId, processDefId, roleId);

        // An unknown role or a null user list leaves the answer "FALSE".
        if (role != null) {
            List<User> authorizedUsers = userFinder.findByRoleId(role.getId());
            if (authorizedUsers != null) {
                for (User authorizedUser : authorizedUsers) {
                    // Exact, case-sensitive match of userId against each user name; userId must
                    // not be null once a user is found, or compareTo throws.
                    if (userId.compareTo(authorizedUser.getUserName()) == 0) {
                        answer = "TRUE";
                        break;
                    }
                }
            }
        }
        return answer;
    }

    @RequestMapping(value = "docClassList", method = RequestMethod.GET)
    @ResponseBody
    public CountedResult<Map<String, String>> getDocumentClassList(@RequestParam String query,
                                                                   @RequestParam String start,
                                                                   @RequestParam String limit) {
        CountedResult<Map<String, String>> result = new CountedResult<>();
        // Every document class is loaded, and filtering and paging happen in memory on each
        // request.
        List<DocumentClass> classes = getAllDocClasses();
        List<Map<String, String>> docClassInfoList = new ArrayList<>();
        List<Map<String, String>> tempList = new ArrayList<>();
        for (DocumentClass docClass : classes) {
            Map<String, String> docClassInfo = new HashMap<>();
            docClassInfo.put("docClassName", docClass.getName());
            docClassInfo.put("docClassDesc", docClass.getDescription());
            tempList.add(docClassInfo);
        }
        if (StringUtils.isBlank(query)) {
            docClassInfoList = tempList;
        } else {
            for (Map<String, String> map : tempList) {
                // Only the class name is matched, not its description; for query "inv" a class
                // named "Invoice" is kept.
                if (map.get("docClassName").toLowerCase().contains(query.toLowerCase())) {
                    docClassInfoList.add(map);
                }
            }
        }
        int totalResult = docClassInfoList.size();
        // start and limit must be decimal integers, or Long.valueOf throws NumberFormatException
        // before any data is returned.
        final Long startL = Long.valueOf(start);
        final Long limitL = Long.valueOf(limit);
        // Paging applies only when the filtered total exceeds limit, with both bounds capped at
        // the total: total 25, start 20, limit 10 gives subList(20, 25), five entries. Total 8
        // with limit 10 returns all 8 as they are.
        if (totalResult > limitL.intValue()) {
            result.setData(docClassInfoList.subList(Math.min(startL.intValue(), totalResult), Math.min(startL.intValue() + limitL.intValue(), totalResult)));
        } else {
            result.setData(docClassInfoList);
        }
        // The total is the filtered count before paging, so the client can work out the number of
        // pages.
        result.setTotal(totalResult);
        return result;
    }

    @RequestMapping(value = "classIndexesIdsAndNames/{className}", method = RequestMethod.GET)
    @ResponseBody
    public CountedResult<Map<String, String>> getDocClassIndexesIdsAndNames(@RequestParam String query,
                                                                            @RequestParam String start,
                                                                            @RequestParam String limit,
                                                                            @PathVariable("className") String className) {
        CountedResult<Map<String, String>> result = new CountedResult<>();
        List<Map<String, String>> classIndexesIdsAndNamesList = new ArrayList<>();
        List<Map<String, String>> tempList = new ArrayList<>();
        log.debug("className: " + className);
        // A blank className skips the lookup, so the result is empty with total 0.
        if (StringUtils.isNotBlank(className)) {
            // The name "indexes" is passed with the lookup because the index set is read from the
            // returned class on the next line.
            DocumentClass temp = docClassService.getDocumentClass(className, new String[]{"indexes"});
            Set<DocumentClassIndex> indexes = temp.getIndexes();
            // The order of entries follows the iteration order of the returned set.
            for (DocumentClassIndex docClassIndexes : indexes) {
                Map<String, String> tempMap = new HashMap<>();
                tempMap.put("indexName", docClassIndexes.getName());
                tempMap.put("indexDesc", docClassIndexes.getDescription());
                tempList.add(tempMap);
            }
        }

        if (StringUtils.isBlank(query)) {
            classIndexesIdsAndNamesList = tempList;
        } else {
            for (Map<String, String> map : tempList) {
                // Matches on the index name only, ignoring case.
                if (map.get("indexName").toLowerCase().contains(query.toLowerCase())) {
                    classIndexesIdsAndNamesList.add(map);
                }
            }
        }
        int totalResult = classIndexesIdsAndNamesList.size();
        final Long startL = Long.valueOf(start);
        final Long limitL = Long.valueOf(limit);
        if (totalResult > limitL.intValue()) {
            result.setData(classIndexesIdsAndNamesList.subList(Math.min(startL.intValue(), totalResult), Math.min(startL.intValue() + limitL.intValue(), totalResult)));
        } else {
            result.setData(classIndexesIdsAndNamesList);
        }
        result.setTotal(totalResult);
        return result;
    }

    @RequestMapping(value = "docTemplateList", method = RequestMethod.GET)
    @ResponseBody
    public CountedResult<Map<String, String>> getDocTemplateList(@RequestParam String query,
                                                                 @RequestParam String start,
                                                                 @RequestParam String limit) {
        CountedResult<Map<String, String>> result = new CountedResult<>();
        // Only templates of the PROCESS_DEF_ID process definition are listed.
        List<DocumentTemplateTable> templateClasses = getAllTemplateClasses();
        List<Map<String, String>> docTemplateInfoList = new ArrayList<>();
        List<Map<String, String>> tempList = new ArrayList<>();
        for (DocumentTemplateTable docTemplate : templateClasses) {
            Map<String, String> docTemplateInfo = new HashMap<>();
            docTemplateInfo.put("docTemplateName", docTemplate.getTemplateName());
            tempList.add(docTemplateInfo);
        }
        if (StringUtils.isBlank(query)) {
            docTemplateInfoList = tempList;
        } else {
            for (Map<String, String> map : tempList) {
                // Matches on the template name only, ignoring case.
                if (map.get("docTemplateName").toLowerCase().contains(query.toLowerCase())) {
                    docTemplateInfoList.add(map);
                }
            }
        }
        int totalResult = docTemplateInfoList.size();
        final Long startL = Long.valueOf(start);
        final Long limitL = Long.valueOf(limit);
        // Same paging as the other lists: the cut happens only when the total exceeds limit.
        if (totalResult > limitL.intValue()) {
            result.setData(docTemplateInfoList.subList(Math.min(startL.intValue(), totalResult), Math.min(startL.intValue() + limitL.intValue(), totalResult)));
        } else {
            result.setData(docTemplateInfoList);
        }
        result.setTotal(totalResult);
        return result;
    }

    @RequestMapping(value = "activeUserList", method = RequestMethod.GET)
    @ResponseBody
    public CountedResult<Map<String, String>> getActiveUserList(@RequestParam String query,
                                                                 @RequestParam String start,
                                                                 @RequestParam String limit) {
        CountedResult<Map<String, String>> result = new CountedResult<>();
        List<User> users = getAllUsers();
        List<Map<String, String>> userInfoList = new ArrayList<>();
        List<Map<String, String>> tempList = new ArrayList<>();
        for (User user : users) {
            // Inactive users are dropped before filtering, so the total counts active users only.
            if (user.isActive()) {
                Map<String, String> userInfo = new HashMap<>();
                userInfo.put("fullName", user.getFullName());
                userInfo.put("userName", user.getUserName());
                tempList.add(userInfo);
            }
        }
        if (StringUtils.isBlank(query)) {
            userInfoList = tempList;
        } else {
            for (Map<String, String> map : tempList) {
                // A user is kept when the query occurs in either the full name or the user name,
                // ignoring case; both must be non-null.
                if (map.get("fullName").toLowerCase().contains(query.toLowerCase()) || map.get("userName").toLowerCase().contains(query.toLowerCase())) {
                    userInfoList.add(map);
                }
            }
        }
        int totalResult = userInfoList.size();
        final Long startL = Long.valueOf(start);
        final Long limitL = Long.valueOf(limit);
        // Same paging rule as getDocumentClassList, applied to the active users that matched.
        if (totalResult > limitL.intValue()) {
            result.setData(userInfoList.subList(Math.min(startL.intValue(), totalResult), Math.min(startL.intValue() + limitL.intValue(), totalResult)));
        } else {
            result.setData(userInfoList);
        }
        result.setTotal(totalResult);
        return result;
    }

    private List<DocumentTemplateTable> getAllTemplateClasses() {
        return documentTemplateService.getAllDocumentTemplatesForProcess(RestController.PROCESS_DEF_ID);
    }

    private List<DocumentClass> getAllDocClasses() {
        return docClassService.getAll();
    }

    private List<User> getAllUsers() {
        return userFinder.getAll();
    }
}
