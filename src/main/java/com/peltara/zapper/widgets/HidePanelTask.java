package com.peltara.zapper.widgets;

class HidePanelTask
  implements Runnable
{
  final KilledAppPanel panel;

  HidePanelTask(KilledAppPanel paramKilledAppPanel)
  {
    this.panel = paramKilledAppPanel;
  }

  public void run()
  {
    // Posted by showKilledApp with a 6000 ms delay; false starts the fade-out.
    this.panel.setPanelVisible(false);
  }
}
