package com.peltara.zapper;

import android.content.DialogInterface;

class ZapCancelListener implements DialogInterface.OnClickListener {
    
    final RunningItemAdapter owner;
    
    ZapCancelListener(final RunningItemAdapter pOwner) {
        owner = pOwner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cancel click is recorded before the confirmation dialog is dismissed.
        this.owner.tracker.track(this.owner.context.getString(R.string.mixpanel_track_click_zap_interstitial_cancel));
        dialog.cancel();
    }
}
