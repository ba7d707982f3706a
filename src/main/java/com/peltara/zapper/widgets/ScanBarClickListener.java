package com.peltara.zapper.widgets;

import android.view.View;

class ScanBarClickListener
  implements View.OnClickListener
{
  final KilledAppPanel panel;

  ScanBarClickListener(KilledAppPanel paramKilledAppPanel)
  {
    this.panel = paramKilledAppPanel;
  }

  public void onClick(View paramView)
  {
    // Hide first, then notify; scanListener is not null-checked, so it must be set.
    this.panel.setPanelVisible(false);
    this.panel.scanListener.onScanRequested();
  }
}
