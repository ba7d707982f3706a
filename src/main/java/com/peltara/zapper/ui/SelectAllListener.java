package com.peltara.zapper.ui;

import android.widget.CompoundButton;

/** Selects or clears every row that can be killed **/

class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
  SelectAllListener(final AppListActivity activity) {
  this.activity = activity;
  }

  @Override
  public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
    if (isChecked) {
      activity.adapter.selectAll();
    } else {
      activity.adapter.deselectAll();
    }
    // Rebinding the rows shows the new check states.
    activity.notifyDataChanged();
  }

  private final AppListActivity activity;
}
