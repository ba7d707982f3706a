package com.peltara.zapper.ui;

import android.os.Handler;

import java.util.TimerTask;

/** 
 * Timer task that posts a refresh of the running processes to the handler.
 **/

class RefreshProcessTask extends TimerTask {



  RefreshProcessTask(AppListActivity activity, Handler handler) {
  this.activity = activity;
  this.handler = handler;
  }

  /**
   * Runs on the Timer's thread, so the refresh is posted to the handler instead of touching the
   * activity here.
   */
  @Override
  public void run() {
    this.handler.post(new RefreshProcessRunnable(this));
  }

  final AppListActivity activity;
  private final Handler handler;
}
