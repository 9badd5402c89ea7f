/*
 * Serves one page of rows for a data chooser grid as an Ext JS JSON store, loading them from a
 * class whose full name comes in the request. doGet gathers paging, sort, criteria, filter and
 * custom-key parameters into two maps, then calls getDataChooserResult and
 * getDataChooserResultSize on that class through PlusClassLoader. The rows are stored in
 * DataChooserCache under the chooser and activity ids and returned with metadata that declares
 * every chooser element as a string field. Any failure is logged and becomes a 500 if nothing was
 * sent yet.
 */
package com.talrarex.servlet;

import com.google.common.collect.Maps;
import com.talrarex.util.classLoader.PlusClassLoader;
import com.talrarex.util.dcValidator.CacheValidator.DataChooserCache;
import com.talrarex.util.json.extjs.gson.GsonCustomUtils;
import com.talrarex.util.json.extjs.objects.Field;
import com.talrarex.util.json.extjs.objects.JsonStore;
import com.talrarex.util.json.extjs.objects.MetaData;
import com.talrarex.util.json.extjs.objects.SortInfo;
import com.talrarex.util.json.extjs.types.FieldType;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetDataChooserContentServlet extends HttpServlet
{
	public static Logger log = Logger.getLogger(GetDataChooserContentServlet.class);
	private static final long serialVersionUID = 7888655918110954625L;
	/**
	 * Criteria key under which the free-text "query" parameter reaches the loaded class.
	 */
	public static final String S_QUERY_CRITERIA_KEY = "GetDataChooserContentServlet_parameter_query";
	/**
	 * Request parameter and criteria key for the grid row index; it is always put into the
	 * criteria, as an empty string when absent.
	 */
	public static final String ROW_INDEX_IN_TABLE = "rowIndexInTable";
	
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		log.debug("****************************** GetDataChooserContentServlet.doGet ********************");
		
		PrintWriter printWriter = null;
		
		try
		{
			// Pobranie parametrow zapytania
			Map<String, String[]> mParameters = request.getParameterMap();
			
			Map<String, String> mCriteria = new HashMap<String, String>();
			Map<String, String> mCustomKeys = new HashMap<String, String>();
			
			String[] sChooserElementIds = mParameters.get("sChooserElementIds");
			
			//podzielone kryteria
			String[] sCriteriaReal_Ids = mParameters.get("sCriteriaReal_Ids");
			String[] sCriteriaReal_Values = mParameters.get("sCriteriaReal_Values");
			
			String[] sCustomKeys_Keys = mParameters.get("sCustomKeys_Keys");
			String[] sCustomKeys_Values = mParameters.get("sCustomKeys_Values");
			
			// These five parameters are read without a null check, so a request missing any of
			// them ends in the catch block with a 500.
			String sClassFullName = mParameters.get("sClassFullName")[0];
			String sStart = mParameters.get("start")[0];
			String sLimit = mParameters.get("limit")[0];
			String sActivityId = mParameters.get("sActivityId")[0];
			String sDataChooserId = mParameters.get("sDataChooserId")[0];
			
			String[] sQueryTab = mParameters.get("query");
			String[] sOrderPropertyTab = mParameters.get("sort");
			String sOrderProperty = null;
			String[] sOrderTab = mParameters.get("dir");
			String sOrder = null;
			
			String rowIndex = request.getParameter(ROW_INDEX_IN_TABLE);
			mCriteria.put(ROW_INDEX_IN_TABLE, ((rowIndex != null) ? rowIndex : ""));
			
			if( sQueryTab != null && sQueryTab.length > 0 )
				mCriteria.put(S_QUERY_CRITERIA_KEY, sQueryTab[0]);
			
			// Without a "sort" parameter the first chooser element id becomes the sort property.
			if( sOrderPropertyTab != null && sOrderPropertyTab.length > 0 )
				sOrderProperty = sOrderPropertyTab[0];
			else
				sOrderProperty = sChooserElementIds[0];
			
			if( sOrderTab != null && sOrderTab.length > 0 )
				sOrder = sOrderTab[0];
			else
				sOrder = "ASC";
			
			//Mapa kryteriow do przekazania do metody pobierajacej zawartosc
			if( sCriteriaReal_Ids != null && sCriteriaReal_Values != null && sCriteriaReal_Ids.length == sCriteriaReal_Values.length )
			{
				for( int i = 0; i < sCriteriaReal_Ids.length; i++ )
				{
					String sId = sCriteriaReal_Ids[i];
					String sValue = sCriteriaReal_Values[i];
					
					mCriteria.put(sId, sValue);
				}
				
			}
			
			//dodatkowe filtrowanie
			final Set<String> keySet = mParameters.keySet();
			// Each key such as "filter[0][field]" is cut to its prefix "filter[0]", which then
			// looks up "filter[0][field]" and "filter[0][data][value]"; several keys share a
			// prefix, so the same entry is put more than once with the same result. Filters run
			// after the real criteria and override them on equal names.
			for (String sKey : keySet) {
				if(sKey.startsWith("filter[")) {
					String sFilter = sKey.substring(0, sKey.indexOf("]")+1);
					String[] sFilterField = mParameters.get(sFilter.concat("[field]"));
					String[] sFilterDataValue = mParameters.get(sFilter.concat("[data][value]"));
					mCriteria.put(sFilterField[0], sFilterDataValue[0]);
				}
			}
			
			//Custom keys
			if( sCustomKeys_Keys != null && sCustomKeys_Values != null && sCustomKeys_Keys.length == sCustomKeys_Values.length )
			{
				for( int i = 0; i < sCustomKeys_Keys.length; i++ )
				{
					String sKey = sCustomKeys_Keys[i];
					String sValue = sCustomKeys_Values[i];
					
					// Only custom-key values are URL-decoded; criteria values are used as
					// received.
					mCustomKeys.put( sKey, URLDecoder.decode( sValue, "UTF8" ) );
				}
				
			}
			
			// Argument values and types must match the six-parameter signature of
			// getDataChooserResult position by position.
			Object[] oMethodArgs = new Object[6];
			oMethodArgs[0] = Integer.parseInt(sStart); 
			oMethodArgs[1] = Integer.parseInt(sLimit); 
			oMethodArgs[2] = sOrderProperty; 
			oMethodArgs[3] = sOrder; 
			// Both maps are passed as Guava copies, so changes the loaded method makes to its
			// arguments do not reach mCriteria or mCustomKeys, which are cached and reused below.
			oMethodArgs[4] = Maps.newHashMap( mCriteria );
			oMethodArgs[5] = Maps.newHashMap( mCustomKeys );
			
			Class<?>[] cMethodArgs = new Class[6];
			cMethodArgs[0] = int.class;
			cMethodArgs[1] = int.class;
			cMethodArgs[2] = String.class;
			cMethodArgs[3] = String.class;
			cMethodArgs[4] = java.util.Map.class;
			cMethodArgs[5] = java.util.Map.class;
			
			PlusClassLoader plusClassLoader = new PlusClassLoader();
			//Wywolanie metody zwracajacej liste slownikow (jeden slownik = jeden rekord)
			List<Map<String,String>> records = (List<Map<String,String>>) plusClassLoader.executeClassMethod(sClassFullName, "getDataChooserResult", oMethodArgs, cMethodArgs);
			// The cache gets the criteria and custom keys as parsed, not the copies handed to the
			// loader.
			DataChooserCache.get().put( sDataChooserId, sActivityId, mCriteria, mCustomKeys, records );
			
			// The size call passes the original maps, not copies, and has no paging or sort
			// arguments, so it should count all matching rows.
			oMethodArgs = new Object[2];
			oMethodArgs[0] = mCriteria; 
			oMethodArgs[1] = mCustomKeys; 
			
			cMethodArgs = new Class[2];
			cMethodArgs[0] = java.util.Map.class;
			cMethodArgs[1] = java.util.Map.class;
			
			int nTotal = (Integer) plusClassLoader.executeClassMethod(
					sClassFullName, "getDataChooserResultSize", oMethodArgs, cMethodArgs);
			
			// One string field per chooser element id, in request order.
			Field[] fields = new Field[sChooserElementIds.length];
			for( int j = 0; j < sChooserElementIds.length; j++ ) 
			{
				fields[j] = new Field( sChooserElementIds[j], FieldType.STRING, null, null, null, null);
			}
	        
	        SortInfo sortInfo = new SortInfo(sOrderProperty, sOrder);
			
	        // Rows are identified by the "__internal_id" property, which the loaded class's rows
	        // are expected to carry.
	        MetaData metaData = new MetaData(sortInfo, fields , "__internal_id");
			
			JsonStore jsonStore = new JsonStore();
			jsonStore.setTotal( nTotal );
			jsonStore.setMetaData( metaData );
			jsonStore.setRecords( records );
			
			GsonCustomUtils gsonCustomUtils = new GsonCustomUtils();
			String sJsonData = gsonCustomUtils.getJsonForExtJsonStore( jsonStore );
			
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			
			printWriter = response.getWriter();
			printWriter.print( sJsonData );
			
		}
		catch(Exception e)
		{
			log.error( e.getMessage(), e );
			// Once output has been committed, sendError is no longer possible, so the error is
			// only logged.
			if( !response.isCommitted() )
				response.sendError( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );
		}
		finally
		{
			if( printWriter != null )
				printWriter.close();
		}
	}
	
	/**
	 * POST is handled exactly like GET.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		log.debug("****************************** GetDataChooserContentServlet.doPost ********************");
		doGet(request, response);
	}
	
}
