package com.peltara.zapper.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.peltara.zapper.R;

/**
 * Shows the CPU usage of the whole device in percent.
 */
public class CPUChart extends BarChart {

	public CPUChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCpuUsage(int cpuUsage) {
		setValue(cpuUsage / 100f, getResources().getString(R.string.txt_cpu_usage, cpuUsage));
		post(new CPUChartRefreshTask(this));
	}
}
