/*
 * Assigns one rollout group per RolloutType: the static block registers the candidate groups for
 * each type, selectGroup picks one of them, and getActiveGroup returns it. selectGroup must run
 * before getActiveGroup, which otherwise returns null for that type.
 */
package com.peltara.zapper.rollout;

import com.peltara.zapper.util.SetMapHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RolloutManager {

	private static Map groups = new HashMap();

	private static SetMapHelper helper = new SetMapHelper();

	private static Map activeGroups;

	public static RolloutGroup getActiveGroup(RolloutType rolloutType)  {
		return (RolloutGroup)activeGroups.get(rolloutType);
	}

	static {
		helper.addToSet(groups,RolloutType.PERSISTENT_ICON, RolloutGroup.BASELINE);
		helper.addToSet(groups,RolloutType.PERSISTENT_ICON, RolloutGroup.GREEN_ICON);
		helper.addToSet(groups,RolloutType.PERSISTENT_ICON, RolloutGroup.GREEN_ICON_WITH_TEXT);
		helper.addToSet(groups,RolloutType.PERSISTENT_ICON, RolloutGroup.DIRECT_TO_MARKET);

		activeGroups = new HashMap();
	}

	private static boolean isSelected(RolloutGroup rolloutGroup) {
		return rolloutGroup.isSelected();
	}

	/**
	 * Asks each candidate in the set's iteration order and stores the first whose isSelected is
	 * true; a type with no candidates or no match leaves no entry.
	 */
	public static void selectGroup(RolloutType rolloutType) {		
		if(groups != null) {
			Set groupsForType =(Set) groups.get(rolloutType);

			if(groupsForType == null) {
				return;
			}

			Iterator iter = groupsForType.iterator();

			RolloutGroup rolloutGroup;
			while(iter.hasNext()) {
				rolloutGroup = (RolloutGroup)iter.next();
				if(RolloutManager.isSelected(rolloutGroup)) {
					//store a key value pair indicating selected rollout group
					RolloutManager.activeGroups.put(rolloutType,rolloutGroup);
					return;
				}
			}
		}
	}

}
