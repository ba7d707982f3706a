package com.peltara.zapper;

import android.content.DialogInterface;

class RateCancelListener implements DialogInterface.OnClickListener {
    
    final RunningAppsAdapter owner;
    
    RateCancelListener(final RunningAppsAdapter pOwner) {
        owner = pOwner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the rating is asked again after the next kill.
        dialog.cancel();
    }
}
