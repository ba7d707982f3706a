package com.peltara.zapper.ui;

import android.view.View;

/** Activates sort by memory in the app listing upon selection **/ 

class MemorySortListener implements View.OnClickListener {
    MemorySortListener(final AppListActivity activity) {
  this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    // The new order is set first, then the data is re-sorted before the adapter is rebound and
    // notified. Runs on the UI thread as a click handler.
    activity.sortOrder = SortOrder.BY_MEMORY;
    activity.resetSortState();
    activity.sortByMemory();
    activity.refreshAdapter();
    activity.notifyDataChanged();
  }

  private final AppListActivity activity;
}
