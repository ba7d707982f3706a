package com.peltara.zapper.ui;

import android.view.View;

/** Kills every selected app **/

class KillSelectedListener implements View.OnClickListener {
  KillSelectedListener(final AppListActivity activity) {
  this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    activity.adapter.killSelected();
  }

  private final AppListActivity activity;
}
