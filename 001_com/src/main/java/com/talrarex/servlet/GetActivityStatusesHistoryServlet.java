/*
 * Serves the status history of one workflow activity as an Ext JS JSON store. Only POST answers
 * with data. doPost loads the ActivityStatus records for the processId and activityId parameters,
 * and convertRecordsToJson turns each one into a map of strings. GsonCustomUtils then serializes
 * those maps inside a JsonStore.
 */
package com.talrarex.servlet;

import com.talrarex.database.workflow.activities.ActivityStatus;
import com.talrarex.database.workflow.activities.ActivityStatusManagerExtended;
import com.talrarex.util.json.extjs.gson.GsonCustomUtils;
import com.talrarex.util.json.extjs.objects.JsonStore;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetActivityStatusesHistoryServlet extends HttpServlet {
    public static final Logger LOG = Logger.getLogger(GetActivityStatusesHistoryServlet.class);

    private static final long serialVersionUID = -2676637618577300015L;
    
    /**
     * Every value is rendered as a string; createDate is sent as the value of getTime() rather
     * than as formatted text, and type uses the enum's toString.
     */
    private static List<Map<String, String>> convertRecordsToJson(List<ActivityStatus> records) {
        // Pre-sized to the record count, since exactly one map is added per record.
        List<Map<String, String>> jsonRecords = new ArrayList<Map<String, String>>(records.size());
        
        for (ActivityStatus record : records) {
            Map<String, String> jsonRecord = new HashMap<String, String>();
            
            // Each getter passed to toString or getTime must return non-null, otherwise the
            // exception reaches the catch in doPost and the client gets status 500.
            jsonRecord.put("id", record.getId().toString());
            jsonRecord.put("processId", record.getProcessId());
            jsonRecord.put("activityId", record.getActivityId());
            jsonRecord.put("authorUserName", record.getAuthorUserName());
            jsonRecord.put("acceptanceTime", record.getAcceptanceTime().toString());
            jsonRecord.put("createDate", String.valueOf(record.getCreateDate().getTime()));
            jsonRecord.put("message", record.getMessage());
            jsonRecord.put("newest", record.getNewest().toString());
            jsonRecord.put("type", record.getTypeAsEnum().toString());
            
            jsonRecords.add(jsonRecord);
        }
        
        return jsonRecords;
    }

    @Override
    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        LOG.trace("****************************** GetActivityStatusesHistoryServlet.doGet ******************************");
        // Delegates to HttpServlet, whose default doGet answers with an error status, so GET never
        // returns history.
        super.doGet(req, resp);
    }

    @Override
    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        LOG.trace("****************************** GetActivityStatusesHistoryServlet.doPost ******************************");
        
        PrintWriter printWriter = null;

        try {
            String processId = req.getParameter("processId");
            String activityId = req.getParameter("activityId");
            
            List<Map<String, String>> jsonRecords =
                convertRecordsToJson(ActivityStatusManagerExtended.getActivityStatuses(processId, activityId));
            
            JsonStore jsonStore = new JsonStore();
            jsonStore.setRecords(jsonRecords);
            
            GsonCustomUtils gsonCustomUtils = new GsonCustomUtils();
            String sJsonData = gsonCustomUtils.getJsonForExtJsonStore(jsonStore);
            
            // Set before getWriter, otherwise the UTF-8 encoding would not apply to the writer.
            resp.setContentType("application/json");
            resp.setCharacterEncoding("UTF-8");
            
            printWriter = resp.getWriter();
            printWriter.print(sJsonData);
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            // sendError is only allowed before the response is committed; after output has been
            // flushed, the client just gets whatever was already sent.
            if (!resp.isCommitted()) {
                resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        } finally {
            // The writer is null when the failure came before getWriter, so the close is guarded.
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }
}
