/*
 * Builds a comma-separated list of required documents for a set of account numbers, looked up in
 * an Excel sheet over ODBC. The sheet's path is found first through the Shark engine: execute
 * connects as the scheduler user, reads the current activity's APPLICATION_DATA attribute and
 * takes its XLSFile entry. It then queries the sheet per account and writes the deduplicated list
 * into appendixResult.
 */
package com.talrarex.util.extension;

import com.talrarex.util.SharkFunctions;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.client.wfmodel.WfProcess;
import org.enhydra.shark.api.client.wfservice.ExecutionAdministration;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class CheckAppendix {

	private static final String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";

	public static Logger log = Logger.getLogger(CheckAppendix.class);

	public static void execute(AppParameter trans, AppParameter processParam,
			AppParameter activityParam,
			AppParameter promotionParam, AppParameter appendixResult) throws ClassNotFoundException {

		SharkTransaction t = (SharkTransaction) trans.the_value;
		String sXLSFilePath = "";

		String processId = (String) processParam.the_value;
		String activityId = (String) activityParam.the_value;
		String sNazwaPromocji = (String) promotionParam.the_value;

		// Credentials come from the engine properties with every double quote stripped, so a
		// stored "admin" becomes admin.
		String username = Shark.getInstance().getProperties()
				.getProperty("SchedulerToolAgent.sharkUsername")
				.replaceAll("[\"]", "");
		String password = Shark.getInstance().getProperties()
				.getProperty("SchedulerToolAgent.sharkPassword")
				.replaceAll("[\"]", "");

		ExecutionAdministration ea = null;
		try {
			ea = Shark.getInstance().getAdminInterface()
					.getExecutionAdministration();
			ea.connect(username, password, "KlientTestowy", null);

			WfProcess wfProcess = ea.getProcess(t, processId);
			String sProcName = wfProcess.manager().name();

			String sProcessDefId = Shark.getInstance().getAdminInterface()
					.getAdminMisc().getProcessMgrProcDefId(t, sProcName);

			SharkFunctions.getPackageManager()
					.getPackageByWfProcess(wfProcess)
					.getWorkflowProcess(sProcessDefId);

			String[][] ValName = Shark.getInstance().getAdminInterface()
					.getAdminMisc().getActivitiesExtendedAttributeNameValuePairs(t, processId, activityId);
			
			// the XLS file path is read from the activity's APPLICATION_DATA attribute
			for (int j = 0; j < ValName.length; j++) {
				if (ValName[j][0].compareToIgnoreCase("APPLICATION_DATA") == 0) {
					String sAppData = ValName[j][1];

					// Each line is read as a key=value pair; lines without '=' are skipped, and a
					// line with several '=' keeps only the text between the first and second, so
					// a=b=c maps a to b.
					String[] sVariables = sAppData.split("\n");

					HashMap<String, String> hmVariable = new HashMap<String, String>();
					for (int i = 0; i < sVariables.length; i++) {
						String[] sVariable = sVariables[i].split("=");

						if (sVariable.length > 1)
							hmVariable.put(sVariable[0], sVariable[1]);
					}
					sXLSFilePath = hmVariable.get("XLSFile");
				}
			}

		} catch (Exception e) {
			// This failure is only logged at debug level and the method goes on with the path
			// still empty; the finally block disconnects whenever an administration object was
			// obtained.
			log.debug("Exception:" + e.getLocalizedMessage());
		} finally {
			if (ea != null)
				ea.disconnect();
		}

		// Entries are split on ';' and only the first space-separated token of each is the account
		// number, so "123 abc;456" queries 123, then 456.
		String[] asNumeryKonta = sNazwaPromocji.split(";");

		Connection con = null;
		String sAppendix = "";

		Class.forName(DRIVER_NAME);

		String sQuery = "";

		String DATABASE_URL = "jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ="
				+ sXLSFilePath + ";DriverID=22;READONLY=false";

		HashMap hmAppendics = new HashMap();

		try {

			// One connection, opened on the first pass, serves every account, while the query is
			// prepared anew for each.
			for (int k = 0; k < asNumeryKonta.length; k++) {
				String[] sNumeryKonta = asNumeryKonta[k].split(" ");
				// connect to MS Excel file
				if (con == null)
					con = DriverManager.getConnection(DATABASE_URL);

				sQuery = "select DISTINCT \"WYMAGANA DOKUMENTACJA\" from [konta$] where \"NR KONTA\" = ?";

				PreparedStatement stmt = con.prepareStatement(sQuery);
				stmt.setString(1, sNumeryKonta[0]);

				ResultSet rs = stmt.executeQuery();
				String sNazwaProm = "";
				while (rs.next()) {
					String sAppx = rs.getString("WYMAGANA DOKUMENTACJA");

					// hmAppendics spans all accounts, so a document shared by several appears
					// once: A,B then B,C gives "A, B, C".
					if (!hmAppendics.containsKey(sAppx)) {
						if (sAppendix.compareToIgnoreCase("") != 0)
							sAppendix += ", ";
						sAppendix += sAppx;
						hmAppendics.put(sAppx, "TRUE");
					}

				}
				rs.close();
				stmt.close();
			}
			// The list is assigned only after every account was queried; an SQLException leaves
			// appendixResult as it was.
			appendixResult.the_value = sAppendix;
			
		} catch (SQLException e) {
			log.error(e.getMessage(),e);
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					log.error(e.getMessage(),e);
				}
			}
		}
	}

}
