package com.peltara.zapper.widgets;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class HidePanelAnimatorListener extends AnimatorListenerAdapter {
	final KilledAppPanel panel;

	HidePanelAnimatorListener(KilledAppPanel panel) {
		this.panel = panel;
	}

	/**
	 * Does what the immediate branch of hidePanel does: hides the view and clears both
	 * stored texts.
	 */
	@Override
	public void onAnimationEnd(Animator animator) {
		this.panel.rootView.setVisibility(View.GONE);
		this.panel.killedAppText = null;
		this.panel.scanAppText = null;
	}
}
