/*
 * Builds a comparator that orders string maps so that those holding a chosen key/value pair come
 * first. The pair is kept in two public fields. The comparator reads these fields each time it
 * compares, so the pair must be set before sorting, and a change made later affects comparators
 * that were created earlier.
 */
package com.valdador.client.invoices;

import java.util.Comparator;
import java.util.Map;

public class Tools
{
    /**
     * The key to look for, compared ignoring case. It must be non-null while the comparator runs.
     */
    public String KeyForMapComparator;
    /**
     * The value the matching key must hold, also compared ignoring case. Entries whose value is
     * null never match.
     */
    public String ValueForMapComparator;
    
    public String getKeyForMapComparator()
    {
        return KeyForMapComparator;
    }
    
    public void setKeyForMapComparator(String Value)
    {
        KeyForMapComparator = Value;
    }
    
    public String getValueForMapComparator()
    {
        return ValueForMapComparator;
    }
    
    public void setValueForMapComparator(String Value)
    {
        ValueForMapComparator = Value;
    }
    
    /**
     * The result puts matching maps before non-matching ones and treats two maps as equal when
     * both match or neither does. For example, with key "status" and value "open", a map holding
     * STATUS=Open sorts ahead of one holding status=closed. A stable sort keeps the original order
     * inside each group.
     */
    public Comparator<Map<String, String>> getComparatorForName()
    {
        Comparator cComparator = new Comparator<Map<String, String>>()
        {
            @Override
            public int compare(Map<String, String> mFirst, Map<String, String> mSecond)
            {
                boolean bFlag1 = false;
                boolean bFlag2 = false;
                
                // The loop scans every entry instead of calling get, so that key case is ignored.
                for (Map.Entry<String, String> entry : mFirst.entrySet())
                {
                    if (entry.getKey().compareToIgnoreCase(KeyForMapComparator) == 0
                            && entry.getValue() != null
                            && entry.getValue().compareToIgnoreCase(ValueForMapComparator) == 0)
                    {
                        bFlag1 = true;
                    }
                }
                
                for (Map.Entry<String, String> entry : mSecond.entrySet())
                {
                    if (entry.getKey().compareToIgnoreCase(KeyForMapComparator) == 0
                            && entry.getValue() != null
                            && entry.getValue().compareToIgnoreCase(ValueForMapComparator) == 0)
                    {
                        bFlag2 = true;
                    }
                }
                
                // A match only in the first map returns -1 and a match only in the second returns
                // 1, which moves matching maps to the front.
                if (bFlag1 == true && bFlag2 == false) return -1;
                    
                if (bFlag1 == false && bFlag2 == true) return 1;
                
                return 0;
            }
        };
        
        return cComparator;
    }
}
