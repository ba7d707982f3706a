/*
 * Forwards each check box toggle to the adapter, along with the row view (the box's parent) and
 * the new state; any uncheck also clears the adapter-wide select-all flag.
 */
package com.peltara.zapper;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final RunningAppsAdapter owner;
    
    ItemCheckListener(final RunningAppsAdapter pOwner) {
        owner = pOwner;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton instanceof CheckBox) {
            if (!isChecked) {
                RunningAppsAdapter.selectAll = false;
            }
            owner.setSelectedView((View) compoundButton.getParent(), isChecked);
        }
    }
}
