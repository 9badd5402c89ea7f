/*
 * Checked exception whose message is the given text prefixed with "ReportException: ".
 */
package com.talrarex.util.reports;

public class ReportException extends Exception 
{
    public ReportException( String msg )
    {
        super( "ReportException: " + msg);
    }
}
