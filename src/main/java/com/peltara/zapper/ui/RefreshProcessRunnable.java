package com.peltara.zapper.ui;

/**
 * Refreshes the running processes while the activity is resumed.
 */

class RefreshProcessRunnable implements Runnable {
  RefreshProcessRunnable(final RefreshProcessTask task) {
  this.task = task;
  }

  public void run() {
    // Skips the refresh when the activity is not resumed. The timer can still fire while it is
    // paused.
    if (task.activity.resumed) {
      this.task.activity.refreshProcesses();
    }
  }

  private final RefreshProcessTask task;
}
