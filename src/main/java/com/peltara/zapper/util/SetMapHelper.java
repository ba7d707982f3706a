package com.peltara.zapper.util;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SetMapHelper {

	/**
	 * Adds the value to the set kept under the key, making that set on first use.
	 */
	public void addToSet(Map map, Object key, Object value) {
		Set set = (Set) map.get(key);
		if (set == null) {
			set = new HashSet();
			map.put(key, set);
		}
		set.add(value);
	}
}
