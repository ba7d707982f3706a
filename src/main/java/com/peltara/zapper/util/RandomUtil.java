package com.peltara.zapper.util;

import java.util.Random;

/**
 * Utility class for creating random integer between an upper and lower bound 
 *
 */

public class RandomUtil {
	
	
	/**
	 * Both bounds are inclusive. For example, randomInt(1, 100) calls nextInt(100), which gives
	 * 0..99, then adds 1 to give 1..100.
	 */
	public static int randomInt(int low, int high) {
		int value  = new Random()
    	.nextInt(high - low + 1);
		
		value += low;
		return value;
	}
	
	
}
