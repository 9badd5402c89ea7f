package com.talrarex.util.comparators;

import com.talrarex.util.AdvanceSearchResult;

import java.util.Comparator;

/**
 * Klasa porownujaca zmienne. Ustala kolejnosc wyswietlania w MPM.
 */
public class AdvanceVariableComparator implements Comparator<AdvanceSearchResult.AdvanceVariable>{

    /**
     * Holds no state, so this single shared instance can serve every sort.
     */
    public static final AdvanceVariableComparator INSTANCE = new AdvanceVariableComparator();

    @Override
    public int compare(AdvanceSearchResult.AdvanceVariable first, AdvanceSearchResult.AdvanceVariable second) {
        if(first != null && second != null) {
			// A variable named realizationPercent, in any letter case, always sorts after
			// the other one. Two such variables compare as equal.
			boolean firstRealization = first.getName().compareToIgnoreCase("realizationPercent") == 0;
			boolean secondRealization = "realizationPercent".equalsIgnoreCase(second.getName());
			if(firstRealization || secondRealization) {
				return firstRealization == secondRealization ? 0 : (firstRealization ? 1 : -1);
			}	
			if(first.getPosition() != null && second.getPosition() != null) {
				Integer iVal1 = new Integer(first.getPosition());
				Integer iVal2 = new Integer(second.getPosition());
				
				return iVal1.compareTo(iVal2);
			}
			// Variables without a position sort after those that have one. Two without a position
			// compare as equal.
			if(first.getPosition() == null && second.getPosition() == null) {
				return 0;
			}
			if(first.getPosition() == null) {
				return 1;
			}
			return -1;
		} else {
			return 0;
		}
	}
}
