/*
 * Scheduled task that renames user logins listed in a spreadsheet. `definition` registers the task
 * with three string parameters: the file path and the header names of the old-login and new-login
 * columns. `execute` passes those headers to `getColumnValues`, which reads the first sheet and
 * returns the values under each header. For each row pair it calls
 * `UsersManagement.ChangeUserLogin` and then `changeUserLoginInTable` for two custom tables. Each
 * table update opens and closes its own database connection.
 */
package com.valdador.client.plannedtasks;

import com.talrarex.database.DBManagement;
import com.talrarex.util.UsersManagement;
import com.valdador.client.common.Categories;
import com.valdador.pwfl.administration.configuration.SystemProperties;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskDefinitionBuilder;
import com.valdador.pwfl.administration.scheduledtask.annotation.ScheduledTask;
import com.valdador.pwfl.administration.scheduledtask.context.CancelationHandler;
import com.valdador.pwfl.administration.scheduledtask.context.ProgressHolder;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
	Updates existing logins
*/

@ScheduledTask
public class P0029PlannedTaskChangeLogins {
	private static final Logger log = LoggerFactory.getLogger(P0029PlannedTaskChangeLogins.class);
	
	@Define
	public void definition(ScheduledTaskDefinitionBuilder builder) {
		builder.id("change-logins-scheduled-task")
		       .name("scheduled-task.change-logins.name")
		       .description("scheduled-task.change-logins.desc")
		       .category(Categories.INVOICES_FLOW)
		       .cancelable()
		       .parameter()
		           .id("sFilePath")
		           .type(Types.STRING)
		           .name("sFilePath")
		           .description("scheduled-task.change-logins.sFilePath.desc")
		           .create()
		       .parameter()
		           .id("sOldLoginColumnName")
		           .type(Types.STRING)
		           .name("sOldLoginColumnName")
		           .description("scheduled-task.change-logins.sOldLoginColumnName.desc")
		           .create()
		       .parameter()
		           .id("sNewLoginColumnName")
		           .type(Types.STRING)
		           .name("sNewLoginColumnName")
		           .description("scheduled-task.change-logins.sNewLoginColumnName.desc")
		           .create();
	}
	
	public void execute(
			@Param String sFilePath,
			@Param String sOldLoginColumnName,
			@Param String sNewLoginColumnName,
			CancelationHandler cancelationHandler,
			org.apache.log4j.Logger logger,
			ProgressHolder progressHolder,
			Translator translator) throws Exception {

		log.info("changeUsersLoginFromXls(String sFilePath=" + sFilePath 
			+ ",String sOldLoginColumnName=" + sOldLoginColumnName 
			+ ", String sNewLoginColumnName=" + sNewLoginColumnName + ")");

		// Both headers are looked up in row 0 of sheet 0, and each maps to its column's values
		// below the header.
		String keys[] = {sOldLoginColumnName, sNewLoginColumnName};
		try{
			HashMap<String, String[]> hmValues = getColumnValues(sFilePath,keys,0);
			String asOldLogin[] = hmValues.get(sOldLoginColumnName);
			String asNewLogin[] = hmValues.get(sNewLoginColumnName);
			
			// A null array means that header text was not found in the first row of the sheet.
			if(asOldLogin == null || asNewLogin == null)
				throw new Exception("B\u0142\u0119dna wartosc wartosci w kolumnach ze starym i nowym loginem uzytkownika.");
			if(asOldLogin.length != asNewLogin.length) 
					throw new Exception("B\u0142\u0099\u0119dna ilo\u015bc\u0087 wartosci w kolumnach ze starym i nowym loginem uzytkownika: " +
						"Stary login:" + asOldLogin.length + ",Nowy login:" + asNewLogin.length);
			
			int iUserCnt = asOldLogin.length;
			
			
			// The login read from this system property is passed to every `ChangeUserLogin` call
			// as its third argument.
			String sCurrentUserLogin = SystemProperties.getString("SchedulerToolAgent.sharkUsername");
			
			UsersManagement um = new UsersManagement();
			
			// Rows are processed in sheet order. An exception from `ChangeUserLogin` leaves the
			// loop through the catch blocks below, so later rows are not processed.
			for(int i=0; i<iUserCnt; i++){
				String sOldLogin = asOldLogin[i];
				String sNewLogin = asNewLogin[i];
					
				// The index `i` is zero-based, so with 4 rows the messages run from 0/4 to 3/4.
				log.info("Change user [" + i + "/" + iUserCnt + "] from " + sOldLogin + " to " + sNewLogin);
				um.ChangeUserLogin(sOldLogin, sNewLogin, sCurrentUserLogin);
				
				log.info("Change user [" + i + "/" + iUserCnt + "] finished ok");
				
				log.info("Change user [" + i + "/" + iUserCnt + "] in custom tables");
				
				/*
					Update login in custom tables
				*/
				
				changeUserLoginInTable(sOldLogin, sNewLogin, "pm_cust_movex_data", "odpowiedzialny");
				// A failure inside `changeUserLoginInTable` is logged there and returns false, and
				// the loop moves on to the next table and row.
				changeUserLoginInTable(sOldLogin, sNewLogin, "pm_userdata", "username");
	
				// Login without the part before "/"
				String[] asOnlyOldLogin =  sOldLogin.split("/");
				String[] asOnlyNewLogin =  sNewLogin.split("/");

				String sOnlyOldLogin = "";
				String sOnlyNewLogin = "";
				
				// Only a login with exactly one '/' keeps its second part: "dom/jan" gives "jan"
				// and "jan" stays "jan", but "a/b/c" splits into three parts and gives "a".
				if(asOnlyOldLogin.length == 2)
					sOnlyOldLogin = asOnlyOldLogin[1];
				else
					sOnlyOldLogin = asOnlyOldLogin[0];

				if(asOnlyNewLogin.length == 2)
					sOnlyNewLogin = asOnlyNewLogin[1];
				else
					sOnlyNewLogin = asOnlyNewLogin[0];
			
				log.info("Change user [" + i + "/" + iUserCnt + "] in custom tables finished ok");			
				
			}
			
			
		}catch (BiffException e) {
			// Workbook read errors and other errors are logged and rethrown with the same
			// message.
			log.error(e.getMessage(),e);
			throw new Exception(e.getMessage(),e);
		}catch (IOException e) {
			log.error(e.getMessage(),e);
			throw new Exception(e.getMessage(),e);
		}catch(Exception e){
			log.error(e.getMessage(),e);
			throw new Exception(e.getMessage(),e);
		}
	}
	


