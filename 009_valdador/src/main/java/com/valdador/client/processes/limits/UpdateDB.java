/*
 * Turns the acceptance-limit attributes of a process into rows of pm_cust_authorization for one
 * user. Each attribute holds a ';'-separated list that is read position by position, giving one
 * row per entry of zastepca. The rows replace the user's existing rows through a DELETE on
 * uzytkownik followed by one multi-row INSERT, sent together as a single statement string. The
 * boolean result of that call is recorded as a process comment under user admin.
 */
package com.valdador.client.processes.limits;

import com.valdador.client.utils.P0044Tools;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class UpdateDB {
	
	public static Logger log = Logger.getLogger(UpdateDB.class);

	/**
	 * Every list attribute must have at least as many ';' entries as zastepca. If one is shorter,
	 * indexing it throws ArrayIndexOutOfBoundsException, which is not caught here. A null
	 * attribute makes split throw as well.
	 */
	public static void execute(AppParameter trans, AppParameter processId, AppParameter activityId) throws BaseException {
		log.debug("*************** limits.UpdateDB ********");

		String sProcessId = (String)processId.the_value;
	    String sActivityId = (String)activityId.the_value;
			 			
	 	Map<String, Object> processContext = ServiceFactory.getProcessService().getProcessContext(sProcessId);
	 	
	 	String sUser = (String)processContext.get("uzytkownik");
		String sBackupUser = (String)processContext.get("zastepca");
		String sLimit = (String)processContext.get("limit_akceptacji");
		String sAccountFrom = (String)processContext.get("konto_od");
		String sAccountTo = (String)processContext.get("konto_do");
		String sCostCenterFrom = (String)processContext.get("centrum_kosztow_od");
		String sCostCenterTo = (String)processContext.get("centrum_kosztow_do");
		String sProfitCenterFrom = (String)processContext.get("centrum_zyskow_od");
		String sProfitCenterTo = (String)processContext.get("centrum_zyskow_do");
		String sInvoiceType = (String)processContext.get("rodzaj_faktury");
		
		// Every row is stored with PLN as its currency, while the limit text only has its PLN
		// suffix stripped.
		String currency = "PLN";
		
		//Generujemy zapytanie bazodanowe insert na podstawie danych przekazanych w atrybutach procesowych.
		String insertQuery = "INSERT INTO pm_cust_authorization (user_name, backup_user_name, type_of_cost, invoice_limit, limit_currency, account_from, account_to, cc_from, cc_to, profit_center_from, profit_center_to, asset_from, asset_to) VALUES ";
		StringBuilder sb = new StringBuilder();
		
		String builderTemp = "";
		String full_user_name = "";
		String full_backup_user_name = "";
		String type_of_cost = "";
		String limit = "";
		String account_from = "";
		String account_to = "";
		String cc_from = "";
		String cc_to = "";
		String profit_center_from = "";
		String profit_center_to = "";
		String asset_from_to = "";
		
		int i = 0;
		sBackupUser.split(";",-1);
		full_user_name = sUser;
		
		//Pętla dla każdego kolejnego zastępstwa
		for(String backup_user_name: sBackupUser.split(";",-1)){
			// Splitting with limit -1 keeps trailing empty entries, so "anna;" yields two rows,
			// the second with an empty backup user. Every row carries the same uzytkownik.
			full_backup_user_name = backup_user_name;
			type_of_cost = sInvoiceType.split(";",-1)[i];
			limit = sLimit.split(";",-1)[i];
			account_from = sAccountFrom.split(";",-1)[i];			
			account_to = sAccountTo.split(";",-1)[i];						
			cc_from = sCostCenterFrom.split(";",-1)[i];							
			cc_to = sCostCenterTo.split(";",-1)[i];
			profit_center_from = sProfitCenterFrom.split(";",-1)[i];							
			profit_center_to = sProfitCenterTo.split(";",-1)[i];
			asset_from_to = "" ;
			
			// These defaults survive when a field fails to parse. The asset range stays 0 to
			// 999999999999, because asset_from_to is empty and indexOf returns -1.
			Long longLimit = new Long(0);
			Long longAccountFrom = new Long(0);
			Long longAccountTo = new Long(0);
			Long longCcFrom = new Long(0);
			Long longCcTo = new Long(0);
			Long longAssetFrom = new Long(0);
			Long longAssetTo = new Long("999999999999");
			
			try{
				// "unlimited" maps to 999999999999. Any other value has PLN removed and its
				// decimal part truncated, e.g. "1500.99PLN" -> 1500.99 -> 1500.
				if(limit.compareToIgnoreCase("unlimited") == 0){
					longLimit = new Long("999999999999");
				}else{
					longLimit = Double.valueOf(limit.replace("PLN","")).longValue();
				}
				
				// For accounts and cost centers, '*' gives 0 as the lower bound and 999999999 as
				// the upper bound, so "*" to "*" spans 0..999999999. notapplicable gives 0 on both
				// sides.
				if(account_from.compareToIgnoreCase("notapplicable") == 0){
 					longAccountFrom = new Long("0");
 				}else if(account_from.compareToIgnoreCase("*") == 0){
	 				longAccountFrom = new Long("0");
 				}else{
 					longAccountFrom = Double.valueOf(account_from).longValue();
 				}
				
				if(account_to.compareToIgnoreCase("notapplicable") == 0){
					longAccountTo = new Long("0");
				}else if(account_to.compareToIgnoreCase("*") == 0){
 					longAccountTo = new Long("999999999"); 				
 				}else{
 					longAccountTo = Double.valueOf(account_to).longValue();
 				}
				
				if(cc_from.compareToIgnoreCase("notapplicable") == 0){
 					longCcFrom = new Long("0");
 				}else if (cc_from.compareToIgnoreCase("*") == 0){
	 				longCcFrom = new Long("0");
 				}else{
 					longCcFrom = Double.valueOf(cc_from).longValue();
 				}
				
				if(cc_to.compareToIgnoreCase("notapplicable") == 0){
					longCcTo = new Long("0");
				}else if(cc_to.compareToIgnoreCase("*") == 0){
 					longCcTo = new Long("999999999"); 
 				}else{
 					longCcTo = Double.valueOf(cc_to).longValue();
 				}
				
				// Profit centers stay text; a '*' bound becomes A000 or Z999.
				if(profit_center_from.compareToIgnoreCase("*") == 0){
					profit_center_from = "A000";
				}
				
				if(profit_center_to.compareToIgnoreCase("*") == 0){
					profit_center_to = "Z999";
				}
				
				int charPosition = asset_from_to.indexOf("-");
				if(asset_from_to != null && charPosition > 0){
					longAssetFrom = Double.valueOf(asset_from_to.substring(0,charPosition)).longValue();
					longAssetTo = Double.valueOf(asset_from_to.substring(charPosition+1)).longValue();
				}
			}catch(NumberFormatException e){
				// The first bad field ends parsing for that row. Values set before it stay, later
				// ones keep their defaults, and '*' profit centers are left unreplaced because
				// that step comes after the numbers. An empty entry from a trailing ';' fails at
				// the limit, leaving every default. The row is still appended.
				log.warn("Nie udało się konwertowanie zmiennej na liczbę dla usera." + full_user_name + ",Error: " + e.getMessage(), e);
			}
			
			// Text values are quoted and passed through escapeSql, while numbers go in bare. Each
			// tuple ends with a comma, and the last one is cut off before the INSERT is assembled.
			sb.append("('").append(escapeSql(full_user_name)).append("','").append(escapeSql(full_backup_user_name)).append("','").append(escapeSql(type_of_cost));
			sb.append("',").append(longLimit).append(",'").append(currency).append("',").append(longAccountFrom);
			sb.append(",").append(longAccountTo).append(",").append(longCcFrom).append(",").append(longCcTo).append(",'");
			sb.append(escapeSql(profit_center_from)).append("','").append(escapeSql(profit_center_to)).append("',");
			sb.append(longAssetFrom).append(",").append(longAssetTo).append("),");
			i+=1;
		}
		builderTemp = sb.toString();
		
		if(builderTemp.compareTo("") == 0){
			log.info("Po przetworzeniu pliku nie ma żadnych danych do importu.");
			return;
		}
		
		insertQuery = insertQuery.concat(builderTemp.substring(0, builderTemp.length()-1));
		//Generujemy zapytanie bazodanowe delete, aby usunąć istniejące wpisy użytkownika
		String deleteQuery = "DELETE FROM pm_cust_authorization where user_name = '" + escapeSql(full_user_name) + "'";
		
		//Pełne zapytanie do bazy
		String sFullQuery = deleteQuery + ";" + insertQuery;
		
 		// The DELETE runs first in the string, so the user's earlier rows, including those for
 		// other backups, are replaced by exactly this set.
 		log.debug("Wykonuje zapytanie:"+ sFullQuery);
		
		//Wykonanie zapytania do bazy.
		Boolean czyOk = P0044Tools.executeInternalQueryNonSelect(sFullQuery);	
 		// The comment is tied to the activity and process that ran this step, stamped with the
 		// current time in milliseconds.
 		Comment comment = new Comment();
		comment.setActivityId(sActivityId);
		comment.setProcessId(sProcessId);
		comment.setTimestamp(new java.util.Date().getTime());
		comment.setUserId("admin");
		if(czyOk) {
			log.debug("Poprawnie zaimportowano dane dotyczące autoryzacji.");
			comment.setComment("Poprawnie zaimportowano dane dotyczące autoryzacji dla użytkownika: "+full_user_name);
		}else{
			log.error("Dane dotyczące autoryzacji nie zostały zaimportowane dla użytkownika: "+full_user_name);
			comment.setComment("Dane dotyczące autoryzacji nie zostały zaimportowane dla użytkownika: "+full_user_name);
		}
		
		//Tworzenie komentarza w procesie
		ServiceFactory.getCommentService().createComment(comment);
	}

	// Podwojenie apostrofów, aby wartość nie mogła zakończyć literału SQL
	private static String escapeSql(String value) {
		// A null value returns null, which StringBuilder.append writes out as the text null.
		return value == null ? null : value.replace("'", "''");
	}
}
