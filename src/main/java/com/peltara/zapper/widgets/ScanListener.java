/*
 * Callback that KilledAppPanel calls when the user taps the scan bar.
 */
package com.peltara.zapper.widgets;

public interface ScanListener
{
  void onScanRequested();
}
