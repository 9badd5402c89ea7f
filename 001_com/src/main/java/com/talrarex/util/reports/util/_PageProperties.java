/*
 * Reads displaytag-encoded request parameters for the table "task" once, in the constructor, and
 * keeps the results as fixed fields. An export request turns off paging by setting page size, page
 * number and offset to zero. Otherwise the page size comes from the user's saved setting, and the
 * offset is derived from the page number. The extra sort type and column come from the o and s
 * parameters, and both fields are -1 when those are absent or unparsable.
 */
package com.talrarex.util.reports.util;

import com.talrarex.database.DBManagement;
import com.talrarex.util.UsersManagement;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.displaytag.util.ParamEncoder;

public class _PageProperties implements PageProperties{
	private String sourceType;
	private String exportType;
	private int offset;
	private int pageNo;
	private int pageSize;
	private int addOrderType;
	private int addOrderColNr;	
	private static int defaultPageSize = 20;
	private static DBManagement dbm = new DBManagement();
	private static Logger log = Logger.getLogger(_PageProperties.class);
	
	public _PageProperties(HttpServletRequest request, String userName){
		this.exportType = exportType(request);
		this.sourceType = request.getParameter("source");
		
		// Any non-null e parameter counts as an export, even an empty one.
		if(this.exportType != null){			
			this.pageSize = 0;
			this.pageNo = 0;
			this.offset = 0;
			log.debug("Export type: " + this.exportType);
		}else{
			this.pageSize = numberOfRecordsPerPage(userName, defaultPageSize);
			this.pageNo = pageNumber(request);
			// Example: page 3 with 20 rows per page gives offset (3-1)*20 = 40.
			this.offset = pageOffset(this.pageNo,this.pageSize);
			
			log.debug("Page size: " + Integer.toString(this.pageSize) + ", page no: " + Integer.toString(this.pageNo) + ", offset: " + Integer.toString(this.offset));
		}
		
		// Sort parameters are read whether or not the request is an export.
		int[] orderParams = additionalOrderParams(request);		
		
		if(orderParams != null){
			this.addOrderType = orderParams[0];
			this.addOrderColNr = orderParams[1];
			log.debug("Additional sort type: " + Integer.toString(this.addOrderType) + ", column name: " + this.addOrderColNr);			
		}else{
			this.addOrderType = -1;
			this.addOrderColNr=-1;
			
			
			log.debug("No additional sort defined.");
		}
	}

	@Override
	public String exportType() {		
		return this.exportType;
	}

	@Override
	public int offset() {
		return this.offset;
	}

	@Override
	public int pageNo() {
		return this.pageNo;
	}
	
	@Override
	public int pageSize(){
		return this.pageSize;
	}

	@Override
	public int addOrderType() {
		return this.addOrderType;
	}

	@Override
	public int addOrderColNr() {
		return this.addOrderColNr;
	}

	private int numberOfRecordsPerPage(String userName, int defaultPageSize){
		
		return UsersManagement.getUserDefinedPageSize(userName);
	}
	
	/**
	 * Obtains page number from request. If failed, returns 0 (zero)
	 * */
	private int pageNumber(HttpServletRequest request) {
		try{
			// ParamEncoder adds the table id to the name, so the request parameter is not
			// literally "p".
			String pageNr = new ParamEncoder("task") .encodeParameterName("p");
			String sVal = request.getParameter(pageNr);
			// A missing parameter makes parseInt throw, and negative values are thrown out too;
			// both fall back to page 0.
			int i = Integer.parseInt(sVal);
			if( i < 0 ){
				throw new Exception("Page number must have positive value.");
			}
			return i;
		}catch (Exception e){
			log.debug("Undefined page number. Automatically set to 0.");
			return 0;
		}
	}
	
	/**
	 * Counts new offset for query, based on current page no
	 * */
	private int pageOffset(int iPageNr, int iPageSize){
		// Page 0, the fallback, would give -20 with size 20, so Math.max clamps it to 0; page 1
		// also gives 0.
		return Math.max((iPageNr - 1) * iPageSize, 0);
	}
	
	
	private String exportType(HttpServletRequest request){
		try{
			String exportType = new ParamEncoder("task").encodeParameterName("e");			
			String sVal = request.getParameter(exportType);
			return sVal;
		}catch(Exception e){
			return null;
		}
	}
	
	
	
	private int[] additionalOrderParams(HttpServletRequest request){
		try{
			String sOrder = new ParamEncoder("task") .encodeParameterName("o");
			String sSortColumnNr = new ParamEncoder("task") .encodeParameterName("s");
			String sOrderVal = request.getParameter(sOrder);
			String sSortColumnNrVal = request.getParameter(sSortColumnNr);
			
			// With no o parameter, the result is null and both fields become -1.
			if(sOrderVal == null){
				return null;
			}
			
			int[] i = new int[2];
			i[0] = Integer.parseInt(sOrderVal);
			// If o is present but s is missing or not numeric, parseInt throws, the catch returns
			// null, and both fields become -1 as well.
			i[1] = Integer.parseInt(sSortColumnNrVal);			
			
			return i;
		}catch(Exception e){
			log.debug("No additional sorting has been defined.",e);
			return null;
		}
	}

	@Override
	public String sourceType() {
		return this.sourceType;
	}
	
	
	
	
}
