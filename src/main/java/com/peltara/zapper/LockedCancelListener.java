/*
 * Cancel button handler for the locked-item dialog: it logs an analytics event named by a string
 * resource, then cancels the dialog with no other action.
 */
package com.peltara.zapper;

import android.content.DialogInterface;

class LockedCancelListener implements DialogInterface.OnClickListener {
    
    final RunningAppsAdapter owner;
    
    LockedCancelListener(final RunningAppsAdapter pOwner) {
        owner = pOwner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.analytics.trackEvent(owner.context.getString(R.string.mixpanel_track_click_system_app_interstitial_cancel));
        dialog.cancel();
    }
}
