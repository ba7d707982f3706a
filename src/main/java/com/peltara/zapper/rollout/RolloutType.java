package com.peltara.zapper.rollout;

/**
 * Each constant keys a set of groups in RolloutManager; a type with no groups selects nothing.
 */
public enum RolloutType {
	/* use this enum to add new permutations of rollout buckets  */ 
	PERSISTENT_ICON;
}
