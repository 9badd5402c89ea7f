/*
 * Holds a set of allowed string values and a polarity flag, and decides whether a given string
 * passes. With isEquals true the string must be one of the values; with false it must be none of
 * them. The field id names the record column that the caller reads the tested value from.
 */
package com.valdador.util.extension.P9001.validators;

import java.util.Arrays;

public class ClientCompareObject
{
    private String[] compareValues;
    
    private boolean isEquals;
    private String compareFieldId;
    
    public String getCompareFieldId()
    {
        return compareFieldId;
    }
    
    public ClientCompareObject(boolean isEquals, String[] compareValues, String compareFieldId)
    {
        this.isEquals = isEquals;        
        this.compareValues = compareValues;
        this.compareFieldId = compareFieldId;
    }
    
    public ClientCompareObject(boolean isEquals, String sValue, String sSeparator, String compareFieldId)
    {
        this.isEquals = isEquals;
        // String.split treats the separator as a regular expression, and the limit -1 keeps
        // trailing empty entries, so "A;;" split on ";" gives "A", "", "".
        this.compareValues = sValue.split(sSeparator, -1);
        this.compareFieldId = compareFieldId;
    }
    
    public ClientCompareObject(boolean isEquals, String sValue)
    {
        this.isEquals = isEquals;
        this.compareValues = new String[1];
        this.compareValues[0] = sValue;
    }
    
    public boolean compareWith(String sToCompare)
    {
        // The result is true exactly when compare equals isEquals; e.g. values {"A","B"} with
        // isEquals false accept "C" and reject "A".
        boolean compare = Arrays.asList(compareValues).contains(sToCompare);
        if ( isEquals && compare == true )
            return true;
        else if ( isEquals && compare == false )
            return false;
        else if ( !isEquals && compare == false )
            return true;
        else
            return false;
    }
}
