/*
 * Reads total and free memory through MemoryStats on a worker thread, stores them in the
 * activity's fields, and has memoryView display them on the UI thread in onPostExecute.
 */
package com.peltara.zapper.ui;

import android.os.AsyncTask;

import com.peltara.zapper.procstats.MemoryStats;

/**
 * Async subclass, for computing memory usage in a background thread. 
 *
 */

class MemoryStatsTask extends AsyncTask<Void, Integer, Void> {

		final AppListActivity activity;

		MemoryStatsTask(final AppListActivity activity) {
			this.activity = activity;
		}

		protected Void computeMemoryStats(Void... voids) {
			MemoryStats helper = new MemoryStats(activity);
			// These fields are written here off the UI thread and read back in
			// onMemoryStatsComputed, which AsyncTask runs after doInBackground returns.
			activity.totalMemory = helper.getTotalMemory();
			activity.freeMemory = helper.getFreeMemory();

			// report cancellation
			if (isCancelled()) {
				publishProgress(-1);
			}
			

			return null;
		}

		protected void onMemoryStatsComputed(Void unused) {
			activity.memoryView.setMemoryUsage(activity.totalMemory, activity.freeMemory);
		}

		protected void onProgress(Integer... values) {
		}

		protected Void doInBackground(final Void... voids) {
			return computeMemoryStats(voids);
		}

		protected void onPostExecute(final Void unused) {
			onMemoryStatsComputed(unused);
		}

		protected void onProgressUpdate(Integer... values) {
			onProgress(values);
		}

	}
