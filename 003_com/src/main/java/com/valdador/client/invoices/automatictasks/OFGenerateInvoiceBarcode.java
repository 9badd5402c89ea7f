/*
 * Produces two outputs for a workflow step: a newline-separated list of the values in the nabywca
 * column of pm_custom_nabywca, and a barcode number drawn from a separate sequence for each
 * calendar year. The list output is written before the sequence step, so it is already set if the
 * barcode part fails. Any exception is logged and rethrown to the caller.
 */
package com.valdador.client.invoices.automatictasks;

import com.valdador.pwfl.database.sequence.SequenceService;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class OFGenerateInvoiceBarcode {
	
	public static Logger log = Logger.getLogger(OFGenerateInvoiceBarcode.class);
	
	public static void execute(AppParameter o_barcoreNumber, AppParameter o_listaNabywcow) throws Exception
	{
		
		try
		{
			log.trace("OFGenerateInvoiceBarcode - Start");
			
			SQLBuilder builder = null;
			SQLFinder finder = null;
			String query = null;
			List <Map <String, Object>> data = null;
			String nabywcy = "";
			
			String nabywcaColumn = "nabywca";
			
	        try
	        {
				query = "SELECT "+nabywcaColumn+" FROM pm_custom_nabywca";
	            log.info("Find nabywca query: " + query);
	            
	            builder = new SQLBuilder();
	            finder = FinderFactory.getSQLFinder();
	            builder.setQuery(query);
	            
	            data = finder.find(builder);
	            
	            for (Map <String, Object>row : data)
	            {
	            
	            	// Each row contributes its value plus a newline. A null column value appears
	            	// as the text "null", and an empty table leaves the list as an empty string.
	            	nabywcy = nabywcy + String.valueOf(row.get(nabywcaColumn)) + "\n";
	            	
	            }
	            
	            // strip the trailing newline
	            if (!nabywcy.isEmpty())
	            {
	            	nabywcy = nabywcy.substring(0, nabywcy.length() - 1);
	            }
	            
	            o_listaNabywcow.the_value = nabywcy;
	            
	            
				
	        }
	        catch (Exception e)
	        {
	            throw e;
	        }

			
           
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            Date date = new Date();
            
            String year = sdf.format(date);
            
            

            SequenceService sequenceService = ServiceFactory.getSequenceService();

            // The year comes from the current date in the default time zone. Each year therefore
            // uses its own sequence, created on first use with arguments 1 and 1.
            String seqName = "seq_of" + year;

            if (!sequenceService.sequenceExist(seqName))
            {
                sequenceService.createSequence(seqName, 1, 1);
            }
       
            long lNr = sequenceService.getNextSequenceValue(seqName);
            
            
            // The pattern pads to five digits without cutting longer numbers, so value 7 gives
            // "FV/<year>/00007" and 123456 keeps all six digits.
            NumberFormat nf = new DecimalFormat("00000");
            
            String barcodeNumber = "FV/"+ year+ "/"+ nf.format(lNr);
            
            
            o_barcoreNumber.the_value = barcodeNumber;
            
            
			log.trace("OFGenerateInvoiceBarcode finished succesfully");
            
	            
    	}
	    catch (Exception e)
	    {
	    	log.error(e.getMessage(), e);
	    	throw e;
	    }
            
	}
	
	

}
