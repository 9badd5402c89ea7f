/*
 * Reads and changes workflow activities, combining Hibernate lookups with calls to the Shark
 * workflow engine. Lookups go to the activity finder, the criteria query executor or generic
 * custom services. The engine methods share one pattern: take the current Shark transaction from
 * the transaction manager, connect an execution administration session, act on the activity, and
 * disconnect in a finally block. openActivity connects as the calling user and checks assignment,
 * existence and suspension before it moves the activity to running and stamps its activation time.
 * The context and state methods connect with administrator credentials read from Shark's
 * properties.
 */
package com.valdador.pwfl.workflow.activity.internal;

import com.talrarex.util.SharkFunctions;
import com.valdador.pwfl.support.BaseDao;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.transaction.SharkTransactionManager;
import com.valdador.pwfl.transaction.SharkTransactional;
import com.valdador.pwfl.util.BaseFinderImpl;
import com.valdador.pwfl.util.QueryExecutor;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.util.SharkUtils;
import com.valdador.pwfl.util.exception.ServiceException;
import com.valdador.pwfl.workflow.activity.ActivatedTime;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityAcceptor;
import com.valdador.pwfl.workflow.activity.ActivityAssignment;
import com.valdador.pwfl.workflow.activity.ActivityAssignmentDao;
import com.valdador.pwfl.workflow.activity.ActivityDao;
import com.valdador.pwfl.workflow.activity.ActivityEntity;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.activity.ActivityState;
import com.valdador.pwfl.workflow.activity.DelegatedActivity;
import com.valdador.pwfl.workflow.activity.exception.ActivityAlreadyCompletedException;
import com.valdador.pwfl.workflow.activity.exception.ActivityIsSuspendedException;
import com.valdador.pwfl.workflow.activity.exception.UserIsNotAssignedToActivityException;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.client.wfmodel.WfActivity;
import org.enhydra.shark.api.client.wfmodel.WfAssignment;
import org.enhydra.shark.api.client.wfmodel.WfResource;
import org.enhydra.shark.api.client.wfservice.ExecutionAdministration;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Primary
@Service("activityService")
public class ActivityServiceImpl extends BaseFinderImpl<Activity, Long, ActivityDao> implements ActivityService {
	
	@Autowired
	private ActivityAcceptor acceptor; 
	@Autowired
    private ActivityDao activityDao;
	@Autowired
	private ActivityAssignmentDao assignmentDao;
	@Autowired
	private ActivityFinder af;
	@Autowired
	private QueryExecutor qu;

	private static final Logger log = LoggerFactory.getLogger(ActivityServiceImpl.class);
	/**
	 * Supplies the Shark transaction of the current call; each engine method reads it first and
	 * passes it to every engine call it makes.
	 */
	@Autowired
	private SharkTransactionManager sharkTxManager;
	
	public ActivityServiceImpl() {
        // The inherited type field holds the entity class, not the Activity interface named in the
        // generic parameters.
        this.type = ActivityEntity.class;
    }

	@Autowired
	public void setDao(ActivityDao dao) {
        // The injected DAO is stored in the inherited dao field through a raw BaseDao cast.
        this.dao = (BaseDao) dao;
    }

	/**
	 * Updates or inserts the activation timestamp: an existing ActivatedTime row found by
	 * activityId gets the current time, otherwise a new row is saved, so reopening an activity
	 * overwrites the old time rather than adding a record.
	 */
	private void setActivatedTime(String activityId) {
		CustomService<ActivatedTime, Long> service = ServiceFactory.getCustomService(ActivatedTime.class,
				Long.class);
		ActivatedTime at = service.getByField("activityId", activityId);
		if (at == null) {
			at = new ActivatedTime();
			at.setActivatedTime(new Date());
			at.setActivityId(activityId);
			service.save(at);
		} else {
			at.setActivatedTime(new Date());
			service.update(at);
		}
	}

	@Override
	@Transactional
	public Activity getActivity(String processId, String activityId, String... joins) {
		return af.getActivity(processId, activityId, joins);
	}

