/*
 * Handles the positive button of the rating dialog. It records that the app was rated, then opens
 * this app's store page with the rating campaign string.
 */
package com.peltara.zapper;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.peltara.zapper.util.StoreLauncher;

class RateConfirmListener implements DialogInterface.OnClickListener {
    
    final RunningAppsAdapter owner;
    
    RateConfirmListener(final RunningAppsAdapter pOwner) {
        owner = pOwner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Once rated, the kill counter stops and the rating dialog is not shown again.
        owner.prefs.edit().putBoolean("zapperRated", true).commit();
        final String campaign = owner.context.getString(R.string.rate_campaign);
        // openMarket is tried first; if no activity can handle it, the same package and campaign
        // go to openPlayStore instead.
        try {
            StoreLauncher.openMarket(owner.context, owner.context.getPackageName(), campaign);
        } catch (ActivityNotFoundException e) {
            StoreLauncher.openPlayStore(owner.context, owner.context.getPackageName(), campaign);
        }
    }
}
