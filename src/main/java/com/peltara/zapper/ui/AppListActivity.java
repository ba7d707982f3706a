/*
 * Shows the running apps in a list under CPU and memory bar charts and keeps all three fresh.
 * While the activity is resumed, a daemon Timer runs three refresh tasks: CPU every 2 s and memory
 * every 5 s, both starting at once, and the process list every 10 s after a first 10 s wait. The
 * first list load starts from onCreateOptionsMenu, because refreshProcesses puts a progress view
 * on the refresh menu item. A click on a chart sets the sort order, and refreshAdapter applies
 * that order each time the list goes to the adapter. The adapter reports selection changes and
 * kills back through ItemCallback.
 */
package com.peltara.zapper.ui;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.peltara.zapper.ItemCallback;
import com.peltara.zapper.R;
import com.peltara.zapper.RunningAppsAdapter;
import com.peltara.zapper.RunningItem;
import com.peltara.zapper.RunningItemComparator;
import com.peltara.zapper.widgets.CPUChart;
import com.peltara.zapper.widgets.KilledAppPanel;
import com.peltara.zapper.widgets.MemoryChart;
import com.peltara.zapper.widgets.ScanListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * The running apps with the CPU and memory charts above them.
 */
public class AppListActivity extends MainActivity implements ItemCallback, ScanListener {

	private static final long CPU_REFRESH_MS = 2000;

	private static final long MEMORY_REFRESH_MS = 5000;

	private static final long PROCESS_REFRESH_MS = 10000;

	/**
	 * True until the first list load has finished.
	 */
	boolean firstLoad = true;

	/**
	 * Set in refreshProcesses just before each background load starts.
	 */
	long loadStartTime;

	long loadEndTime;

	/**
	 * The items the adapter shows, in the same order.
	 */
	List apps = new ArrayList();

	/**
	 * The CPU samples that CpuStatsTask measures against.
	 */
	List processList = new ArrayList();

	ListView listView;

	MenuItem refreshItem;

	SortOrder sortOrder;

	CPUChart cpuView;

	MemoryChart memoryView;

	long totalMemory;

	long freeMemory;

	boolean resumed;

	RunningAppsAdapter adapter;

	private Button killSelectedButton;

	private KilledAppPanel killedAppPanel;

