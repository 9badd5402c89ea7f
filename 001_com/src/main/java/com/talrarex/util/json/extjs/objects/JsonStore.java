/*
 * Models the object an Ext JS store receives (columns, metadata, records, success flag, total and
 * message) and builds one for a workflow activity. getInstance resolves the activity definition
 * from Shark, collects the data fields named by the caller and the activity's VARIABLE_SET,
 * VARIABLE_SET_VIEW and DT_BUTTON extended attributes, and hands them to DynamicTableDefinition.
 * That definition supplies the columns, fields, listeners, buttons and configuration flags. Column
 * headers and the table title come from I18Nxpdl keys. getInstance leaves records, success, total
 * and message null; the setters or the full constructor fill them before GsonCustomUtils
 * serializes the store.
 */
package com.talrarex.util.json.extjs.objects;

import com.talrarex.enhydra.shark.xpdl.elements.WorkflowProcessWrapper;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.talrarex.util.SharkFunctions;
import com.talrarex.util.XpdlPackageManager;
import com.talrarex.util.form.dynamictable.DynamicTableDefinition;

import java.util.List;
import java.util.Map;

import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.enhydra.shark.xpdl.elements.Activity;
import org.enhydra.shark.xpdl.elements.DataField;
import org.enhydra.shark.xpdl.elements.ExtendedAttribute;
import org.enhydra.shark.xpdl.elements.ExtendedAttributes;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

/**
 * Wrapper for Ext JS JSON store
 */
public class JsonStore {

    private Column[] columns;
    private String message;
    private MetaData metaData;
    private List<Map<String, String>> records;
    private Boolean success;
    private Integer total;

    public JsonStore() {
    }

    /**
     * The parameter order (metaData, total, records, success, message, columns) differs from the
     * field order, so check each argument against its name.
     */
    public JsonStore(MetaData metaData, Integer total, List<Map<String, String>> records, Boolean success, String message, Column[] columns) {
        this.metaData = metaData;
        this.total = total;
        this.records = records;
        this.success = success;
        this.message = message;
        this.columns = columns;
    }

    /**
     *
     * @param processId ID PROCESS SHARK
     * @param activityId ID ACTIVITY SHARK
     * @param workflowVariables VARIABLES JOINED TO THIS ACTIVITY
     * @param setId NUMBER OF VARIABLE_SET
     */
    public static JsonStore getInstance(String processId, String activityId, String[] workflowVariables, int setId, I18Nxpdl xpdl, boolean isLocal) throws BaseException {
        JsonStore jsonStore = new JsonStore();
        // Shark maps the runtime process and activity ids to the activity's definition id, which
        // is used below to find the Activity in the process definition.
        String sActivityDefId = Shark.getInstance().getAdminInterface().getAdminMisc().getActivityDefinitionId(processId, activityId);

        WorkflowProcess workflowProcess = SharkFunctions.getWorkflowProcessById(processId);
        WorkflowProcessWrapper workflowProcessWrapper = new WorkflowProcessWrapper(workflowProcess);

        Activity activity = workflowProcessWrapper.getActivity(sActivityDefId);
        ExtendedAttributes eaActivity = activity.getExtendedAttributes();

        // One DataField per requested variable, in the same order as workflowVariables; an empty
        // array gives an empty field array.
        DataField[] dataFields = new DataField[workflowVariables.length];

        for (int i = 0; i < workflowVariables.length; i++) {
            dataFields[i] = workflowProcess.getDataField(workflowVariables[i]);
        }

        // VARIABLE_SET_VIEW attributes are appended after the VARIABLE_SET ones, so
        // DynamicTableDefinition receives both kinds in one list in that order.
        List<ExtendedAttribute> lExtendedAttributes_for_VARIABLE_SET = eaActivity.getElementsForName("VARIABLE_SET");
        lExtendedAttributes_for_VARIABLE_SET.addAll(eaActivity.getElementsForName("VARIABLE_SET_VIEW"));
        List<ExtendedAttribute> lExtendedAttributes_for_DT_BUTTON = eaActivity.getElementsForName("DT_BUTTON");
        DynamicTableDefinition dynamicTableDefinition = new DynamicTableDefinition(
                lExtendedAttributes_for_VARIABLE_SET, lExtendedAttributes_for_DT_BUTTON, dataFields);

        String packageId = XpdlPackageManager.getInstance().getPackageIdByProcessDefinitionId(workflowProcess.getId());

        for (Column column : dynamicTableDefinition.getColumns()) {
            // The row number column keeps its header; every other column gets the text stored
            // under a key built from package, process and the column's dataIndex as data field.
            if (!column.getDataIndex().equals("row_number_column_id")) {
                column.setHeader(xpdl.getString(XpdlKey.forPackage(packageId).forProcess(workflowProcess.getId()).forDataField(column.getDataIndex()).getKey()));
            }
        }

        // The same row_number_column_id name that is skipped above is passed to MetaData together
        // with the caller's isLocal flag.
        MetaData metaData = new MetaData(null, dynamicTableDefinition.getFields(), "row_number_column_id", isLocal);
        metaData.setListeners(dynamicTableDefinition.getListeners());
        metaData.setButtons(dynamicTableDefinition.getButtons());
        // DT_COLLAPSIBLE, DT_STATEFUL and DT_LOCAL are applied only when present.
        // Boolean.parseBoolean yields true only for "true" in any letter case, so "yes" or "1"
        // give false, and an absent key leaves the MetaData value untouched.
        if (dynamicTableDefinition.getMConfigParameters().get("DT_COLLAPSIBLE") != null) {
            metaData.setDt_collapsible(Boolean.parseBoolean(dynamicTableDefinition.getMConfigParameters().get("DT_COLLAPSIBLE")));
        }
        if (dynamicTableDefinition.getMConfigParameters().get("DT_STATEFUL") != null) {
            metaData.setDt_stateful(Boolean.parseBoolean(dynamicTableDefinition.getMConfigParameters().get("DT_STATEFUL")));
        }
        // The title key is built from package, process, activity id and setId, so each variable
        // set of an activity has its own title.
        metaData.setDt_title(xpdl.getString(XpdlKey.forPackage(packageId).forProcess(workflowProcess.getId()).forActivity(activity.getId()).forVariableSet(setId).getKey()));
        if (dynamicTableDefinition.getMConfigParameters().get("DT_LOCAL") != null) {
            // This runs after MetaData was built with isLocal, so a DT_LOCAL parameter sets
            // dt_local after construction.
            metaData.setDt_local(Boolean.parseBoolean(dynamicTableDefinition.getMConfigParameters().get("DT_LOCAL")));
        }

        jsonStore.setMetaData(metaData);
        jsonStore.setColumns(dynamicTableDefinition.getColumns());
        return jsonStore;
    }

    public Column[] getColumns() {
        return columns;
    }

    public String getMessage() {
        return message;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public List<Map<String, String>> getRecords() {
        return records;
    }

    public Boolean getSuccess() {
        return success;
    }

    public Integer getTotal() {
        return total;
    }

    public void setColumns(Column[] columns) {
        this.columns = columns;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    public void setRecords(List<Map<String, String>> records) {
        this.records = records;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
