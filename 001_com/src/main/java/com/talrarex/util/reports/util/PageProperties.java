/*
 * Read-only view of a report request's paging, extra sort, export and source settings.
 */
package com.talrarex.util.reports.util;

public interface PageProperties {
	public int pageSize();
	public int pageNo();	
	public int offset();
	public int addOrderType();
	public int addOrderColNr();
	public String exportType();
	public String sourceType();
}
