/*
 * Four shared rollout buckets as adjacent half-open ranges 0–40, 40–60, 60–80 and 80–100, so each
 * value 0 to 99 falls in exactly one; subclasses define selection.
 */
package com.peltara.zapper.rollout;

public abstract class RolloutGroup {
	
	public static RolloutGroup BASELINE = new RangeRolloutGroup("baseline", 0, 40);
	public static RolloutGroup GREEN_ICON = new RangeRolloutGroup("green_icon", 40, 60);
	public static RolloutGroup GREEN_ICON_WITH_TEXT = new RangeRolloutGroup("green_icon_with_text", 60, 80);
	public static RolloutGroup DIRECT_TO_MARKET = new RangeRolloutGroup("direct_to_market", 80, 100);
	
	protected abstract boolean isSelected();
	
	public abstract String getName();

}
