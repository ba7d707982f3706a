package com.peltara.zapper.widgets;

import android.view.View;

class HidePanelAnimatorListener extends com.b.a.c {
	final KilledAppPanel panel;

	HidePanelAnimatorListener(KilledAppPanel paramKilledAppPanel) {
		this.panel = paramKilledAppPanel;
	}

	/**
	 * Does what the immediate-hide branch of setPanelVisible does: hides the view and clears both
	 * stored texts.
	 */
	@Override
	public void a(com.b.a.a paramAnimator) {
		this.panel.rootView.setVisibility(View.GONE);
		this.panel.killedAppText = null;
		this.panel.scanAppText = null;
	}
}
