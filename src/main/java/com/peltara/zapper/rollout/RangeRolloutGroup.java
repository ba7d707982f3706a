package com.peltara.zapper.rollout;

import com.peltara.zapper.ZapperApplication;
import com.peltara.zapper.util.RandomUtil;

public class RangeRolloutGroup extends RolloutGroup {
	
	private int start;
	private int end;
	private String name;
	
	public RangeRolloutGroup(String name, int start, int end) {
		this.start = start;
		this.end = end;
		this.name = name;
	}

	@Override
	protected boolean isSelected() {
		// -1 means no debug override. The override is only honoured in debug builds.
		int randomValue = ZapperApplication.getPreferences().getInt("debugGroupByRandom", -1);
		if(!ZapperApplication.isDebug() || randomValue == -1) {
			//look at pref for random #
			randomValue = ZapperApplication.getPreferences().getInt("groupByRandomValue", -2);
			//if no value set, set one
			if(randomValue == -2) {
				// A draw happens only the first time. The value is written back below, so the user
				// stays in one bucket across launches.
				randomValue = RandomUtil.randomInt(0, 99);
			}
			ZapperApplication.getPreferences().edit().putInt("groupByRandomValue", randomValue).commit();
		}
		// start is inclusive and end is exclusive. For example, 40 falls in green_icon, not
		// baseline.
		//return true if it falls in the range
		return randomValue >= start && randomValue < end;
	}

	@Override
	public String getName() {
		return this.name;
	}
	
	
}
