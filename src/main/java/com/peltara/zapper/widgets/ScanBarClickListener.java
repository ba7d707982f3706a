/*
 * Scan bar click handler that fades the panel out first, then passes the request to the panel's
 * ScanListener.
 */
package com.peltara.zapper.widgets;

import android.view.View;

class ScanBarClickListener
  implements View.OnClickListener
{
  final KilledAppPanel panel;

  ScanBarClickListener(KilledAppPanel panel)
  {
    this.panel = panel;
  }

  public void onClick(View view)
  {
    this.panel.hidePanel(false);
    this.panel.scanListener.onScanRequested();
  }
}
