/*
 * Runnable that requests a CPU chart redraw by setting its redrawRequested flag, then invalidating
 * the chart.
 */
package com.peltara.zapper.widgets;

class CPUChartRefreshTask
  implements Runnable
{
  final CPUChart chart;

  CPUChartRefreshTask(CPUChart chart)
  {
    this.chart = chart;
  }

  public void run()
  {
    this.chart.redrawRequested = true;
    this.chart.invalidate();
  }
}
