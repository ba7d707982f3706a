package com.peltara.zapper.ui;

import android.view.View;
import android.widget.CheckBox;

import com.peltara.zapper.R;

/** Kills every selected app, then clears the selection and the All box **/

class KillSelectedListener implements View.OnClickListener {
  KillSelectedListener(final AppListActivity activity) {
  this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    activity.adapter.killSelected();
    ((CheckBox) activity.findViewById(R.id.chkSelectAll)).setChecked(false);
    activity.adapter.deselectAll();
    activity.notifyDataChanged();
  }

  private final AppListActivity activity;
}
