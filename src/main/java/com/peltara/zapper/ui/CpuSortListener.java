package com.peltara.zapper.ui;

import android.view.View;

/** Activates sort by CPU usage in the app listing upon selection **/ 

class CpuSortListener implements View.OnClickListener {
  CpuSortListener(final AppListActivity activity) {
  this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    // The new order is set first, then the data is re-sorted before the adapter is rebound and
    // notified. Runs on the UI thread as a click handler.
    activity.sortOrder = SortOrder.BY_CPU;
    activity.resetSortState();
    activity.sortByCpu();
    activity.refreshAdapter();
    activity.notifyDataChanged();
  }

  private final AppListActivity activity;
}
