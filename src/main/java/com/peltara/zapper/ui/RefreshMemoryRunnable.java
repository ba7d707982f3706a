/*
 * Refreshes memory stats when posted, but only while the activity's resumed flag is set.
 */
package com.peltara.zapper.ui;

class RefreshMemoryRunnable implements Runnable {
  RefreshMemoryRunnable(final RefreshMemoryTask task) {
  this.task = task;
  }
  
  @Override
  public void run() {
    if(task.activity.resumed) {
      task.activity.refreshMemoryStats();
    }
  }
  
  private final RefreshMemoryTask task;
}
