/*
 * Runnable that requests a memory chart redraw by setting its redrawRequested flag, then
 * invalidating the chart.
 */
package com.peltara.zapper.widgets;

class MemoryChartRefreshTask
  implements Runnable
{
  final MemoryChart chart;

  MemoryChartRefreshTask(MemoryChart chart)
  {
    this.chart = chart;
  }

  public void run()
  {
    this.chart.redrawRequested = true;
    this.chart.invalidate();
  }
}
