package com.peltara.zapper.widgets;

public abstract interface ScanListener
{
  /**
   * Called on a scan-bar tap, after the panel has begun hiding.
   */
  public abstract void onScanRequested();
}
