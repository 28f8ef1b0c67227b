package com.belteza.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StringIdGenerator {
	
	private static int counter;
	private static Map<String, Integer> idMap = new ConcurrentHashMap<>();
	
	/**
	 * The first string gets id 1, and repeated strings return their first id.
	 */
	public static synchronized int getOrAssignId(String s) {
		   if(idMap.containsKey(s)) {
		      return idMap.get(s);
		   }
		   else {
			   
		     idMap.put(s, (counter = counter + 1)); 
		     return counter;
		   }
	}

}
