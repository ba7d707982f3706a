/*
 * Handles a press on a row's kill button: it logs the click, then asks the adapter for a
 * confirmation dialog or kills the item at once, as the adapter decides.
 */
package com.peltara.zapper;

import android.view.View;

class KillClickListener implements View.OnClickListener {
    
    final RunningAppsAdapter owner;
    
    KillClickListener(final RunningAppsAdapter pOwner) {
        owner = pOwner;
    }
    
    @Override
    public void onClick(final View view) {
        this.owner.analytics.trackEvent(this.owner.context.getString(R.string.mixpanel_track_click_zap));
        
        // The button's tag must hold the row's RunningItem; any other tag throws
        // ClassCastException here, before either branch runs.
        final RunningItem runningItem = (RunningItem) view.getTag();
        
        if (this.owner.shouldShowConfirmation()) {
            owner.showConfirmKillDialog(runningItem);
        } else {
            owner.killItem(runningItem);
        }
    }
}
