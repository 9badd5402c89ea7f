/*
 * Prints the value of request parameter "param" as a barcode label, but only for a session that
 * holds a "username". It picks a printer-name fragment from that username, scans the installed
 * print services for the first whose name contains that fragment, and sends a fixed-form command
 * string to it as raw bytes. Every path returns null, so no forward happens and nothing is written
 * to the response.
 */
package com.talrarex.struts.action.extensions;

import java.awt.print.PrinterJob;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.standard.PrinterName;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PrintBarcodeAction extends Action  {
	public static Logger log = Logger.getLogger(PrintBarcodeAction.class);
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			   HttpServletResponse response){
		log.debug("**********PrintBarcodeAction*****************");
		HttpSession session = request.getSession(false);
		if(session != null && session.getAttribute("username") != null){
			try{  
				String sUserName = (String) session.getAttribute("username");
				String sParam = request.getParameter("param");
				String sParam1 = request.getParameter("param1");

				String sDestination = request.getParameter("dest");
				//Drukowanie etykiety	
				String sPrinterName = "";		
				// This is the default fragment; three specific usernames override it, compared
				// ignoring case, and two of them map to the same printer.
				String sPropPrinterName = "Zebra  TLP2844";
				if(sUserName.compareToIgnoreCase("j.nowak") == 0){
					sPropPrinterName = "ZebraTLP_JNowak";
				}
				if(sUserName.compareToIgnoreCase("k.lis") == 0){
					sPropPrinterName = "ZebraTLP_JNowak";
				}
				if(sUserName.compareToIgnoreCase("t.wrona") == 0){
					sPropPrinterName = "Zebra_TWrona";
				}
				//proba wydruku
		        //Locate the desired printer
		        try
		        {
		            PrintService psZebra = null;

		            // Passing null flavor and null attributes lists every print service. services2
		            // is only used for logging.
		            PrintService printService[] = PrintServiceLookup.lookupPrintServices(null, null);

		            PrintService[] services2 = PrinterJob.lookupPrintServices();

		            log.debug("services2.length:"+services2.length);
		            log.debug("services.length:"+printService.length);
			     for (int i = 0; i < printService.length; i++)
			        {
			        	PrintServiceAttribute attr = printService[i].getAttribute(PrinterName.class);
                       sPrinterName = ((PrinterName)attr).getValue();
		        	   log.debug("sPrinterName:"+sPrinterName+"<->" + "sPropPrinterName:"+sPropPrinterName);
		        	   // The match is by substring, so the fragment only has to appear somewhere
		        	   // in the printer name; the first match wins.
		        	   if (sPrinterName.indexOf(sPropPrinterName) >= 0)
		        	   {
		        		  psZebra = printService[i];
		        	      break;
		        	   }
		        	}	 

		              // If no printer matches, nothing is printed and the method returns without
		              // any error.
		              if (psZebra == null)
		               {
		                   log.debug("Zebra printer is not found.");
		                   return(null);
		               }
		               log.debug("Zebra printer is found.: "+sPrinterName);

		               DocPrintJob job = psZebra.createPrintJob();

		               String sAdditionalInfo = "53";
		               String sSeq = "111";
		               String sDate = "2008-02-03";

		               // The request value is placed between the double quotes of the barcode
		               // line; the rest of the command is fixed text.
		               String s = "\nN\nQ350,40\nB100,50,0,1A,3,7,100,B,\""+sParam+"\"\n" + "P1\n";

		               // getBytes() encodes with the platform default charset.
		               byte by[] = s.getBytes();
		               log.debug("WYDRYK:"+s);

		            // AUTOSENSE lets the print service detect the data format from the bytes.
		            DocFlavor df = DocFlavor.BYTE_ARRAY.AUTOSENSE;
		            Doc doc = new SimpleDoc(by, df, null);
		            //Finally, send the byte array to the printer
		            job.print(doc, null);

				s = "12";
				return(null);
		        }
               catch (Exception e){
		        	   // Print failures are logged, and control falls through to return null.
		        	   log.error(e.getMessage(),e);
		         }
			}
			catch(Exception e){
				log.error(e.getMessage(),e);
			}
			return(null);
		}
		return(null);
	}
}
