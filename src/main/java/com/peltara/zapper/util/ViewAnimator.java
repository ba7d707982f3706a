package com.peltara.zapper.util;

import android.content.Context;
import android.view.View;

public class ViewAnimator {

	private Context context;

	public ViewAnimator(Context context) {
		this.context = context;
	}

	/**
	 * Only the end coordinate on the chosen axis is used. The start values and the other axis are
	 * ignored.
	 */
	public void animate(View view, int xStart, int yStart, int xEnd, int yEnd, Axis axis, int duration) {

		if(axis.equals(Axis.X)) animate(view, xEnd, axis, duration);

		else if(axis.equals(Axis.Y)) animate(view, yEnd, axis, duration);
	}

	/**
	 * Moves the view to finalPos along one axis over the given duration.
	 */
	public void animate(View view, int finalPos,  Axis axis, int duration) {

		com.b.a.j anim = null;

		if(axis.equals(Axis.X)) anim = com.b.a.j.a(view, "x", new float[]{finalPos});

		else if(axis.equals(Axis.Y)) anim = com.b.a.j.a(view, "y", new float[]{finalPos});

		anim.a(duration);

		anim.a();
	}
}
