/*
 * Handles the positive button of the kill confirmation dialog. When the don't-ask-again box in the
 * dialog's view is ticked, it saves that choice, and then it kills the item the dialog was opened
 * for through the adapter.
 */
package com.peltara.zapper;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

class KillConfirmListener implements DialogInterface.OnClickListener {
    
    final RunningAppsAdapter owner;
    
    private final RunningItem item;
    
    /**
     * The dialog's content view, which holds the check box read on click.
     */
    private final View confirmView;
    
    KillConfirmListener(final RunningAppsAdapter pOwner, final RunningItem pItem, final View pConfirmView) {
        owner = pOwner;
        this.item = pItem;
        this.confirmView = pConfirmView;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored inverted, as shouldShowConfirmation reads it: true means the dialog is skipped.
        if (((CheckBox) confirmView.findViewById(R.id.chkDontAskAgain)).isChecked()) {
            owner.prefs.edit().putBoolean("showConfirmation", true).commit();
        }
        // The kill runs whether or not the box was ticked; the box only changes later kills.
        owner.killItem(item);
    }
}
