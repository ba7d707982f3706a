/*
 * Timer task that posts a RefreshMemoryRunnable to the handler, moving the memory refresh off the
 * Timer's thread.
 */
package com.peltara.zapper.ui;

import android.os.Handler;

import java.util.TimerTask;

class RefreshMemoryTask extends TimerTask {
  RefreshMemoryTask(final AppListActivity activity, final Handler handler) {
  this.activity = activity;
  this.handler = handler;
  }

  @Override
  public void run() {
    this.handler.post(new RefreshMemoryRunnable(this));
  }
  
  final AppListActivity activity;
  private final Handler handler;
}
