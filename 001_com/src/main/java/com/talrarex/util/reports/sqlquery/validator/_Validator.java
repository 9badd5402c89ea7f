package com.talrarex.util.reports.sqlquery.validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public abstract class _Validator implements Validator{
	protected HashMap<String, String> types;
	private static Logger log = Logger.getLogger(_Validator.class);
	protected ArrayList<String> banned;	
	private static Comparator<String> cmp = new Comparator<String>(){
		@Override
		public int compare(String o1, String o2) {
			return o1.compareToIgnoreCase(o2);
		}		
	};

	@Override
	public String optimize(String quer) {
		quer = quer.trim();
		return quer;
	}
	@Override
	public String validate(String quer) throws Exception {
		quer = optimize(quer);
		StringTokenizer st = new StringTokenizer(quer, " \t\n\r\f\u000B", false);
		while(st.hasMoreElements()){
			String expr = (String)st.nextElement();
			checkBanned(expr, quer);
			for(String part : expr.split("\\W+")){
				if(part.length() > 0 && !part.equals(expr)){
					checkBanned(part, quer);
				}
			}
			
		}		
		return quer;
	}
	
	private void checkBanned(String expr, String quer) throws Exception {
		int pos = Collections.binarySearch(this.banned, expr, cmp);
		if(pos >= 0){
			log.error("Query cannot be executed. Found banned word: "+ expr+ " on "+quer);
			throw new Exception("Found banned word: " + expr +". Query cannot be executed");
		}
	}
	@Override
	public String getType(String dbtype) {
		String type = this.types.get(dbtype.toLowerCase());
		type = type == null?"STRING":type;
		return type;
	}

}
