/*
 * Sends every entry of the request's language bundle as JSON of the form {success, translation}.
 * The bundle comes from I18NCustom built on the request; the answer is written in the finally
 * block, so a reply goes out even when loading the bundle fails, with success false.
 */
package com.talrarex.servlet;

import com.talrarex.i18n.I18NCustom;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Serwlet zwraca komunikaty z pliku jezykowego w formacie json
 *
 */
public class GetMessagesTranslation extends HttpServlet {
	private static final long serialVersionUID = -8199364500994102894L;
	public static Logger log = Logger.getLogger(GetMessagesTranslation.class);
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		log.trace("****************************** GetMessagesTranslation.doGet ********************");
		PrintWriter printWriter = null;
		JSONObject answer = null;
		JSONObject jsonTranslation = null;
		boolean success = false;
	
		try{
			I18NCustom i18NCustom = new I18NCustom(request);
			ResourceBundle bundle = i18NCustom.getBundle();
			jsonTranslation = new JSONObject();
			
			Set<String> keys = bundle.keySet();
			for (String key : keys)
			{
				// A key whose value cannot be read or stored is skipped alone instead of failing
				// the whole answer.
				try{
					jsonTranslation.put(key, bundle.getString(key)); 
				}catch(Exception e){
					// klucze bez poprawnej wartosci sa pomijane
				}
			}
			success = true;
		}
		catch(Exception e)
		{
			log.error( e.getMessage(), e );
		}
		finally
		{
			// Runs on both success and failure: after an early exception jsonTranslation is still
			// null and success stays false.
			try
			{
				answer = new JSONObject();
				answer.put("success", success);
				answer.put("translation", jsonTranslation);

				// The charset is set inside the content type rather than through
				// setCharacterEncoding.
				response.setContentType("application/json; charset=UTF-8");
					
				printWriter = response.getWriter();
				printWriter.print(answer);
			}
			catch(Exception e)
			{
				log.error( e.getMessage(), e );
			}
			
			if( printWriter != null )
				printWriter.close();
		}
	}
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		log.trace("****************************** GetMessagesTranslation.doPost ********************");
		doGet(request, response);
	}
}
