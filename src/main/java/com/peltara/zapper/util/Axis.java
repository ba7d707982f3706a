package com.peltara.zapper.util;

/**
 * Enum for use in animating views, indicating position of x or y axis for either starting point 
 * 	or ending point, or a generic x or y axis
 */

public enum Axis {

	/**
	 * ViewAnimator maps X to the "x" property and Y to the "y" property.
	 */
	X, Y

}
