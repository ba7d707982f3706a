package com.peltara.zapper.ui;

/**
 * Refreshes the CPU statistics while the activity is resumed.
 *
 */

class RefreshCpuRunnable implements Runnable 
{
  RefreshCpuRunnable(final RefreshCpuTask task) 
  {
    this.task = task;
  }
  
  @Override
  public void run() 
  {
    // Skips the refresh while the activity is not resumed, even though the timer keeps firing.
    if(task.activity.resumed) 
    {
      task.activity.refreshCpuStats();
    }
  }
  
  private final RefreshCpuTask task;
}