	/**
	 * Rewrites `oldLogin` to `newLogin` in one column of one table, whether the value is the login
	 * alone or one ';'-separated entry of a list. It returns true when the update runs and false
	 * when any exception is caught and logged.
	 */
	private boolean changeUserLoginInTable(String oldLogin, String newLogin,String sTableName,String sColumnName){
		log.info("changeUserLoginInTable( String oldLogin"+oldLogin+", String newLogin"+newLogin+", String sTableName"+sTableName+", String sColumnName"+sColumnName+" )");
		
		Connection connection = null;
		Statement statement = null;
		try{
			// The connection is opened per call and released in the finally block through
			// `DBManagement.CloseConnection`.
			connection = DBManagement.ConnectToDB();
			statement = connection.createStatement();
			
			String sQuery = "";
			// The WHERE clause matches a value that equals the login or holds it as one
			// ';'-separated entry. For "jan", the values "jan", "a;jan", "jan;b" and "a;jan;b" all
			// match. replace() then swaps the old login only where it is a whole ';'-separated
			// entry inside the matched value.
			sQuery = "update \"" + sTableName + "\"" + " set \"" + sColumnName + "\""
				+ " = trim(both ';' from replace(';' || " + "\"" + sColumnName + "\"" + " || ';'"
				+ ", ?, ?)) where "
				+ "\"" + sColumnName + "\"" + " like ? or "
				+ "\"" + sColumnName + "\"" + " like ? or "
				+ "\"" + sColumnName + "\"" + " like ? or "
				+ "\"" + sColumnName + "\" = ?;";
			
			log.debug("zapytanie: " + sQuery);
			
			PreparedStatement statementTMP = null;
			try{
				statementTMP = connection.prepareStatement(sQuery);
				// Table and column names cannot be bound as parameters, so they are quoted into
				// the text and only the logins are bound. For old "jan" and new "ola", "a;jan;b"
				// becomes ";a;jan;b;", then ";a;ola;b;", then "a;ola;b" after the trim.
				statementTMP.setString(1, ";" + oldLogin + ";");
				statementTMP.setString(2, ";" + newLogin + ";");
				statementTMP.setString(3, "%;" + oldLogin + ";%");
				statementTMP.setString(4, "%;" + oldLogin);
				statementTMP.setString(5, oldLogin + ";%");
				statementTMP.setString(6, oldLogin);
				statementTMP.execute();
			}finally{
				if(statementTMP!=null){
					try{
						statementTMP.close();
					}catch (SQLException sqle) {
						log.error(sqle.getMessage(),sqle);
					}
				}
			}
				
		
			// True is returned even when no row matched.
			return true;
		}catch(Exception e){
			log.error(e.getMessage(),e);
			return false;
		}finally{
			if(statement!=null){
				try{
					statement.close();
				}catch (SQLException sqle) {
					log.error(sqle.getMessage(),sqle);
				}
			}
			DBManagement.CloseConnection(connection);
		}
	}
	
	/**
	 * Returns a map from each key to the contents of the cells below its header in the given
	 * sheet, or to null when the header is absent from row 0. With 5 rows, each found column gives
	 * 4 values; a sheet holding only the header row gives empty arrays.
	 */
	private HashMap<String,String[]> getColumnValues(String file,String[] keys,int numberSheet) throws BiffException, IOException{
		Cell cell = null;
		
		int col;
	
		File fp = new File(file);
		WorkbookSettings wbs = new WorkbookSettings();
		// Cell text is decoded as ISO-8859-2.
		wbs.setEncoding("ISO-8859-2");
		
		Workbook wb = Workbook.getWorkbook(fp, wbs);
		try{
		Sheet sheet = wb.getSheet(numberSheet);

		int columns = sheet.getColumns();
		
		
		int rows = sheet.getRows();
		
		HashMap<String,String[]> colVal = new HashMap<String, String[]>();
		for(int i=0;i<keys.length;i++){
			String key = keys[i];
			cell = sheet.findCell(key, 0, 0, columns, 0, false);
			if(cell!=null){
				col = cell.getColumn();
				String[] data = new String[rows-1];
				for(int row=1;row<rows;row++){
					data[row-1] = sheet.getCell(col, row).getContents();
				}
				colVal.put(key, data);
			}else{
				colVal.put(key, null);
			}
			
		}
		
		return colVal;
		}finally{
			// The workbook is closed whether reading succeeds or throws.
			wb.close();
		}
	}


}