	private Timer timer;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_list);

		cpuView = (CPUChart) findViewById(R.id.cpuChart);
		cpuView.setOnClickListener(new CpuSortListener(this));
		memoryView = (MemoryChart) findViewById(R.id.memoryChart);
		memoryView.setOnClickListener(new MemorySortListener(this));

		adapter = new RunningAppsAdapter(this, this);
		adapter.setPlayer(MediaPlayer.create(this, R.raw.kill));
		listView = (ListView) findViewById(R.id.appList);
		listView.setAdapter(adapter);

		((CheckBox) findViewById(R.id.chkSelectAll)).setOnCheckedChangeListener(new SelectAllListener(this));
		killSelectedButton = (Button) findViewById(R.id.btnKillSelected);
		killSelectedButton.setOnClickListener(new KillSelectedListener(this));
		updateKillSelectedButton(0);

		killedAppPanel = new KilledAppPanel(findViewById(R.id.scanAppBar), this);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.activity_app_list, menu);
		// menuCreated is true only when a menu was built before, so a rebuilt menu picks up the
		// new refresh item but starts no second load.
		boolean menuCreated = refreshItem != null;
		refreshItem = menu.findItem(R.id.menu_refresh);
		// The first load waits for the refresh item, which AppListLoadTask reads.
		if (!menuCreated) {
			refreshProcesses();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.menu_refresh) {
			refreshProcesses();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		Handler handler = new Handler();
		// A new Timer is made on each resume because a cancelled Timer can't take new tasks; true
		// runs its thread as a daemon.
		timer = new Timer(true);
		timer.schedule(new RefreshCpuTask(this, handler), 0, CPU_REFRESH_MS);
		timer.schedule(new RefreshMemoryTask(this, handler), 0, MEMORY_REFRESH_MS);
		// The first process reload waits a full period, since the initial list load comes from
		// onCreateOptionsMenu.
		timer.schedule(new RefreshProcessTask(this, handler), PROCESS_REFRESH_MS, PROCESS_REFRESH_MS);
	}

	@Override
	public void onPause() {
		resumed = false;
		// Cancelling stops all three refresh tasks until the next onResume makes a new timer.
		timer.cancel();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		tracker.flush();
		super.onDestroy();
	}

	/**
	 * Shows the refresh item's action view and loads the running apps in the background.
	 */
	void refreshProcesses() {
		loadStartTime = System.currentTimeMillis();
		// refreshItem is null until onCreateOptionsMenu has run, so this must not be called before
		// then.
		refreshItem.setActionView(R.layout.refresh_progress);
		new AppListLoadTask(this).execute();
	}

	void refreshCpuStats() {
		new CpuStatsTask(this).execute();
	}

	void refreshMemoryStats() {
		new MemoryStatsTask(this).execute();
	}

	/**
	 * Hands the apps to the adapter, in the order last chosen.
	 */
	void refreshAdapter() {
		// With no sort order chosen, apps keep the order they were loaded or last sorted in.
		if (sortOrder == SortOrder.BY_CPU) {
			sortByCpu();
		} else if (sortOrder == SortOrder.BY_MEMORY) {
			sortByMemory();
		}
		adapter.setItems(apps);
	}

	void notifyDataChanged() {
		adapter.notifyDataSetChanged();
		// Recounts the selection from the adapter, so the kill button also matches it after
		// select-all, deselect-all or killing the selection.
		updateKillSelectedButton(adapter.getSelectedItems().size());
	}

	/**
	 * Sets every app's rank back to -1, clearing any ranks that sortByMemory gave them.
	 */
	void resetSortState() {
		for (Object app : apps) {
			((RunningItem) app).setRank(-1);
		}
	}

	void sortByCpu() {
		// Sorts by the ranks the items already hold; unlike sortByMemory it sets none itself.
		Collections.sort(apps, new RunningItemComparator());
	}

	/**
	 * Ranks each app by its memory, so the comparator puts the largest first.
	 */
	void sortByMemory() {
		for (Object app : apps) {
			RunningItem item = (RunningItem) app;
			// Apps not measured yet carry -1 as memory usage, so their rank becomes -1; an app
			// using 120 MB gets rank 120.
			item.setRank(item.getMemoryUsage());
		}
		Collections.sort(apps, new RunningItemComparator());
	}

	private void updateKillSelectedButton(int count) {
		killSelectedButton.setEnabled(count > 0);
		// The count both picks the plural form and fills the text; with 0 the button is also
		// disabled.
		killSelectedButton.setText(getResources().getQuantityString(R.plurals.txt_kill_app, count, count));
	}

	@Override
	public void onSelectionChanged(RunningItem runningItem, boolean isSelected, int count) {
		updateKillSelectedButton(count);
	}

	/**
	 * Keeps the apps in step with the adapter after a kill, and shows the memory it freed.
	 */
	@Override
	public void onItemsChanged() {
		// Rebuilt from the adapter instead of edited, so apps holds exactly the adapter's
		// remaining items in its order.
		apps.clear();
		for (int index = 0; index < adapter.getCount(); index++) {
			apps.add(adapter.getItem(index));
		}
		// The memory chart updates now instead of waiting up to 5 s for the next timer run.
		refreshMemoryStats();
	}

	@Override
	public void showScanAppBar(Drawable icon, CharSequence title, CharSequence message) {
		killedAppPanel.showKilledApp(true, icon, title, message);
	}

	@Override
	public void onScanRequested() {
		// Called when the scan link in the killed-app bar is used; it opens the interstitial with
		// the scan campaign.
		showLmsInterstitial(getString(R.string.scan_campaign));
	}
}
