package com.peltara.zapper.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.peltara.zapper.R;

/**
 * Shows the used memory of the device against its total, in MB.
 */
public class MemoryChart extends BarChart {

	public MemoryChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMemoryUsage(long totalMemory, long freeMemory) {
		long used = totalMemory - freeMemory;
		setValue(totalMemory > 0 ? (float) used / totalMemory : 0,
				getResources().getString(R.string.txt_memory_usage, used, totalMemory));
		post(new MemoryChartRefreshTask(this));
	}
}
