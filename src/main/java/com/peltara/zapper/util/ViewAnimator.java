/*
 * Animates a view's x or y property from its current value to a target over a duration in
 * milliseconds; the overload taking start and end points uses only the end coordinate for the
 * chosen axis.
 */
package com.peltara.zapper.util;

import android.content.Context;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ViewAnimator {

	private Context context;

	public ViewAnimator(Context context) {
		this.context = context;
	}

	public void animate(View view, int xStart, int yStart, int xEnd, int yEnd, Axis axis, int duration) {

		if(axis.equals(Axis.X)) animate(view, xEnd, axis, duration);

		else if(axis.equals(Axis.Y)) animate(view, yEnd, axis, duration);
	}

	public void animate(View view, int finalPos,  Axis axis, int duration) {

		ObjectAnimator anim = null;

		if(axis.equals(Axis.X)) anim = ObjectAnimator.ofFloat(view, "x", finalPos);

		else if(axis.equals(Axis.Y)) anim = ObjectAnimator.ofFloat(view, "y", finalPos);

		anim.setDuration(duration);

		anim.start();
	}
}
