/*
 * Runs as a cancelable scheduled task that accepts workflow activities once they have waited a set
 * number of minutes. definition registers the task with five parameters whose ids match the @Param
 * names of execute. execute queries activities of the given package, process definition and
 * activity definition that are open.running or open.not_running.not_started. It accepts each one
 * whose creation time plus dalayInMinutes is already past, acting as the user held in the
 * "Bufor.username" and "Bufor.password" system parameters. Each message goes to both the class
 * logger and the log4j logger handed in by the scheduler.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.administration.configuration.SystemParameterService;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskDefinitionBuilder;
import com.valdador.pwfl.administration.scheduledtask.annotation.ScheduledTask;
import com.valdador.pwfl.administration.scheduledtask.context.CancelationHandler;
import com.valdador.pwfl.administration.scheduledtask.context.ProgressHolder;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityEntity;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@ScheduledTask
public class DelayAcceptance {

    private static final Logger log = LoggerFactory.getLogger(DelayAcceptance.class);

    @Autowired
    private ProcessService processService;

    @Autowired
    private ActivityService activityService;

    @Autowired
    private ActivityFinder activityFinder;

    @Autowired
    private SystemParameterService systemParameterService;



    /**
     * Formats timestamps for the log messages only; SimpleDateFormat is not thread-safe, so this
     * instance must not be used by two executions at once.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Define
    public void definition(ScheduledTaskDefinitionBuilder builder) {
        // Each name and description is a translation key, and the parameter ids here are the names
        // execute's @Param arguments carry.
        builder
                .id("delay-acceptance-scheduled-task")
                .name("scheduled-task.delay-acceptance.name")
                .description("scheduled-task.delay-acceptance.desc")
                .category(Categories.ELECTRONIC_INVOICES)
                .cancelable()
                .parameter()
                .id("packageId")
                .type(Types.STRING)
                .name("scheduled-task.delay-acceptance.packageId.name")
                .create()
                .parameter()
                .id("processDefId")
                .type(Types.STRING)
                .name("scheduled-task.delay-acceptance.processDefId.name")
                .create()
                .parameter()
                .id("activityDefId")
                .type(Types.STRING)
                .name("scheduled-task.delay-acceptance.activityDefId.name")
                .create()
                .parameter()
                .id("acceptButtonId")
                .type(Types.STRING)
                .name("scheduled-task.delay-acceptance.acceptButtonId.name")
                .create()
                .parameter()
                .id("dalayInMinutes")
                .type(Types.INTEGER)
                .name("scheduled-task.delay-acceptance.dalayInMinutes.name")
                .create();
    }


    /**
     * Failures are caught and logged inside, so a run ends normally even when the query or an
     * activity fails.
     */
    public void execute(@Param String packageId,
                        @Param String processDefId,
                        @Param String activityDefId,
                        @Param String acceptButtonId,
                        @Param int dalayInMinutes,
                        CancelationHandler cancelationHandler,
                        org.apache.log4j.Logger logger,
                        ProgressHolder progressHolder,
                        Translator translator) throws Exception {

        log.info("******************* Delay Acceptance start ********************");
        int counter = 0;

        try {


            // Aliases join the activity to its process, process definition and state, so the
            // restrictions below can filter on their columns in one query.
            DetachedCriteria dc = DetachedCriteria.forClass(ActivityEntity.class);
            dc.createAlias("process", "process");
            dc.createAlias("process.processDefinition", "processDefinition");

            dc.createAlias("activityState", "activityState");
            //and filters

            dc.add(Restrictions.and(
                    Restrictions.eq("processDefinition.packageId", packageId),// EQ to package id
                    Restrictions.eq("processDefinition.processDefinitionId", processDefId),// EQ to process id
                    Restrictions.eq("activityDefinitionId", activityDefId),//EQ to activity def id
                    Restrictions.or(
                            Restrictions.eq("activityState.name", "open.running"), //EQ to activity state,
                            Restrictions.eq("activityState.name", "open.not_running.not_started") //EQ to activity state
                    )
            ));

            // The whole matching set is loaded at once, and its size drives the progress fraction.
            List<Activity> activities = activityFinder.findByCriteria(dc);
            log.info("Amount of all tasks found: "+activities.size());
            logger.info("Amount of all tasks found: "+activities.size());
            for (Activity activity : activities) {

                // Progress is set before counter is incremented, so with 4 activities it reports
                // 0, 0.25, 0.5 and 0.75. An empty list skips the loop, so there is no division by
                // zero.
                progressHolder.setProgress(((double) counter) / activities.size());
                counter++;
                try {
                    // Cancellation is checked once per activity; the return ends the whole run,
                    // and the finally block still logs the end marker.
                    if(!cancelationHandler.isCanceled()) {
                        // The process and activity names are fetched only for the log lines.
                        String processName = processService.getProcess(activity.getProcessId()).getName();
                        String activityName = activityService.getActivity(activity.getProcessId(), activity.getActivityId()).getName();
                        log.info("Processing task " + activityName + " in process " + processName);
                        logger.info("Processing task " + activityName + " in process " + processName);
                        // get activity creation time
                        Date activityCreateDate = activityService.getActivity(activity.getProcessId(), activity.getActivityId()).getCreatedTime();

                        // The activity becomes due at creation time plus the delay: created 10:00
                        // with dalayInMinutes 30 gives 10:30.
                        Date afterDelay =  DateUtils.addMinutes(activityCreateDate,dalayInMinutes);
                        Date currentTime = new Date();
                        log.info("Task created at "+sdf.format(activityCreateDate));
                        logger.info("Task created at "+sdf.format(activityCreateDate));
                        log.info("Task delayed to "+sdf.format(afterDelay));
                        logger.info("Task delayed to "+sdf.format(afterDelay));
                        log.info("Current time "+sdf.format(currentTime));
                        logger.info("Current time "+sdf.format(currentTime));
                        // after is strict, so in that example a run at 10:31 accepts the activity,
                        // while one at exactly 10:30:00 waits for the next run.
                        if(currentTime.after(afterDelay))
                        {
                            logger.info("Delay reached, try to accept task");
                            log.info("Delay reached, try to accept task");
                            // The credentials are read again for every due activity, so a change
                            // to these system parameters applies from the next activity.
                            String userName = systemParameterService.getParameter("Bufor.username").getValueString();
                            String userPwd = systemParameterService.getParameter("Bufor.password").getValueString();
                            // The activity is opened as the configured user first. It is then
                            // accepted under that same user name through the button
                            // acceptButtonId.
                            activityService.openActivity(userName,userPwd,activity.getProcessId(),activity.getActivityId());
                            AcceptationDefinition acceptation = new AcceptationDefinition(activity.getProcessId(),activity.getActivityId(),userName,acceptButtonId);
                            activityService.acceptActivity(acceptation);
                            logger.info("Task has been accepted");
                            log.info("Task has been accepted");


                        } else {
                            log.info("Task delay has not been reached yet");
                            logger.info("Task delay has not been reached yet");
                        }
                    }
                    else {
                        log.info("Canceled");
                        logger.info("Canceled");
                        return;
                    }

                } catch (Exception e) {
                    // in case of process error - continue, log
                    log.error("Error while processing activity :" + e.getLocalizedMessage(), e);
                    // An error on one activity is logged here and the loop moves on to the next
                    // activity.
                    logger.error("Error while processing activity  :" + e.getLocalizedMessage(), e);
                }
            }

        } catch (Exception e) {
            // Reached when building or running the query fails; nothing is rethrown to the
            // scheduler.
            log.error("Error in plannedTask:" + e.getLocalizedMessage(), e);
            logger.error("Error in plannedTask:" + e.getLocalizedMessage(), e);
        } finally {
            // Logged to the class logger only, on normal end, cancellation or error alike.
            log.info("******************* Delay Acceptance end********************");
        }



    }

}
