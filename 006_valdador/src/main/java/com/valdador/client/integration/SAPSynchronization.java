/*
 * Calls BAPI_COSTCENTER_GETLIST1 for one fixed company code and controlling area and logs each
 * returned cost center. Nothing is written back anywhere. TestCostCenters reads the connection
 * settings from the Shark properties and passes them to SynchronizeCostCenters. That method asks
 * RfcBapiManager for the COSTCENTERLIST rows with three columns. Errors are logged rather than
 * rethrown.
 */
package com.valdador.client.integration;

import com.sap.conn.jco.JCoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;

public class SAPSynchronization 
{
	public static Logger log = Logger.getLogger(SAPSynchronization.class);
	
	/**
	 * User and password are read before the try block, so a failure there is not caught by its
	 * handler; the other settings are read inside it and any error is only logged.
	 */
	public static void TestCostCenters()
	{
		log.info("************ Test - BAPI_COSTCENTER_GETLIST1() ************");

		String destName = "";
		String funcName = "";
		String tableName = "";

		String hostName = "";
		String sysNr = "";
		String client = "";
		String user = Shark.getInstance().getProperties().getProperty("SAP_USER");
		String password = Shark.getInstance().getProperties().getProperty("SAP_PASSWORD");
		String language = "";
		
		try 
		{
			// Nazwa definicji połączenia
			destName =  Shark.getInstance().getProperties().getProperty("SAP_DESTINATION_NAME");
			// Parametr JCO_ASHOST definiujący adres serwera SAP			
			hostName =  Shark.getInstance().getProperties().getProperty("SAP_HOST_NAME");
			// Parametr JCO_SYSNR definiujący ID systemu SAP na serwerze
			sysNr =  Shark.getInstance().getProperties().getProperty("SAP_SYSTEM_NO");
			// Parametr JCO_CLIENT definiujący id klienta
			client =  Shark.getInstance().getProperties().getProperty("SAP_CLIENT");
			// Parametr JCO_LANG definiujący język w jakim ma pojawić się błąd (translacja na SAPie)
			language = Shark.getInstance().getProperties().getProperty("SAP_LANGUAGE");
			
			funcName = "BAPI_COSTCENTER_GETLIST1";
			tableName = "COSTCENTERLIST";
	
			SynchronizeCostCenters(destName,
								   funcName,
								   tableName,
								   hostName,
								   sysNr,
								   client,
								   user,
								   password,
								   language);
		}
		catch (Exception e) 
		{
			log.error(e.getMessage(), e);
		}
	}
	
	private static void SynchronizeCostCenters(String destName, String funcName, String tableName,
						   					   String hostName, String sysNr,
						   					   String client, String user, String password,
						   					   String language) 
	{
		// Only the names of user and password appear in this log line, not their values.
		log.info("************ SynchronizeCostCenters(" + 
				 "destName="+ destName+ 
				 ", funcName=" + funcName+
				 ", tableName=" + tableName + 
				 ", hostName=" + hostName + 
				 ", sysNr=" + sysNr + 
				 ", client=" + client + 
				 ", user, password, language="+language+")" + " ************");
		Properties connectProperties = null;
		HashMap<String, Object> importParameters = new HashMap<String, Object>();
		List<HashMap<String, Object>> resultsPLK = null;
		
		// Nazwy kolumn wykorzystywane przez funkcje useBAPIWithDestinationDataProvider
		List<String>  whatToGet = new ArrayList<String>();
		
		// Both codes are fixed here. Since COMPANYCODE_FROM and COMPANYCODE_TO are given the same
		// value, the list covers a single company code.
		String sControllingArea = "RIE1";
		String sCompanyCode = "PLA";
		try 
		{
			// Pobranie centrow kosztowych dla COMPANYCODE
			log.info("Pobieranie centrow kosztowych dla COMPANYCODE=" + sCompanyCode);
			// Uzyskanie propertiesów, które sa używane przy kazdej transakcji
			connectProperties = RfcBapiManager.getDestinationPropertiesFromUI(hostName, 
																			  sysNr,
																			  client,
																			  user, 
																			  password,
																			  language);
			
			
			importParameters.put("COMPANYCODE_FROM", sCompanyCode);		
			importParameters.put("COMPANYCODE_TO",   sCompanyCode);		// jest taki sam bo szukamy wynikow tylko dla  jednej firmy
			importParameters.put("CONTROLLINGAREA",  sControllingArea);	// Grupa rachunkowosci controllingowej
			
			whatToGet.add("COSTCENTER");
			whatToGet.add("NAME");
			whatToGet.add("DESCRIPT");

			
			resultsPLK = RfcBapiManager.useBAPIWithDestinationDataProvider(connectProperties, 
																			destName, 
																			funcName, 
																			"TABLE",
																			tableName, 
																			importParameters,
																			null,
																			whatToGet);
			// Counts only the rows that were logged without error; a row missing one of the three
			// columns throws on toString, is logged, and is skipped.
			int counter = 0;
			if(resultsPLK != null && resultsPLK.size() != 0) 
			{ 
				log.info("Ilosc rezultatow dla COMPANYCODE="+sCompanyCode+": " +resultsPLK.size());
				
				// Przegladanie wynikow
				for(HashMap<String, Object> oneResult : resultsPLK)
				{
					// The per-row try lets one bad row be skipped while the remaining rows are
					// still processed.
					try{ 
						
						String COSTCENTER = oneResult.get("COSTCENTER").toString();
						String NAME = oneResult.get("NAME").toString();
						String DESCRIPT = oneResult.get("DESCRIPT").toString();
						
						log.info("COSTCENTER:"+COSTCENTER+",NAME:"+NAME+",DESCRIPT:"+DESCRIPT);
						counter ++;
					} 
					catch(Exception e){
						log.error(e.getMessage(), e);
					}
				}
			}
			else
			{
				log.warn("Brak wynikow wykonania funkcji "+funcName+" dla COMPANYCODE="+sCompanyCode);	
			}
			log.info("Ilosc dodanych wynikow: " + counter);
			

		}
		catch (JCoException e) 
		{
			log.error(e.getMessage(), e);
		}
		catch (IllegalStateException providerAlreadyRegisteredException)
		{
			// Handled the same way as the other exceptions: logged with its stack trace, and the
			// method returns normally.
			log.error(providerAlreadyRegisteredException.getMessage(), providerAlreadyRegisteredException);
		}
		catch (Exception e) 
		{
			log.error(e.getMessage(), e);
		}
	}
}
