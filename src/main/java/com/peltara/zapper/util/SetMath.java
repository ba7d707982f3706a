package com.peltara.zapper.util;

import java.util.Set;

public class SetMath {
	// Sums all integers in the set
	public static final int sum(Set<Integer> intSet) {
 	   int sum = 0;

 	   for(int value : intSet) {
 	       sum += value;
 	   }

 	    return sum;	
 	}


}
