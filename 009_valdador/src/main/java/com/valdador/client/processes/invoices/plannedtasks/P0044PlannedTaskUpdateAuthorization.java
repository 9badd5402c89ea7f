/*
 * Loads authorization rules from an Excel file into pm_cust_authorization. The file path comes
 * from the virtual table tab_file_paths, taken from the record whose file id is "Authorization".
 * Sheet 0 is read as PLN and sheet 1 as NOK, by column header. Limits and account, cost center and
 * asset ranges are turned into numbers, and every row of both sheets goes into one multi-row
 * INSERT. When asked, a DELETE of the whole table is put in front of it; the no-argument overload
 * always asks.
 */
package com.valdador.client.processes.invoices.plannedtasks;

import com.talrarex.util.virtualtables.Record;
import com.talrarex.util.virtualtables.VColumn;
import com.talrarex.util.virtualtables.VRecord;
import com.talrarex.util.virtualtables.VTable;
import com.valdador.client.utils.P0044Tools;

import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class P0044PlannedTaskUpdateAuthorization{

	private static String tableName = "tab_file_paths";
	private static String columnFileId = "col_file_id";
	private static String columnPathValue = "col_path";
	private static String columnSheetNo = "col_sheet_no";

	public static Logger log = Logger.getLogger(P0044PlannedTaskUpdateAuthorization.class);
	
	public static void UpdateAuthorizationData(boolean bDeleteData){
		log.trace("*************** faktury.P0044PlannedTaskUpdateAuthorization.UpdateAuthorizationData ********:" + bDeleteData);
		
		String path = null;
		
		// The table and all three columns must exist before the lookup; otherwise path stays null
		// and the method stops below.
		if(VTable.exists(tableName) && VColumn.exists(tableName, columnFileId) && VColumn.exists(tableName, columnPathValue) &&
				VColumn.exists(tableName, columnSheetNo)){
			ArrayList<Record> listOfRecords = VRecord.getRecordsWhere(tableName, columnFileId, "Authorization");
			// When several records match, the last one's path is used.
			for(Record rec : listOfRecords) path = (String) rec.getValue(columnPathValue);
		}
		
		if(path == null){
			log.error("Nie udało się znaleźć ścieżki do pliku autoryzacji");
			return;
		}
		
		ArrayList<String> columns = new ArrayList<String>();
		columns.add("Cost/Purchase Order/All");
		columns.add("USER full name");
		columns.add("Backup user");
		columns.add("Limit total on invoice");
		columns.add("Account from:");
		columns.add("Account to:");
		columns.add("Cost center from:");
		columns.add("Cost center to:");
		columns.add("Profit center from:");
		columns.add("Profit center to:");
		columns.add("ASSET from to");
		
		String insertQuery = "INSERT INTO pm_cust_authorization (user_name, backup_user_name, type_of_cost, invoice_limit, limit_currency, account_from, account_to, " +
				"cc_from, cc_to, profit_center_from, profit_center_to, asset_from, asset_to) VALUES ";
		StringBuilder sb = new StringBuilder();
		
		
		// The sheet index decides the currency: 0 gives PLN, 1 gives NOK. The currency is stored
		// in limit_currency and removed from the limit text.
		for(int i = 0; i < 2; i++){
			String currency = "PLN";
			if(i == 1) currency = "NOK";
			ArrayList<Map<String, String>> listOfRows = P0044Tools.importDataFromXlsxFile(path, columns, i);
			for(Map<String, String> row : listOfRows){
				String user_name = row.get("USER full name");
				String backup_user_name = row.get("Backup user");
				String type_of_cost = row.get("Cost/Purchase Order/All");
				// Spaces are removed from all numeric fields, so "5 000" parses as 5000.
				String limit = row.get("Limit total on invoice").replace(" ", "");
				String account_from = row.get("Account from:").replace(" ", "");
				String account_to = row.get("Account to:").replace(" ", "");
				String cc_from = row.get("Cost center from:").replace(" ", "");
				String cc_to = row.get("Cost center to:").replace(" ", "");
				String profit_center_from = row.get("Profit center from:").replace(" ", "");
				String profit_center_to = row.get("Profit center to:").replace(" ", "");
				String asset_from_to = row.get("ASSET from to").replace(" ", "");
				
				// Defaults for cells that cannot be converted: 0 everywhere except the asset upper
				// bound.
				Long longLimit = new Long(0);
				Long longAccountFrom = new Long(0);
				Long longAccountTo = new Long(0);
				Long longCcFrom = new Long(0);
				Long longCcTo = new Long(0);
				Long longAssetFrom = new Long(0);
				Long longAssetTo = new Long("999999999999");
				
				
				try{
					// "unlimited" becomes 999999999999, "5000PLN" (on the NOK sheet "5000NOK")
					// becomes 5000, and "1500.75" becomes 1500 because the fraction is truncated.
					if(limit.compareToIgnoreCase("unlimited") == 0) longLimit = new Long("999999999999");
					else longLimit = Double.valueOf(limit.replace(currency, "")).longValue();
					
					// For account and cost center bounds, "notapplicable" gives 0 at both ends.
					// "*" gives 0 as the lower bound and 999999999 as the upper, covering the
					// whole range. Other text is parsed as a double and truncated, so "4000.0"
					// becomes 4000.
					if(account_from.compareToIgnoreCase("notapplicable") == 0) longAccountFrom = new Long("0");
					else if(account_from.compareToIgnoreCase("*") == 0) longAccountFrom = new Long("0");
					else longAccountFrom = Double.valueOf(account_from).longValue();
					
					if(account_to.compareToIgnoreCase("notapplicable") == 0) longAccountTo = new Long("0");
					else if(account_to.compareToIgnoreCase("*") == 0) longAccountTo = new Long("999999999");
					else longAccountTo = Double.valueOf(account_to).longValue();
					
					if(cc_from.compareToIgnoreCase("notapplicable") == 0) longCcFrom = new Long("0");
					else if(cc_from.compareToIgnoreCase("*") == 0) longCcFrom = new Long("0");
					else longCcFrom = Double.valueOf(cc_from).longValue();
					
					if(cc_to.compareToIgnoreCase("notapplicable") == 0) longCcTo = new Long("0");
					else if(cc_to.compareToIgnoreCase("*") == 0) longCcTo = new Long("999999999");
					else longCcTo = Double.valueOf(cc_to).longValue();
					
					// Profit centers stay text; "*" widens them to the range "A000" to "Z999".
					if(profit_center_from.compareToIgnoreCase("*") == 0) profit_center_from = "A000";
					if(profit_center_to.compareToIgnoreCase("*") == 0) profit_center_to = "Z999";
					
					// "100-200" gives 100 to 200. Text with no dash, or with the dash first as in
					// "-5", keeps the defaults 0 and 999999999999.
					int charPosition = asset_from_to.indexOf("-");
					if(asset_from_to != null && charPosition > 0){
						longAssetFrom = Double.valueOf(asset_from_to.substring(0, charPosition)).longValue();
						longAssetTo = Double.valueOf(asset_from_to.substring(charPosition + 1)).longValue();
					}
				}
				catch(NumberFormatException e){
					log.warn("Nie udało się konwertowanie zmiennej na liczbę dla usera." + user_name + ",Error: " + e.getMessage(), e);
				}
				
				sb.append("('").append(escapeSql(user_name)).append("','").append(escapeSql(backup_user_name)).append("','").append(escapeSql(type_of_cost)); sb.append("',").append(longLimit).append(",'").append(currency).append("',").append(longAccountFrom);
				sb.append(",").append(longAccountTo).append(",").append(longCcFrom).append(",").append(longCcTo).append(",'"); sb.append(escapeSql(profit_center_from)).append("','").append(escapeSql(profit_center_to)).append("',");
				sb.append(longAssetFrom).append(",").append(longAssetTo).append("),");
			}
		}
		
		String builderTemp = sb.toString();
		// With no rows in either sheet, no query runs at all, so even with bDeleteData the table
		// is not cleared.
		if(builderTemp.compareTo("") == 0){
			log.info("Po przetworzeniu pliku nie ma żadnych danych do importu.");
			return;
		}
		
		insertQuery = insertQuery.concat(builderTemp.substring(0, builderTemp.length() - 1));
		
		Boolean czyOk = false;
		
		// The delete goes with the insert in one query, which runs as one transaction, so a failed
		// insert leaves the old rules in the table.
		if(bDeleteData){
			// Clears every row, so the table then holds only the rows from this file.
			String deleteQuery = "DELETE FROM pm_cust_authorization";
			insertQuery = deleteQuery + ";" + insertQuery;
		}
		
		czyOk = P0044Tools.executeInternalQueryNonSelect(insertQuery);
		if(czyOk) log.debug("Poprawnie zaimportowano dane dotyczące autoryzacji.");
		else log.error("Dane dotyczące autoryzacji nie zostały zaimportowane.");
		log.trace("*************** faktury.P0044PlannedTaskUpdateAuthorization.UpdateAuthorizationData finished ********");
	}
	
	public static void UpdateAuthorizationData(){
		// Callers of this overload always replace the whole table.
		UpdateAuthorizationData(true);
	}
	
	//podwaja apostrofy, aby tekst z pliku nie psul zapytania
	private static String escapeSql(String value){
		// A null cell stays null, and StringBuilder.append writes it as the text null between the
		// quotes.
		return value == null ? null : value.replace("'", "''");
	}

}
