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

		/**
		 * Runs on the worker thread and writes the totals into the activity for onPostExecute to
		 * read on the UI thread.
		 */
		protected Void computeMemoryStats(Void... v0) {
			MemoryStats helper = new MemoryStats(activity);
			activity.totalMemory = helper.getTotalMemory();
			activity.freeMemory = helper.getFreeMemory();

			// report cancellation
			if (isCancelled()) {
				publishProgress(new Integer[] { -1 });
			}
			

			return null;
		}

		/**
		 * Runs on the UI thread after both totals are set. It is skipped if the task was
		 * cancelled.
		 */
		protected void onMemoryStatsComputed(Void v0) {
			activity.memoryView.setMemoryUsage(activity.totalMemory, activity.freeMemory);
		}

		protected void onProgress(Integer... v0) {
			int tmpCount = v0[0].intValue();
		}

		protected Void doInBackground(final Void... voids) {
			return computeMemoryStats(voids);
		}

		protected void onPostExecute(final Void void0) {
			onMemoryStatsComputed(void0);
		}

		protected void onProgressUpdate(Integer... v0) {
			onProgress(v0);
		}

	}