	@Override
	@Transactional
	public DelegatedActivity getActivityDelegation(String activityId, String delegatedUserName) {
		// Throws only when both arguments are empty; if only one is given, only that field filters
		// the query, so a user name alone matches delegations of that user on any activity.
		if (StringUtils.isEmpty(delegatedUserName) && StringUtils.isEmpty(activityId)) {
			throw new IllegalArgumentException("userName and activityId can't be null");
		}
		CustomService<DelegatedActivity, Long> service = ServiceFactory.getCustomService(DelegatedActivity.class,
				Long.class);
		DetachedCriteria dc = DetachedCriteria.forClass(DelegatedActivity.class);
		if (!StringUtils.isEmpty(delegatedUserName)) {
			dc.add(Restrictions.eq("delegatedUser", delegatedUserName));
		}
		if (!StringUtils.isEmpty(activityId)) {
			dc.add(Restrictions.eq("activityId", activityId));
		}
		List<DelegatedActivity> list = service.findByCriteria(dc);
		// No match returns null rather than throwing, and with several matches the first element
		// of the result list is returned.
		if (list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * True only when the engine has an assignment of the activity to the user and the user's
	 * resource counts it among its work items; engine errors are wrapped in ServiceException
	 * rather than yielding false.
	 */
	private boolean doesUserIsAssignedToActivity(ExecutionAdministration ea, String processId, String activityId, String userName) {
		SharkTransaction sharkTransaction = sharkTxManager.getSharkTransaction();
		try {
			WfResource newResourcer = ea.getResource(sharkTransaction, userName);

			// sprawdzenie czy uzytkownik jest przypisany do zadania:
			WfAssignment currentAssignment = SharkFunctions.GetWfAssignment(sharkTransaction, ea, processId, activityId, userName);
			if (currentAssignment != null) {
				if (newResourcer.is_member_of_work_items(sharkTransaction, currentAssignment)) {
					return true;
				}
			}
		} catch (Exception e) {
			throw new ServiceException(e);
		}
		return false;
	}

	@Override
	@SharkTransactional
	public void openActivity(String userName, String userPassword, String processId, String activityId) throws UserIsNotAssignedToActivityException, ActivityAlreadyCompletedException, ActivityIsSuspendedException {
		// Passes a null domain, which takes the password-checked connection branch.
		openActivity(null, userName, userPassword, processId, activityId);
	}
	
	@SharkTransactional
	public void openActivity(String domain, String userName, String userPassword, String processId, String activityId) throws UserIsNotAssignedToActivityException, ActivityAlreadyCompletedException, ActivityIsSuspendedException {
		SharkTransaction sharkTransaction = sharkTxManager.getSharkTransaction();
		ExecutionAdministration ea = Shark.getInstance().getAdminInterface().getExecutionAdministration();
		try{
			try {
				// With no domain or the "plusworkflow" domain the user connects with their
				// password; with any other domain the connection uses an empty password.
				if (domain == null || domain.compareTo("plusworkflow") == 0) {
					ea.connect(sharkTransaction, userName, userPassword, "KlientTestowy", null);	
				} else {
					ea.connect(sharkTransaction, userName, "", "KlientTestowy", null);
				}
				// The checks run in order (assignment, then existence, then suspension), so an
				// unassigned user gets the assignment error even on a completed activity.
				if(!doesUserIsAssignedToActivity(ea,processId, activityId, userName)){
					throw new UserIsNotAssignedToActivityException("Użytkownik: " + userName + 
							" nie może wykonać tego zadania, ponieważ nie jest do niego przypisany.");
				}	
				//sprawdzenie czy zadanie zostalo juz zaakceptowane
				WfActivity wfActivity = null;
				// A missing activity and any failure of the lookup are both reported as already
				// completed.
				try {
					wfActivity = SharkFunctions.GetWfActivity(sharkTransaction, ea, processId, activityId);
					if (wfActivity == null) {
						throw new ActivityAlreadyCompletedException("Zadanie zostało już zaakceptowane");
					}
				} catch (Exception e) {
					throw new ActivityAlreadyCompletedException("Zadanie zostało już zaakceptowane");
				}

				//sprawdzenie czy zadanie nie jest wstrzymane (suspended)
				String activityState = wfActivity.state(sharkTransaction);
				if(activityState.compareTo("open.not_running.suspended") == 0){
					throw new ActivityIsSuspendedException("Użytkownik: " + userName + 
							" nie może wykonać tego zadania, gdyż jest ono zawieszone");
				}
				/*
				 * Zmiana statusu zadania
				 */
				if(activityState.compareToIgnoreCase("open.running") != 0){
					// The state changes only when the current state is not open.running, compared
					// ignoring case; an activity that is already running keeps its state.
					log.debug("Zmieniam status zadania na OPEN");
					try{
						wfActivity.change_state(sharkTransaction, "open.running");
						log.debug("Status zadania został zmieniony pomyślnie");
						
					} catch (Exception e) {
						log.error("Błąd podczas zmiany statusu zadania",e);
						throw new ServiceException(e);
					}
				}
				// The activation time is stamped after the checks, also when the activity was
				// already running.
				setActivatedTime(activityId);
			} catch (UserIsNotAssignedToActivityException e) {
				// The three checked exceptions are rethrown unchanged, so callers receive them
				// rather than the ServiceException wrapping used for other failures.
				throw e;
			} catch (ActivityAlreadyCompletedException e) {
				throw e;
			} catch (ActivityIsSuspendedException e) {
				throw e;
			} catch (Exception e) {
				log.error("Nieznany błąd",e);
				try {
					// Other failures clear Shark's caches before being wrapped; a failure while
					// clearing is only logged, so the original cause is what propagates.
					Shark.getInstance().emptyCaches(sharkTransaction);
				} catch (Exception e1) {
					log.error(e1.getMessage(), e1);
				}
				throw new ServiceException(e);
			}
		} finally {
			try {
				// Disconnect and unlock run on success and on failure; an exception thrown here
				// replaces any exception already leaving the try block.
				if(sharkTransaction!=null && ea!=null){
					ea.disconnect(sharkTransaction);
				}
			} catch (Exception e) {
				throw new ServiceException(e);
			}
			try {
				if(sharkTransaction!=null){
					// Releases the process locks held by this transaction.
					Shark.getInstance().unlockProcesses(sharkTransaction);
				}
			} catch (Exception e) {
				throw new ServiceException(e);
			}
		}
	}

	@Override
	@SharkTransactional
	public Map<String, Object> getActivityContext(String processId,
			String activityId) {
		Map<String, Object> context = null;
		ExecutionAdministration ea = null;
		SharkTransaction st = sharkTxManager.getSharkTransaction();
		// Credentials come from the DEFAULT_ADMINISTRATOR properties with double quotes stripped,
		// so a stored "admin" becomes admin; a missing property makes replaceAll throw, which is
		// wrapped as ServiceException.
		try{
		try {
				//Pobranie kontekstu mapy ustawionego dla danego zadania
				String username = Shark.getInstance().getProperties().
						getProperty("DEFAULT_ADMINISTRATOR_USERNAME").replaceAll("[\"]", "");
				String password = Shark.getInstance().getProperties().
						getProperty("DEFAULT_ADMINISTRATOR_PASSWORD").replaceAll("[\"]", "");
			ea = Shark.getInstance().getAdminInterface().getExecutionAdministration();
			
				ea.connect(st, username, password, "KlientTestowy", null);
			WfActivity wfActivity= ea.getActivity(st, processId, activityId);
			// The context map is returned after the finally block has disconnected the session,
			// which also runs when the lookup fails.
			context = wfActivity.process_context(st);
			} catch (Exception e) {
				throw new ServiceException("Nie udało się pobrać kontekst mapy", e);
			}	
		} finally {
			try {
				if (st != null && ea != null) {
					ea.disconnect(st);
				}
				
			} catch (Exception e) {
				throw new ServiceException("Nieznany błąd", e);
			}
		}
		return context;
	}

	@Override
	@SharkTransactional
	public void setActivityContext(String processId, String activityId,
			Map<String, Object> activityContext) {
		ExecutionAdministration ea = null;
		SharkTransaction st = sharkTxManager.getSharkTransaction();
		try{
		try {
				String username = Shark.getInstance().getProperties().
						getProperty("DEFAULT_ADMINISTRATOR_USERNAME").replaceAll("[\"]", "");
				String password = Shark.getInstance().getProperties().
						getProperty("DEFAULT_ADMINISTRATOR_PASSWORD").replaceAll("[\"]", "");
			ea = Shark.getInstance().getAdminInterface().getExecutionAdministration();
			
				ea.connect(st, username, password, "KlientTestowy", null);
			WfActivity wfActivity= ea.getActivity(st, processId, activityId);
			// Writes the given map through the activity, using the same administrator connection
			// as getActivityContext.
			wfActivity.set_process_context(st, activityContext);
			} catch (Exception e) {
				throw new ServiceException("Nie udało się pobrać kontekst mapy", e);
			}	
		} finally {
			try {
				if (st != null && ea != null) {
					ea.disconnect(st);
				}
				
			} catch (Exception e) {
				throw new ServiceException("Nieznany błąd", e);
			}
		}
	}

	@Override
	@Transactional
	public void addActivityDelegation(DelegatedActivity da) {
		CustomService<DelegatedActivity, Long> service = ServiceFactory.getCustomService(DelegatedActivity.class,
				Long.class);
		// Saves the delegation as given; getActivityDelegation later finds it by delegated user
		// and activity id.
		service.save(da);
	}

	@Override
	@Transactional
	public List<String> getAssignments(String processId, String activityId) {
		DetachedCriteria dc = DetachedCriteria.forClass(ActivityAssignment.class);
		dc.createAlias("activity", "activity");
		dc.add(Restrictions.eq("activity.activityId", activityId));
		// Projects only the userName of assignments whose joined activity has the given
		// activityId, giving one entry per matching row.
		dc.setProjection(Projections.property("userName"));
		return qu.findByCriteria(dc);
	}

	@Override
	@SharkTransactional
	public void acceptActivity(AcceptationDefinition definition) {
		// Acceptance is handed to the acceptor bean inside a Shark transaction.
		acceptor.acceptActivity(definition);		
	}

	@Override
	public String getActivityName(String processDefId, String activityDefId) {
		// Reads the name from the XPDL definition, not from a running instance; an unknown process
		// definition or activity definition gives null.
		WorkflowProcess wp = SharkFunctions.getWorkflowProcessByDefId(processDefId);
		if (wp == null) return null;
		org.enhydra.shark.xpdl.elements.Activity act = wp.getActivity(activityDefId);
		if (act == null) return null;
		return act.getName();
	}

	@Override
	@SharkTransactional
	public void changeState(String processId, String activityId, ActivityState state) {
		SharkTransaction st = sharkTxManager.getSharkTransaction();
		ExecutionAdministration ea = null;
		try{
			try {
					String username = Shark.getInstance().getProperties().
							getProperty("DEFAULT_ADMINISTRATOR_USERNAME").replaceAll("[\"]", "");
					String password = Shark.getInstance().getProperties().
							getProperty("DEFAULT_ADMINISTRATOR_PASSWORD").replaceAll("[\"]", "");
				ea = Shark.getInstance().getAdminInterface().getExecutionAdministration();
				
					ea.connect(st, username, password, "KlientTestowy", null);
				WfActivity wfActivity= ea.getActivity(st, processId, activityId);
				String activityState = wfActivity.state(st);
				// The target engine state string comes from SharkUtils, and change_state is called
				// only when it differs from the current state, so requesting the current state
				// changes nothing.
				if(!activityState.equals(SharkUtils.getSharkState(state))){
					wfActivity.change_state(st, SharkUtils.getSharkState(state));
				}
				} catch (Exception e) {
					// Connection, lookup and state-change failures are all wrapped into one
					// ServiceException; the session is still disconnected in the finally block.
					throw new ServiceException("Nie udało się zmienić statusu zadania", e);
				}	
			} finally {
				try {
					if (st != null && ea != null) {
						ea.disconnect(st);
					}
					
				} catch (Exception e) {
					throw new ServiceException("Nieznany błąd", e);
				}
			}
	}
}
