/*
 * Carries a user-deactivation request and turns it into a Deactivation domain object. The request
 * holds the user name, four replacement user names and a tree of processes, participants and
 * activities. convertToDeactivation walks that three-level tree inside one Hibernate transaction,
 * and getActivity resolves each activity's assignment names into User or UserGroup entities. Two
 * name-keyed maps that live for a single conversion stop a name repeated across activities from
 * being looked up more than once. The static user service and group finder are fetched once when
 * the class loads and are shared by every call.
 */
package com.valdador.pwfl.web.dto.userdeactivation;

import com.valdador.pwfl.administration.user.Deactivation;
import com.valdador.pwfl.administration.user.DeactivationActivity;
import com.valdador.pwfl.administration.user.DeactivationParticipant;
import com.valdador.pwfl.administration.user.DeactivationProcess;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserGroup;
import com.valdador.pwfl.administration.user.UserGroupFinder;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.transaction.TransactionManagerFactory;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class DeactivationDto {

    /**
     * Shared by all conversions; it resolves both the four role users and user assignments on
     * activities.
     */
    private static UserService us = ServiceFactory.getUserService();

    /**
     * Used only by getActivity, and only for activities flagged as group assignments.
     */
    private static UserGroupFinder ugf = FinderFactory.getUserGroupFinder();

    private String userName;

    private String delegationUser;

    private String viewUser;

    private String reportUser;

    private String notificationUser;

    /**
     * Root of the tree; convertToDeactivation iterates this list and each child list with no null
     * check, so all of them must be set before conversion.
     */
    private List<ProcessTypeDto> processes;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDelegationUser() {
        return delegationUser;
    }

    public void setDelegationUser(String delegationUser) {
        this.delegationUser = delegationUser;
    }

    public String getViewUser() {
        return viewUser;
    }

    public void setViewUser(String viewUser) {
        this.viewUser = viewUser;
    }

    public String getReportUser() {
        return reportUser;
    }

    public void setReportUser(String reportUser) {
        this.reportUser = reportUser;
    }

    public String getNotificationUser() {
        return notificationUser;
    }

    public void setNotificationUser(String notificationUser) {
        this.notificationUser = notificationUser;
    }

    public List<ProcessTypeDto> getProcesses() {
        return processes;
    }

    public void setProcesses(List<ProcessTypeDto> processes) {
        this.processes = processes;
    }

    public static Deactivation convertToDeactivation(DeactivationDto deactivationDto) {
        // execute runs the callback in a transaction from the Hibernate transaction manager, so
        // every lookup below shares it; a runtime exception thrown inside rolls the transaction
        // back and propagates to the caller.
        TransactionTemplate tt = new TransactionTemplate(TransactionManagerFactory.getHibernateTransactionManager());
        return tt.execute(new TransactionCallback<Deactivation>() {
            @Override
            public Deactivation doInTransaction(TransactionStatus status) {
                // Both caches are shared across every activity of every participant and process,
                // so a name used in ten activities is queried once.
                Map<String, User> cachedUsers = new HashMap<String, User>();
                Map<String, UserGroup> cachedGroups = new HashMap<String, UserGroup>();

                List<DeactivationProcess> processes = new ArrayList<DeactivationProcess>();
                List<ProcessTypeDto> processesDto = deactivationDto.getProcesses();
                // Output lists keep the order of the DTO lists at each level.
                for (ProcessTypeDto processDto : processesDto) {

                    List<DeactivationParticipant> participants = new ArrayList<DeactivationParticipant>();
                    List<ParticipantDto> participantsDto = processDto.getChildren();
                    for (ParticipantDto participantDto : participantsDto) {

                        List<DeactivationActivity> activities = new ArrayList<DeactivationActivity>();
                        List<ActivityTypeDto> activitiesDto = participantDto.getChildren();
                        for (ActivityTypeDto activityTypeDto : activitiesDto) {
                            activities.add(getActivity(activityTypeDto, cachedUsers, cachedGroups));
                        }

                        participants.add(new DeactivationParticipant(participantDto.getId(), participantDto.getName(),
                                activities));
                    }

                    processes.add(new DeactivationProcess(processDto.getName(), processDto.getProcessDefId(), processDto
                            .getDescription(), processDto.getPackageId(), participants));
                }

                // The deactivation is created only after the whole process list is built, since
                // create takes it as an argument.
                Deactivation deactivation = Deactivation.create(deactivationDto.getUserName(), processes);
                // Each role name goes straight to UserService.getUser, and whatever it returns,
                // including for a null or unknown name, is stored unchanged.
                deactivation.setSubstitutionUser(us.getUser(deactivationDto.getDelegationUser()));
                deactivation.setNotificationUser(us.getUser(deactivationDto.getNotificationUser()));
                deactivation.setReportUser(us.getUser(deactivationDto.getReportUser()));
                deactivation.setViewUser(us.getUser(deactivationDto.getViewUser()));

                return deactivation;
            }
        });

    }

    /**
     * Builds one activity; isGroup decides whether its assignment strings are group names or user
     * names. A name that resolves to nothing is skipped without error, so the activity can end up
     * with fewer assignments than requested. Example: assignments ["a", "x"] with no user "x"
     * gives an activity holding only user "a".
     */
    private static DeactivationActivity getActivity(ActivityTypeDto activityTypeDto, Map<String, User> cachedUsers,
            Map<String, UserGroup> cachedGroups) {
        DeactivationActivity activity = new DeactivationActivity(activityTypeDto.getName(),
                activityTypeDto.getActivityDefId(), activityTypeDto.isAssigned());

        if (activityTypeDto.isGroup()) {
            for (String g : activityTypeDto.getAssignments()) {
                UserGroup group = cachedGroups.get(g);
                if (group == null) {
                    // The lookup is by the "name" property, but the cache key is group.getName(),
                    // so later hits occur only when that equals the requested string.
                    group = ugf.findOneByProperty("name", g);
                    if (group == null) {
                        continue;
                    }
                    cachedGroups.put(group.getName(), group);
                }
                activity.addGroup(group);
            }
        } else {
            for (String u : activityTypeDto.getAssignments()) {
                User user = cachedUsers.get(u);
                if (user == null) {
                    user = us.getUser(u);
                    if (user == null) {
                        continue;
                    }
                    // Cached under the entity's own user name, so a later hit needs the requested
                    // string to match it exactly.
                    cachedUsers.put(user.getUserName(), user);
                }
                activity.addUser(user);
            }
        }

        return activity;
    }

}
