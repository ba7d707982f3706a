/*
 * Relays checkbox changes in a row to the owning adapter, passing the checkbox's parent row view;
 * any uncheck also clears the shared select-all flag, so rows stop rendering as checked.
 */
package com.peltara.zapper;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class RowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RunningAppsAdapter owner;

    RowCheckListener(RunningAppsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button instanceof CheckBox) {
            if (!isChecked) {
                RunningAppsAdapter.selectAll = false;
            }
            owner.setSelectedView((View) button.getParent(), isChecked);
        }
    }
}
