/*
 * Copies payment state changes from the current process into other processes. execute reads the
 * current activity context to get the login of the user making the change and a dynamic table of
 * rows. Each row holds a target process id, a new payment status and a new paid amount. For each
 * row it finds that process's closed "waiting for payment confirmation" activities and writes the
 * status and amount into each activity context and into the process context. It also adds a
 * comment credited to the changing user that names the current process.
 */
package com.valdador.client.tasks;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.client.common.Categories;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class ChangePaymentState {
	private static Logger log = LoggerFactory.getLogger(ChangePaymentState.class);

	@Autowired
	private ActivityService activityService;

	@Autowired
	private ProcessService processService;

	@Autowired
	private CommentService commentService;

	/**
	 * Activity definition id passed to findClosedActivityByActivityDefIdAndProcess; only
	 * activities of this definition are updated.
	 */
	private static final String PAYMENT_WAITING_ACT_DEF_ID = "oczekiwanie_na_potwierdzenie_platnosci";

	/**
	 * Key in the current activity context that holds the user id the comments are credited to.
	 */
	private static final String WHO_CHANGE_PAYMENT_STATE_LOGIN = "zmieniajacy_status_logi";
	
	/**
	 * Column ids of the dynamic table in the activity context; DynamicTableFunctions builds one
	 * map per row, keyed by these ids.
	 */
	private final String[] INVOICES_TABLE_IDS = {"id_procesu", "nowy_status_platnosci","nowa_kwota_zaplacona"};
	
	/**
	 * Processes definition.
	 *
	 * @param builder the builder
	 */
	@Define
	public void definition(ApplicationDefinitionBuilder builder) {
		// Registers the application with no parameters; all input comes from the calling
		// activity's context.
		builder.id("change-payment-state-app-id").name("application.change-payment-state.name")
				.description("application.change-payment-state.desc").category(Categories.PAYMENT)
				.icon(SilkIconPack.APPLICATION)
				.create();
	}
	
	/**
	 * Application execution. 
	 * 
	 * @param context Application context
	 */
	public void execute(ApplicationContext context) {
		log.debug("************************* ChangePaymentState() start ********************");
		
		
		//pobieranie kontekstu z aktywności
		Map<String, Object> activityContextMap = activityService.getActivityContext(context.getProcessId(), context.getActivityId());
		// The current process is loaded only for its name, which goes into every comment.
		com.valdador.pwfl.workflow.process.Process process = processService.getProcess(context.getProcessId(), "processDefinition");
		String userId = (String) activityContextMap.get(WHO_CHANGE_PAYMENT_STATE_LOGIN);
		//pobranie listy faktur do zmiany statusu
		List<Map<String, String>> invoicesTable = DynamicTableFunctions.convertFromMapToListOfMaps(activityContextMap, INVOICES_TABLE_IDS);
		//tabela zawiera liste obiektow mapujacych fakture na co ma zostać zmienione
		//ustawianie kontekstu w aktywności oczekiwania na potwierdzenie płatności
		for(Map<String, String> row : invoicesTable) {
			String rowProcessId = row.get("id_procesu");
			String newPaymentState = row.get("nowy_status_platnosci");
			// Double.valueOf expects a dot as the decimal separator, so "1250.5" parses but
			// "1250,5" throws NumberFormatException, which stops the loop and leaves the rows
			// already handled updated.
			Double newPaymentAmount = Double.valueOf(row.get("nowa_kwota_zaplacona"));
			log.debug("Zmiana statusu płatności dla procesu " + rowProcessId );
			//należy pobrac aktywnoic Oczekiwanie na potwierdzenie płatnosci w odpowiednim stanie (zamkniety)
			List<Activity> paymenActivitiesToChange = findClosedActivityByActivityDefIdAndProcess(PAYMENT_WAITING_ACT_DEF_ID, rowProcessId);
			// A process with no closed activity of this definition is skipped with no comment; if
			// there are several closed ones, each is updated.
			for(Activity activity : paymenActivitiesToChange) {
				
				//ustawienie statusu w aktywnosciach
				Map<String, Object> paymentProcessContext = processService.getProcessContext(activity.getProcessId());
				log.debug("paymentProcessContext: " + paymentProcessContext);
				Map<String, Object> paymentActivityContext = activityService.getActivityContext(activity.getProcessId(), activity.getActivityId());
				log.debug("paymentActivityContext: " + paymentActivityContext);

				paymentActivityContext.put("status_platnosci", newPaymentState);
				paymentActivityContext.put("kwota_zaplacona", newPaymentAmount);
				// status_procesu is copied from the process context read just above, so the
				// activity carries the process's current state.
				paymentActivityContext.put("status_procesu", paymentProcessContext.get("status_procesu"));
				// The activity context is saved before the process context, and both contexts are
				// read before either one is written.
				activityService.setActivityContext(activity.getProcessId(), activity.getActivityId(), paymentActivityContext);

				// newPaymentAmount is unboxed to double when passed to getComment.
				commentService.createComment(getComment(activity.getProcessId(), activity.getActivityId(), userId, process.getName(), newPaymentAmount));
				
				//ustawienie statusu w procesie
				paymentProcessContext.put("status_platnosci", newPaymentState);
				paymentProcessContext.put("kwota_zaplacona", newPaymentAmount);

				// The whole process context map, with the two payment keys replaced, is written
				// back.
				processService.setProcessContext(activity.getProcessId(), paymentProcessContext);

				log.debug("Status płatności dla procesu " + rowProcessId + " został zmieniony na " + newPaymentState);
			
			}
			
		}
		
		log.debug("************************* ChangePaymentState() end ********************");
	}

	/**
	 * Builds the comment, stamped with the current time, without saving it. The amount is
	 * formatted to two decimals in the JVM default locale, so 1250.5 becomes "1250.50", or
	 * "1250,50" under a comma-decimal locale.
	 */
	private Comment getComment(String processId, String activityId,String userId, String processName, double paymentAmount){
		Comment comment = new Comment();
		comment.setProcessId(processId);
		comment.setActivityId(activityId);
		comment.setTimestamp(new Date().getTime());
		comment.setUserId(userId);
		comment.setComment("Zmieniono status płatności z poziomu procesu " + processName
				+ ". Kwota zapłacona została zmieniona na "+ String.format("%.2f", paymentAmount));
		return comment;
	}

	/**
	 * Metoda zwracająca zamknięte aktywności o okreslonym identyfikatorze definicji należące do konkretnego procesu.
	 *
	 * @param activityDefId, Id Definicji aktywności
	 * @param processId, Id procesu do którego należą szukane aktywności
	 * @return lista zamkniętych aktywności
	 */
	private List<Activity> findClosedActivityByActivityDefIdAndProcess(String activityDefId, String processId) {
		// The alias on the process association lets the next restriction compare the process's
		// processId.
		DetachedCriteria dc = DetachedCriteria.forClass(Activity.class);
		dc.createAlias("process", "process");
		dc.add(Restrictions.eq("activityDefinitionId", activityDefId));
		dc.add(Restrictions.eq("process.processId", processId));

		// The finder is taken statically from FinderFactory rather than injected like the
		// services.
		ActivityFinder activityFinder = FinderFactory.getActivityFinder();
		List<Activity> activityList =  activityFinder.findByCriteria(dc);
		List<Activity> result = new ArrayList<Activity>();
		//odfiltrowanie aktywności zamkniętych
		for(Activity activity : activityList){
			if(!activity.isOpen()){
				result.add(activity);
			}
		}
		return result;
	}
	
}
