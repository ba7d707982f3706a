/*
 * Computes CPU usage from the activity's process list on a worker thread and shows it in cpuView
 * on the UI thread.
 */
package com.peltara.zapper.ui;

import android.os.AsyncTask;

import com.peltara.zapper.procstats.CpuUsageCalculator;

import java.util.List;

/**
 * Async task subclass, for computing CPU usage in a background thread. 
 *
 */

class CpuStatsTask extends AsyncTask<Void, Integer, Void> {
		final AppListActivity activity;
		
		private int result;

		CpuStatsTask(final AppListActivity activity) {
			this.activity = activity;
		}

		protected Void computeCpuStats(Void... voids) {

			final List list = activity.processList;
			
			/* Cancel if the result is invalid */
			result = new CpuUsageCalculator().computeUsage(list);
			// A negative usage cancels the task; AsyncTask then calls onCancelled instead of
			// onPostExecute, so cpuView is not updated for this run.
			if (result < 0) {
				cancel(true);
			}
			if (isCancelled()) {
				// The -1 progress value reaches onProgress, which ignores it.
				publishProgress(-1);
			}

			return null;
		}

		protected void onCpuStatsComputed(Void unused) {
			
			activity.cpuView.setCpuUsage(result);

		}

		protected void onProgress(Integer... values) {
		}

		protected Void doInBackground(final Void... voids) {
			return computeCpuStats(voids);
		}

		protected void onPostExecute(final Void unused) {
			onCpuStatsComputed(unused);
		}

		protected void onProgressUpdate(Integer... values) {
			onProgress(values);
		}


	}
