/*
 * Completes, on the admin's behalf, the still-open activities of the current process whose
 * definition ids are listed in a setter parameter. The definition method registers the setter and
 * its two parameters. At runtime, set removes duplicate ids and queries each one through
 * findOpenActivityByActivityDefId, which filters the query result to open activities. It then
 * passes the combined set to cancelActivities. That method assigns each activity to the given user
 * and accepts it with the configured action name. A failure on one activity is logged and does not
 * stop the rest.
 */
package com.valdador.client.setters;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.AcceptanceContext;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;
import com.valdador.pwfl.workflow.assignment.AssignmentService;
import com.valdador.pwfl.workflow.form.variablesetter.VariableSetterDefinitionBuilder;
import com.valdador.pwfl.workflow.form.variablesetter.annotation.VariableSetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;

@VariableSetter
public class CancelParallelTasks {

    public static Logger log = Logger.getLogger(CancelParallelTasks.class);

    @Autowired
    private ActivityFinder activityFinder;

    @Autowired
    private ActivityService activityService;

    @Autowired
    private AssignmentService assignmentService;

    @Define
    public void definition(VariableSetterDefinitionBuilder builder) {
        // The parameter ids registered here match the parameter names of set; the action name
        // falls back to its default value when none is configured.
        builder.id("cancel-parallel-tasks-setter")
                .name("setter.cancel-parallel-tasks.name")
                .description("setter.cancel-parallel-tasks.desc")
                .category(Categories.WC)
                .icon(SilkIconPack.CANCEL)
                .parameter()
                .id("taskDefIdsToCancel")
                .name("setter.cancel-parallel-tasks.taskDefIdsToCancel.name")
                .description("setter.cancel-parallel-tasks.taskDefIdsToCancel.desc")
                .type(Types.STRING_ARRAY)
                .create()

                .parameter()
                .id("actionCancelName")
                .defaultValue("anuluj")
                .name("setter.cancel-parallel-tasks.actionCancelName.name")
                .description("setter.cancel-parallel-tasks.actionCancelName.desc")
                .type(Types.STRING)
                .create()

        ;
    }

    /**
     * Throws NullPointerException at Arrays.stream when no id array is passed; an empty array
     * cancels nothing.
     */
    public void set(@Param String[] taskDefIdsToCancel, @Param String actionCancelName, AcceptanceContext acceptanceContext) {
        String processId = acceptanceContext.getProcessId();

        Set<Activity> activitiesToCancel = new HashSet<>();
        // Duplicate ids are collapsed, so ["a", "a", "b"] leads to two queries, not three.
        Set<String> activityDefIdsSet = Arrays.stream(taskDefIdsToCancel).collect(Collectors.toSet());
        log.debug("activityDefIdsSet: " + activityDefIdsSet);

        for (String activityDefId : activityDefIdsSet) {
            activitiesToCancel.addAll(findOpenActivityByActivityDefId(processId, activityDefId));
        }

        // Every activity is completed as the fixed user "admin", whatever the task's current
        // owner.
        cancelActivities(activitiesToCancel, actionCancelName, "admin");
    }

    /**
     * Usable on its own with any set of activities. Each activity gets an acceptance definition
     * for the given user and action, with setIgnoreOwnerShip(true). It is then assigned to that
     * user and accepted.
     */
    public void cancelActivities(Set<Activity> activitiesToCancel, String actionName, String userName) {
        for (final Activity activity : activitiesToCancel) {
            final AcceptationDefinition ad = new AcceptationDefinition(activity.getProcessId(), activity.getActivityId(), userName, actionName);
            ad.setIgnoreOwnerShip(true);
            try {
                // Assignment runs before acceptance, so if assignment throws, acceptance is
                // skipped and only the log records it.
                assignmentService.assignActivityToUser(activity.getProcessId(), activity.getActivityId(), userName);
                activityService.acceptActivity(ad);
            } catch (Exception ex) {
                log.error("Zadanie nie zostało anulowane dla procesu : " + activity.getProcessId());
                log.error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Matches on both definition id and process id, so activities of other process instances are
     * never returned. All matches are loaded, and the open check is done in Java afterwards. The
     * result is a new list, empty when nothing is open.
     */
    public List<Activity> findOpenActivityByActivityDefId(String processId, String sActivityDefId) {
        DetachedCriteria dc = DetachedCriteria.forClass(Activity.class);
        dc.add(Restrictions.and(
                Restrictions.eq("activityDefinitionId", sActivityDefId),
                Restrictions.eq("processId", processId)
        ));

        List<Activity> activityList = activityFinder.findByCriteria(dc);
        // Logs every matching activity id, including closed ones that are filtered out below.
        activityList.forEach(activity1 -> log.debug("activityList: " + activity1.getActivityId()));


        List<Activity> result = new ArrayList<>();

        for (Activity activity : activityList) {
            if (activity.isOpen()) {
                result.add(activity);
            }
        }

        return result;
    }
}
