/*
 * Looks up a customer by tax number in an Excel sheet and writes its name, a formatted address and
 * the sheet's NIP into workflow parameters, then sums a semicolon-separated list of amounts. First
 * it connects to Shark execution administration with credentials from Shark properties. It reads
 * the extended attributes of the given process and activity, and takes XLSFile from
 * APPLICATION_DATA as the spreadsheet path. It then queries sheet Adresy through the JDBC-ODBC
 * Excel driver. A failed attribute read only logs and keeps the path chosen so far. A failed
 * lookup returns before the sum is computed.
 */
package com.talrarex.util.extension;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfservice.ExecutionAdministration;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class PodravkaPH_ASM {
	public static Logger log = Logger.getLogger( PodravkaPH_ASM.class );
	private static final String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
	public PodravkaPH_ASM(){}

	/**
	 * param1 and param2 are process and activity ids, and param3 is the NIP in and out. param4
	 * holds the amounts. result1 gets the name, result2 the address and result3 the sum.
	 */
	public static void execute(AppParameter trans, AppParameter param1, AppParameter param2, AppParameter param3, AppParameter result1, AppParameter result2, AppParameter param4, AppParameter result3)
	{
		log.debug("Invoke PodravkaPH_ASM.execute( )");

		String sXLSFilePath = "c:\\PlusWorkflow\\conf\\Dane\\Dane.xls";

		String processId = (String)param1.the_value;
		String activityId = (String)param2.the_value;
		String sNip = (String)param3.the_value;
		// A missing property makes replaceAll throw before any try block, so the exception leaves
		// execute.
		String username = Shark.getInstance().getProperties().getProperty("SchedulerToolAgent.sharkUsername").replaceAll("[\"]", "");
 		log.debug("Username: " + username);
		String password = Shark.getInstance().getProperties().getProperty("SchedulerToolAgent.sharkPassword").replaceAll("[\"]", "");
		ExecutionAdministration ea  = null;
		try
		{
			Shark.getInstance().getAdminInterface().getCacheAdministration().clearResourceCache();
			Shark.getInstance().getAdminInterface().getCacheAdministration().clearProcessCache();

			ea = Shark.getInstance().getAdminInterface().getExecutionAdministration();
			ea.connect(username, password, "KlientTestowy", null );
			log.debug("Connected");

			String[][] ValName = Shark.getInstance().getAdminInterface().getAdminMisc().getActivitiesExtendedAttributeNameValuePairs(processId, activityId);


			for(int j=0; j<ValName.length; j++)
			{
				if(ValName[j][0].compareToIgnoreCase("APPLICATION_DATA") == 0)
				{
					String sAppData = ValName[j][1];
					// APPLICATION_DATA holds name=value lines, and lines without "=" are skipped.
					// Only the text between the first and second "=" is kept, so "XLSFile=a=b"
					// yields "a". A trailing "\r" from CRLF lines stays in the value.
					String[] sVariables = sAppData.split("\n");
					HashMap<String, String> hmVariable = new HashMap<String, String>();
					for(int i=0; i<sVariables.length; i++)
					{
						String[] sVariable = sVariables[i].split("=");
						if(sVariable.length > 1)
							hmVariable.put(sVariable[0], sVariable[1]);
					}

					// Without an XLSFile entry the path becomes null and the URL contains "null".
					// If several APPLICATION_DATA attributes exist, the last one sets the path.
					sXLSFilePath = hmVariable.get("XLSFile");
					log.debug("sXLSFilePath: " + sXLSFilePath);
				}
			}

		}
		catch(Exception e)
		{
			log.error(e.getMessage());
		}
		finally
		{
			if(ea != null)
				ea.disconnect();
		}

		try
		{
			// A load failure is only logged, so getConnection then fails and the method returns
			// without the sum.
			Class.forName( DRIVER_NAME );
		}
		catch( ClassNotFoundException e1 )
		{
			log.error(e1.getMessage(), e1);
		}


		Connection con = null;
		String sNazwa = "";
		String sKod = "";
		String sMiasto = "";
		String sUlica = "";
		String sOrgNip = "";

		String sQuery = "";


		String DATABASE_URL="jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath +";DriverID=22;READONLY=false";
		try{

			con = DriverManager.getConnection( DATABASE_URL );


			// Dashes are removed before comparing with NUM_NIP, so "123-456-78-90" is sent as
			// "1234567890". A null param3 throws here, and that is caught below.
			sNip = sNip.replace("-","");
			sQuery = "select \"NAZWA KLIENTA\", \"KOD POCZT\", MIASTO, ULICA, NIP from [Adresy$] where NUM_NIP = ?";
			log.debug("sQuery: " + sQuery);



			PreparedStatement stmt = con.prepareStatement(sQuery);
			stmt.setString(1, sNip);
			ResultSet rs = stmt.executeQuery();
			log.debug("Query ok.");

			// The last matching row wins. With no match, every field stays "", so param3 and
			// result1 are set to "".
			while (rs.next()) {

				sNazwa = rs.getString("NAZWA KLIENTA");
				sKod =rs.getString("KOD POCZT");
				sMiasto = rs.getString("MIASTO");
				sUlica = rs.getString("ULICA");
				sOrgNip =rs.getString("NIP");


				log.debug("Nazwa: " + sNazwa + " Kod: " + sKod + " Miasto: " + sMiasto + " Ulica: " + sUlica + " Nip: " + sOrgNip);

			}

			rs.close();
			stmt.close();

			// param3 is replaced with the NIP as stored in the sheet, not the dash-stripped input.
			param3.the_value = sOrgNip;


			/* Wpisywanie nazwy  */
			result1.the_value = sNazwa;

			/* Wpisywanie adresu */
			String sAdres = "";
			// Builds "street\npostcode city" and drops separators for missing parts. For example,
			// " Polna 1 ", "00-001" and "Warszawa" give "Polna 1\n00-001 Warszawa". The separator
			// checks use the untrimmed lengths.
			if(sUlica != null) sAdres = sUlica.trim();
			if(sAdres.length() > 0 && sKod != null && sKod.length() > 0)
				sAdres += "\n";
			if(sKod != null)sAdres += sKod.trim();
			if(sAdres.length() > 0 && sMiasto != null && sMiasto.length() > 0)
				sAdres += " ";
			if(sMiasto != null)sAdres += sMiasto.trim();

			result2.the_value = sAdres;
			log.debug("Adres: " + sAdres);


		}
		catch( Exception e )
		{
			log.error(e.getMessage(), e);
			// Returning here skips the sum, so result3 keeps its earlier value when the lookup
			// fails.
			return;
		}finally{
			if(con != null) try{
				con.close();
			}
			catch( SQLException e )
			{
				log.error(e.getMessage(), e);
			}
		}

		//-----Wyliczanie sumy---------

		String sSuma = (String)param4.the_value;
		// Decimal commas become dots so each part parses. For example, "10,50;2,25" becomes 10.5 +
		// 2.25 = 12.75. A null param4, or an empty or non-numeric part, throws an exception that
		// nothing in this method catches.
		sSuma = sSuma.replace(",", ".");
		log.debug("Suma: " + sSuma);

		String[] asSuma = sSuma.split(";");

		Double fSuma = 0d;

		for(int i=0; i<asSuma.length; i++)
		{
			fSuma += new Double(asSuma[i]);
		}

		// result3 receives a Double object, not a String.
		result3.the_value = fSuma;
		log.debug("Suma: " + fSuma);

	}

}
