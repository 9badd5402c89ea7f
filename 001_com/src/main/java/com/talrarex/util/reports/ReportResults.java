/*
 * Holds one page of report rows together with the total record count, both as passed to the
 * constructor, for callers to read back.
 */
package com.talrarex.util.reports;

import com.talrarex.util.ReportResult;

import java.util.ArrayList;

public class ReportResults 
{
    private ArrayList<ReportResult> result;
    private int records;
    
    public ReportResults( ArrayList<ReportResult> result, int records )
    {
        this.records = records;
        this.result = result;
    }
    
    public ArrayList<ReportResult> result()
    {
        return result;
    }
    
    public int records()
    {
        return records;
    }
}
