/*
 * Closes purchase-request processes that wait in the buffer once every item of the request has
 * been fully received. The task lists all processes of definition "proces_wnio" and keeps the open
 * ones whose current activity is "odbior_wniosku". Inside one Hibernate transaction it loads each
 * one's Purchase and works out each item's reception status, saving items whose status changes.
 * For each fully received purchase it marks the process context inactive, accepts the current
 * activity with action "zakoncz_proces" as executor "bufor", and then sets the purchase status to
 * "nieaktywny". All services are static fields shared by every run of the task.
 */
package com.valdador.client.plannedtasks;

import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;
import com.valdador.client.hibernate.Purchase;
import com.valdador.client.hibernate.PurchaseItem;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.transaction.TransactionManagerFactory;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;
import com.valdador.pwfl.workflow.process.ProcessFinder;
import com.valdador.pwfl.workflow.process.ProcessService;
import com.valdador.pwfl.workflow.process.ProcessState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 	Zadanie sprawdza wnioski przechowywane w buforze i zamyka te z nich, następujące po ich odebraniu w całości.
 */
public class DeactivatePurchases extends AbstractAdvancedTask {

	/**
	 * Fetched once when the class loads and reused by every run and every method below.
	 */
	private static ProcessService processService = ServiceFactory.getProcessService();
	private static ProcessFinder processFinder = FinderFactory.getProcessFinder();
	private static ActivityService activityService = ServiceFactory.getActivityService();
	private static CustomService<Purchase, String> purchaseService = 
			ServiceFactory.getCustomService(Purchase.class, String.class);
	private static CustomService<PurchaseItem, Long> itemService = 
			ServiceFactory.getCustomService(PurchaseItem.class, Long.class);
	private static final Logger log = LoggerFactory.getLogger(DeactivatePurchases.class);
	
	
	@AdvancedTask(name="Przetwarzanie procesów wniosków przechowywanych w buforze.",
			description="Zadanie sprawdza czy dane wniosku kwalifikują go do zamknięcia "
					+ "i nadaje wnioskowi odpowiedni status. "
					+ "Zadanie sprawdza także w jakim stopniu odebrane zostały poszczególne pozycje zakupowe "
					+ "i uaktualnia ich status.")
	public void checkPurchasesInBuffer() {
		
		List<com.valdador.pwfl.workflow.process.Process> purchaseProcesses = 
				processFinder.findByProcessDefinitionId("proces_wnio"); 
		log.debug("*** Znalezione procesy wniosków: {}", purchaseProcesses.size());
		taskLog.debug("*** Znalezione procesy wniosków: " + purchaseProcesses.size());
		
		// The buffer filtering reads process data before and outside the transaction; only the
		// per-process processing and its writes run inside it.
		final List<com.valdador.pwfl.workflow.process.Process> processesInBuffer = 
				getProcessesInBuffer(purchaseProcesses);
		log.debug("*** Procesy oczekujące w buforze: {}", processesInBuffer.size());
		taskLog.debug("*** Procesy oczekujące w buforze: " + processesInBuffer.size());
		
		PlatformTransactionManager txManager = TransactionManagerFactory.getHibernateTransactionManager();
		TransactionTemplate transactionTemplate = new TransactionTemplate(txManager);
		// All item, context, activity and purchase updates for the whole batch share this one
		// transaction, so a runtime exception for any process rolls back the changes made for
		// every process in the run.
		transactionTemplate.execute(new TransactionCallbackWithoutResult() {
			@Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
				processProcesses(processesInBuffer);
            }
        });
	}
	 
	/**
	 * Reads the process context to find the current activity, because the process object alone
	 * does not give it. A process is kept only if that activity's definition is "odbior_wniosku"
	 * and its state is open, so closed processes never reach processing.
	 */
	private List<com.valdador.pwfl.workflow.process.Process> getProcessesInBuffer(
			List<com.valdador.pwfl.workflow.process.Process> purchaseProcesses) {
		
		List<com.valdador.pwfl.workflow.process.Process> processesInBuffer = new ArrayList<>();
		for (com.valdador.pwfl.workflow.process.Process process : purchaseProcesses) {
			Map<String, Object> context = processService.getProcessContext(process.getProcessId());
			String processId = (String) context.get("ProcessId");
			String activityId = (String) context.get("ActivityId");
			Activity activity = activityService.getActivity(processId, activityId);
			String activityDefinitionId = activity.getActivityDefinitionId();
			ProcessState processState = process.getState();
			if (activityDefinitionId.equals("odbior_wniosku") && ProcessState.isOpen(processState)) {
				processesInBuffer.add(process);
			}
		}

		return processesInBuffer;
	}
	
	private void processProcesses(List<com.valdador.pwfl.workflow.process.Process> processes) {
		
		for (com.valdador.pwfl.workflow.process.Process process : processes){
			Map<String, Object> context = processService.getProcessContext(process.getProcessId());
			// The Purchase is found through its "id" field, using the value stored under
			// "id_wniosku" in the process context.
			String purchaseId = (String) context.get("id_wniosku");
			Purchase purchase = purchaseService.getByField("id", purchaseId);
			log.debug("*** Pobrano wniosek o id: {}", purchase.getId());
			taskLog.debug("*** Pobrano wniosek o id: " + purchase.getId());
			boolean purchaseCompleted = checkPurchaseCompleteness(purchase); 
			log.debug("*** Wniosek odebrany w całości: {}", purchaseCompleted);
			taskLog.debug("*** Wniosek odebrany w całości: " + purchaseCompleted);
			// The activity is accepted before the purchase entity is deactivated, and both happen
			// in the surrounding transaction.
			if (purchaseCompleted) {
				acceptActivity((String) context.get("ProcessId"), (String) context.get("ActivityId"),
						"bufor", "zakoncz_proces");
				deactivatePurchase(purchase);
			}
		}
	}
	
	/**
	 * Returns true only if every item ends up with a reception status of "tak" or "przekroczenie",
	 * ignoring case. An empty item set returns true. The loop stops at the first incomplete item,
	 * so items after it are neither re-evaluated nor updated in this run.
	 */
	private boolean checkPurchaseCompleteness(Purchase purchase) {
		
		boolean complete = true;
		Set<PurchaseItem> purchaseItems = purchase.getItems();
		log.debug("Pobrano {} pozycji zakupowych", purchaseItems.size());
		taskLog.debug("Pobrane pozycje zakupowe: " + purchaseItems.size());
		for (PurchaseItem item : purchaseItems) {
			Double quantityLeft = null;
			Double worthLeft = null;
			boolean itemComplete = false;
			if (item.getRealizedQuantity() != null) {
				quantityLeft = item.getQuantity() - item.getRealizedQuantity();
			}
			if (item.getRealizedWorth() != null) {
				worthLeft = item.getNetWorth() - item.getRealizedWorth();
			}
			// The stored status is rewritten only when both realized values exist. Otherwise
			// whatever status the item already has decides. For example, with quantity 10 and
			// realized 8, the 2 left change nothing.
			if (quantityLeft != null && worthLeft != null) {
				// Exact double comparison. Quantity 10 with realized 10 and net worth 500 with
				// realized 500 both give 0.0, so the item becomes "Tak".
				if (quantityLeft.equals(0.0) && worthLeft.equals(0.0)) {
					item.setCompleteReception("Tak");
					itemService.update(item);
				}
				// At most one of the two branches can apply. Quantity 10 with realized 12 leaves
				// -2, so the item becomes "Przekroczenie" even if its worth is exactly used up.
				if (quantityLeft < 0.0 || worthLeft < 0.0) {
					item.setCompleteReception("Przekroczenie");
					itemService.update(item);
				}
			}
			// Read after any update above, so a status set in an earlier run also counts.
			String completeReception = item.getCompleteReception();
			if (completeReception.equalsIgnoreCase("tak") 
					|| completeReception.equalsIgnoreCase("przekroczenie")) {
				itemComplete = true;
			}
			if (!itemComplete) {
				complete = false;
				break;
			}
		}
		
		return complete;
	}
	
	/**
	 * The assignment list is only logged. "status_wniosku" is set to "nieaktywny" in the process
	 * context before the acceptance, so the context already holds that value when the activity is
	 * accepted with ownership ignored.
	 */
	private void acceptActivity(String processId, String activityId, String executor, String actionName) {

		List<String> assignments = activityService.getAssignments(processId, activityId);
		log.debug("*** Użytkownicy przypisani do zadania o id {}", activityId+":");
		log.debug(assignments.toString());
		Map<String, Object> context = processService.getProcessContext(processId);
		context.put("status_wniosku", "nieaktywny");
		processService.setProcessContext(processId, context);
		AcceptationDefinition acceptationDefinition =
					new AcceptationDefinition(processId, activityId, executor, actionName);
		acceptationDefinition.setIgnoreOwnerShip(true);
		activityService.acceptActivity(acceptationDefinition);
		log.debug("*** Zaakceptowano zadanie o id: {}", activityId);
		taskLog.debug("*** Zaakceptowano zadanie o id: " + activityId);	
	}
	
	/**
	 * Persists the status change through the purchase service inside the caller's transaction.
	 */
	private void deactivatePurchase(Purchase purchase) {
		
		purchase.setStatus("nieaktywny");
		purchaseService.update(purchase);
		log.debug("*** Dezaktywacja wniosku o id: {}", purchase.getId());
		taskLog.debug("*** Dezaktywacja wniosku o id: " + purchase.getId());
	}
}
