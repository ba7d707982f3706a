/*
 * Runnable that KilledAppPanel posts delayed; it fades the panel out through hidePanel(false).
 */
package com.peltara.zapper.widgets;

class HidePanelTask
  implements Runnable
{
  final KilledAppPanel panel;

  HidePanelTask(KilledAppPanel panel)
  {
    this.panel = panel;
  }

  public void run()
  {
    this.panel.hidePanel(false);
  }
}
