/*
 * Data chooser that forwards each query to ExecuteQueryDataChooser and caches the total count from
 * that same search for the size method.
 */
package com.valdador.client.costdocuments.datachoosers;

import com.talrarex.CUF.util.DataChoosers.ExecuteQueryDataChooser;
import com.talrarex.util.form.datachooser.DataChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientDataChooser implements DataChooser {

    public String nameDCKEYColumnForQuery = "fullName";
    /**
     * The count from this instance's most recent search.
     */
    private int size = 0;
    
    public ClientDataChooser(String nameDCKEYColumnForQuery){
        this.nameDCKEYColumnForQuery = nameDCKEYColumnForQuery;
    }
        
    @Override
    public List<Map<String, String>> getDataChooserResult(int nStartItem,
            int nLimit, String sOrderProperty, String sOrder,
            Map<String, String> mCriteria, Map<String, String> mCustomKeys) {

        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        ExecuteQueryDataChooser qdc = new ExecuteQueryDataChooser();
        // Empty strings replace the caller's sort property and order, so sOrderProperty and sOrder
        // have no effect here.
        result = qdc.getDataChooserResult(nStartItem, nLimit, "", "", mCriteria, mCustomKeys);
        size = qdc.getDataChooserResultSize(mCriteria, mCustomKeys);

        return result;
    }

    /**
     * The arguments are ignored. The result depends on an earlier getDataChooserResult call on
     * this instance, and it is 0 before any such call.
     */
    public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
        return size;
    }
}
