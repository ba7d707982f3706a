/*
 * Cancel button handler for the kill confirmation dialog: it logs an analytics event whose name
 * comes from a string resource, then cancels the dialog.
 */
package com.peltara.zapper;

import android.content.DialogInterface;

class KillCancelListener implements DialogInterface.OnClickListener {
    
    final RunningAppsAdapter owner;
    
    KillCancelListener(final RunningAppsAdapter pOwner) {
        owner = pOwner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.analytics.trackEvent(this.owner.context.getString(R.string.mixpanel_track_click_zap_interstitial_cancel));
        dialog.cancel();
    }
}
