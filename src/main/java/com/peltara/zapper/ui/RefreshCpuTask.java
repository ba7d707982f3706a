/*
 * Runs on the Timer's thread and only posts a RefreshCpuRunnable to the handler, so the CPU
 * refresh itself runs on the handler's thread.
 */
package com.peltara.zapper.ui;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Timer task for refreshing CPU usage statistics (periodically).
 *
 */

class RefreshCpuTask extends TimerTask 
{
  RefreshCpuTask(final AppListActivity activity, final Handler handler) 
  {
    this.activity = activity;
    this.handler = handler;
  }

  @Override
  public void run() {
    this.handler.post(new RefreshCpuRunnable(this));
  }
  
  final AppListActivity activity;
  
  private final Handler handler;
}
