/*
 * Filters, sorts and pages data chooser records in memory. A record is kept when any of the given
 * fields contains the search text, ignoring case. The kept records are ordered by one column with
 * a Polish collator and cut to the requested page. size holds the count after filtering and before
 * paging.
 */
package com.valdador.client.costdocuments.datachoosers;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class ClientDataChooserFormater {
	
	private static Logger log = Logger.getLogger(ClientDataChooserFormater.class);
	
	private String sDCKeyValueUpper;
	private List<String> fieldsFilterByFieldValue;
	private String sSortColumnName;
	private int nStartItem;
	private int nLimit;
	private int size;
	
	public ClientDataChooserFormater(String sDCKeyValue, List<String> fieldsFilterByFieldValue, String sSortColumnName, int nStartItem, int nLimit){
		// Upper-casing once here lets checkAddRecord match upper-cased record values with indexOf.
		// A null key throws at this line.
		this.sDCKeyValueUpper = sDCKeyValue.toUpperCase();
		this.fieldsFilterByFieldValue = fieldsFilterByFieldValue;
		this.sSortColumnName = sSortColumnName;
		this.nStartItem = nStartItem;
		this.nLimit = nLimit;
	}
	
	public void setDCKeyValueFromCriteria(Map<String, String> mCriteria){
		// Replaces the constructor's key, so mCriteria must contain this parameter or toUpperCase
		// throws.
		this.sDCKeyValueUpper = mCriteria.get("GetDataChooserContentServlet_parameter_query").toUpperCase();
	}
	
	public int getLastSearchSize(){
		return size;
	}
	
	public List<Map<String, String>> formatDataChooserData(List<Map<String, String>> dataToFormat){
    	try{
	    	// size first holds the input count, so after an exception it may still hold that count
	    	// rather than the filtered one.
	    	size = dataToFormat.size();
	    	List<Map<String, String>> result = new ArrayList<Map<String,String>>();
	    	result = filterByDCKeyValue(dataToFormat);
	        size = result.size();
	        result = sortMapping(result, sSortColumnName);
	        result = correctData(result, nStartItem, nLimit, size);
	        return result;
    	}catch(Exception ex){
    		log.error("Nie powiodlo sie formatowanie rekordow DC");
    		log.error(ex.getMessage(), ex);
    		// On failure the input comes back unfiltered, unsorted and unpaged.
    		return dataToFormat;	
    	}
    }
    
    private List<Map<String, String>> filterByDCKeyValue(List<Map<String, String>> recordsToFilter){
    	

    	boolean isEmptyDCKeyValue = sDCKeyValueUpper == null || sDCKeyValueUpper.isEmpty();
    	if(isEmptyDCKeyValue){
    		return recordsToFilter;
    	}
    	
        List<Map<String, String>> result = new ArrayList<Map<String,String>>();
        for(Map<String, String> record : recordsToFilter){
            boolean addRecord = checkAddRecord(record);
            if(addRecord){
            	result.add(record);
            }    
        }
        return result;
    }
    
    private boolean checkAddRecord(Map<String, String> record){
    	boolean result = false;
    	for(String filterFieldName : fieldsFilterByFieldValue){
    		// A record that lacks a filter field throws here, which sends formatDataChooserData to
    		// its catch.
    		String valueFormRecordUpper = record.get(filterFieldName).toUpperCase();
            if(valueFormRecordUpper.indexOf(sDCKeyValueUpper) > -1){
                result = true;
                break;                 
            }
    	}    	
    	return result;
    }
    
    /**
     * Sorts the column values, then takes, for each value, the first record holding it that is not
     * yet used, so records sharing a value each appear once.
     */
    private List<Map<String, String>> sortMapping(List<Map<String, String>> result, String dcKeyColumn){
    	List<String> sortValue  = new ArrayList<String>();
    	
        for(Map<String, String> map : result){
        	sortValue.add(map.get(dcKeyColumn));
        }
        
        Collections.sort(sortValue, Collator.getInstance(new Locale("pl", "PL")));
        
        List<Map<String, String>> sortResult = new ArrayList<Map<String, String>>();
        List<Map<String, String>> remaining = new ArrayList<Map<String, String>>(result);
        for(String name : sortValue){
        	for(Map<String, String> data : remaining){
            	String userNameInMap = data.get(dcKeyColumn);
            	// A record whose column is null never matches here.
            	if(userNameInMap != null && userNameInMap.equals(name)){
            		sortResult.add(data);
            		// The break right after remove ends this loop before the list is iterated
            		// again, so no ConcurrentModificationException arises.
            		remaining.remove(data);
            		break;
            	}
            }
        }
        return sortResult;
    }
    
    private List<Map<String, String>> correctData(List<Map<String, String>> result, int start, int limit, int size){        
        // For example, start 10, limit 10 and size 15 give stop 20, clamped to 15, so items 10 to
        // 14 are returned. When start is not below size, the list comes back whole.
        int stop = limit + start;
        if (result != null && start < size){
            stop = stop > size ? size : stop;
            result = result.subList(start, stop);
        }                
        return result;
    }
}
