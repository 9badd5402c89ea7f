/*
 * Validates up to eight date fields of a search form, set out as start and finish pairs, and
 * reports the first bad one by its field name. A value is accepted when it is empty, when it is a
 * placeholder such as <CURRENTDATE> followed by one or more signed offsets with a unit, or when it
 * is a literal year-month-day with an optional hour and minute. doPost collects the parameters in
 * the order of fields. verifyDateValue advances the static iCounter once per value, so when it
 * throws, iCounter is the index of the failing field and that field's name becomes the 400 body.
 * doPost is synchronized because every request shares that counter.
 */
package com.talrarex.servlet;

import com.talrarex.util.Tools;
import com.talrarex.util.json.extjs.gson.GsonFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ValidateSearchDates extends HttpServlet{

	public static Logger log = Logger.getLogger(ValidateSearchDates.class);
	private static final long serialVersionUID = -4479710920871418636L;
	private static final String[] fields = {
		"procStart_c1",
		"procFinish_c2",
		"procStart_c3",
		"procFinish_c4",
		"procStart_c5",
		"procFinish_c6",
		"procStart_c7",
		"procFinish_c8"
	};
	
	private static int iCounter;
	
	@Override
	public synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		PrintWriter printWriter = null;
		String success = "{ success: true }";
		// For example, "<CURRENTMONTH>-1m+3d" matches through chained offsets; in a literal date
		// the month runs 01 to 12, the day 01 to 31, the hour 00 to 24 and the minute 00 to 59.
		String regex = "((<CURRENTYEAR>|<CURRENTMONTH>|<CURRENTDATE>|<CURRENTDATETIME>)((\\+|-)(\\d)+(y|m|w|d|h))+)|(\\d\\d\\d\\d-(0[1-9]|1[0-2])-(0[1-9]|[1-2]\\d|3[0-1])( (0\\d|1\\d|2[0-4]):([0-5]\\d))?)$";
		Pattern pattern = null;
		List<String> values = null;
		try
		{
			// predefiniowane parametry daty
			//i data podana przez uzytkownika
			iCounter = -1;
			values = new ArrayList<String>();
			
			values.add(request.getParameter(fields[0]));
			values.add(request.getParameter(fields[1]));
			values.add(request.getParameter(fields[2]));
			values.add(request.getParameter(fields[3]));
			values.add(request.getParameter(fields[4]));
			values.add(request.getParameter(fields[5]));
			values.add(request.getParameter(fields[6]));
			values.add(request.getParameter(fields[7]));
			
			pattern = Pattern.compile( regex );
			
			for(String value:values){
				verifyDateValue(pattern,value);
			}
			
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			
			printWriter = response.getWriter();
			printWriter.print(GsonFactory.getGson().toJson(success));
			
		}
		catch (Exception e)
		{
			log.error(e.getMessage());
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			
			try
			{
				printWriter = response.getWriter();
				// iCounter still holds the index of the value that failed; for example, a failure
				// on the fourth value sends "procFinish_c4".
				printWriter.print(fields[iCounter]);
			}
			catch (IOException e1)
			{
				log.error(e.getMessage());
			}
		}
		finally
		{
			if (printWriter != null)
			{
				printWriter.close();
			}
		}
	}
	
	private void verifyDateValue(Pattern pattern,String value) throws Exception{
		
		// The counter moves before the empty check, so blank fields that are skipped still keep it
		// aligned with fields.
		iCounter++;
		Matcher matcher = null;

		if(Tools.isNullOrEmpty(value)){
			return;
		}
		
		matcher = pattern.matcher(value);
		
		// matches() requires the whole value to fit, so trailing text fails even in the first
		// alternative, which has no $ anchor.
		if(matcher.matches()){
			return;
		}
		throw new Exception("Niepoprawny format pola datowego");
		
	}
}
