/*
 * Handles the positive button of the locked-app dialog. When the don't-show-again box is ticked it
 * stores hideLockedAppConfirmation, and then it opens the item's app settings through the adapter.
 */
package com.peltara.zapper;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

class LockedConfirmListener implements DialogInterface.OnClickListener {
    
    final RunningAppsAdapter owner;
    
    private final RunningItem item;
    
    private final View confirmView;
    
    LockedConfirmListener(final RunningAppsAdapter pOwner, final RunningItem pItem, final View pConfirmView) {
        owner = pOwner;
        this.item = pItem;
        this.confirmView = pConfirmView;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (((CheckBox) confirmView.findViewById(R.id.chkDontShowAgain)).isChecked()) {
            // commit writes synchronously, so the choice is stored before the settings screen
            // opens.
            owner.prefs.edit().putBoolean("hideLockedAppConfirmation", true).commit();
        }
        owner.openAppSettings(item);
    }
}
