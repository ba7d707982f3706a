/*
 * Binds a list of RunningItem entries to rows and tracks which ones are selected for killing.
 * setItems fills the adapter, and getView binds each row, tagging the item onto its buttons so
 * listeners and selection code can read it back. Selection lives in a static synchronized set
 * shared by all instances; checkbox changes flow through RowCheckListener into setSelectedView and
 * setItemSelected, which report to the ItemCallback. killItem and killSelected both give feedback,
 * call ProcessKiller, drop rows and notify, then update the rating counter in the userPrefs
 * preferences and show the killed-app bar.
 */
package com.peltara.zapper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltara.zapper.util.MixpanelTracker;
import com.peltara.zapper.util.PackageChecker;
import com.peltara.zapper.util.SdkVersion;
import com.peltara.zapper.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Displays a list of running apps that can be selected and killed.
 * 
 */
public class RunningAppsAdapter extends ArrayAdapter implements
		View.OnLongClickListener {

	// fields *****************************************************************

	public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat(
			"#.##");

	/**
	 * Static, so RowCheckListener can clear it. While it is true, getView checks every row and
	 * killItem also drops the killed item from the selection. The constructor, deselectAll and any
	 * uncheck reset it to false.
	 */
	static boolean selectAll = false;

	/**
	 * Joins the process and service counts in each row. It is empty until an adapter is
	 * constructed, which sets it to a comma and a space.
	 */
	private static String separator = "";

	/**
	 * Static, so the selection outlives any single adapter instance; compound updates lock on the
	 * set itself.
	 */
	private static final Set selectedItems = Collections
			.synchronizedSet(new HashSet());

	private MediaPlayer player;

	private List items;

	private CompoundButton.OnCheckedChangeListener checkListener = new RowCheckListener(
			this);

	private View.OnClickListener killClickListener = new KillClickListener(this);
	private View.OnClickListener cogClickListener = new CogClickListener(this);

	Context context; // same reference as in the superclass

	private final LayoutInflater inflater;
	private PackageManager packageManager;
	private Vibrator vibrator;
	/**
	 * Receives selection changes, list changes after kills, and requests to show the scan bar.
	 */
	private final ItemCallback listener;

	MixpanelTracker analytics;

	final SharedPreferences prefs;

	// constructors ***********************************************************

	public RunningAppsAdapter(Context context, ItemCallback listener) {
		super(context, R.layout.application_list_item);
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Private preferences holding the confirmation flags, the zap counter and the rated flag
		// read by the methods below.
		this.prefs = this.context.getSharedPreferences("userPrefs",
				Context.MODE_PRIVATE);

		this.packageManager = this.context.getPackageManager();
		this.vibrator = (Vibrator) this.context
				.getSystemService(Context.VIBRATOR_SERVICE);
		this.listener = listener;

		selectAll = false;
		separator = ", ";
		analytics = new MixpanelTracker(this.context);

	}

	// private methods ********************************************************

	private void showKilledAppBar(int total, RunningItem item) {

		// The bar is shown only while the package "com.peltara" is not installed. One kill names
		// the app; several kills give the count.
		if (!PackageChecker.isPackageInstalled(context, "com.peltara")) {
			analytics
					.trackEvent(context
							.getString(R.string.mixpanel_track_show_scan_app_bar));
			String content;
			String linkText;
			if (total == 1) {
				content = String.format(context.getResources().getString(
						R.string.txt_app_killed), item.getName());
				linkText = context.getString(R.string.txt_scan_app_with);

			} else {
				content = String.format(context.getResources().getString(
						R.string.txt_apps_killed), total);
				linkText = context.getString(R.string.txt_scan_apps_with);

			}
			// If the icon for the package cannot be found, the bar is not shown at all and the
			// failure is only logged.
			try {
				listener.showScanAppBar(
						packageManager.getApplicationIcon(item.getPackageName()),

						content, linkText);
			} catch (PackageManager.NameNotFoundException e) {
				Log.w("ZAPPER", "App icon can't be found for package name: "
						+ item.getPackageName(), e);
				e.printStackTrace();
			}

		}

	}

	/**
	 * Builds the locked-app dialog with the item's name in bold before the detail text; the
	 * confirm listener receives the item and the inflated view.
	 */
	void showLockedAppDialog(RunningItem itemToKill) {
		// inflate view and retrieve references to send info
		View confirmView = inflater.inflate(R.layout.dialog_locked_app, null);
		ImageView icon = (ImageView) confirmView.findViewById(R.id.imgIcon);
		try {
			icon.setImageDrawable(packageManager
					.getApplicationIcon(itemToKill.getPackageName()));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Zapper", "Could not find icon for: "
					+ itemToKill.getPackageName(), e);
		}
		TextView txtMessage = (TextView) confirmView
				.findViewById(R.id.txtLockedAppDetails);
		txtMessage.setText(Html.fromHtml("<b> <font color=\"black\">"
				+ itemToKill.getName() + "</font></b> "
				+ context.getString(R.string.txt_locked_app_details)));

		// launch dialog
		AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(context);
		confirmBuilder.setView(confirmView);

		confirmBuilder.setTitle(R.string.txt_locked_app);
		confirmBuilder.setPositiveButton(context.getResources().getString(
				R.string.txt_confirm_app_info), new LockedConfirmListener(
				this, itemToKill, confirmView));

		confirmBuilder.setNegativeButton(R.string.txt_cancel,
				new LockedCancelListener(this));
		confirmBuilder.show();
	}

	/**
	 * Adds an item only if its isLocked() is true and no entry with the same package name is
	 * present. Removal matches with equals instead and logs an analytics event for each match. The
	 * callback always gets the set size read inside the lock.
	 */
	private void setItemSelected(RunningItem runningItem, boolean isSelected) {

		synchronized (selectedItems) {

			if (isSelected) {
				if (!isSelected(runningItem) && runningItem.isLocked()) {
					selectedItems.add(runningItem);
				}
			} else {
				Iterator iterator = selectedItems.iterator();
				while (iterator.hasNext()) {
					RunningItem current = (RunningItem) iterator.next();
					if (current != null && current.equals(runningItem)) {
						analytics
								.trackEvent(context
										.getString(R.string.mixpanel_track_click_unselect_app));
						iterator.remove();
					}
				}

			}

			if (listener != null) {
				listener.onSelectionChanged(runningItem, isSelected, selectedItems.size());
			}
		}
	}

	void showToast(String message) {
		ToastUtils.show(context, message, "");
	}

	/**
	 * Reads the row's item from the kill button tag and flips the checkbox. The checkbox listener
	 * then makes the actual selection change, so the selection is not touched here directly.
	 */
	private boolean toggleSelection(View view) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		boolean isSelected = isSelected((RunningItem) holder.killButton
				.getTag());

		holder.checkBox.setChecked(!isSelected);
		return true;

	}

	/**
	 * The row view's tag must be the ViewHolder set by getView. Marks the row selected and records
	 * the item taken from the kill button tag.
	 */
	boolean setSelectedView(View view, boolean selected) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		setItemSelected((RunningItem) holder.killButton.getTag(), selected);
		view.setSelected(selected);

		return true;

	}

	/**
	 * Gingerbread and later use the public application details screen with a package: URI. Earlier
	 * releases start the settings app's details activity directly, with the package under an extra
	 * whose key differs on SDK 8.
	 */
	void openAppSettings(RunningItem appInfo) {

		if (SdkVersion.hasGingerbread) {
			Intent intent = new Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", appInfo
					.getPackageName(), null));
			context.startActivity(intent);
		} else {
			final String ARGUMENT_PACKAGE = SdkVersion.getSdkInt() == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName";
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(ARGUMENT_PACKAGE, appInfo.getPackageName());

			context.startActivity(intent);
		}

	}

	/**
	 * While the app is unrated, each kill bumps the counter, and the rate dialog appears once the
	 * counter reaches 5, unless the kill included this app's own package. Example: a counter at 4
	 * becomes 5 on the next kill, so the dialog shows; every later kill shows it again until
	 * zapperRated is true.
	 */
	private void afterKill(boolean killingOwnApp) {

		if (!isRated()) {
			incrementZapCounter();
			if (!killingOwnApp && shouldAskRating()) {
				showRateDialog();
			}
		}
	}

	/**
	 * Builds the single-app kill confirmation; the positive button label is the quantity-one form
	 * of the kill plural.
	 */
	final void showConfirmKillDialog(RunningItem itemToKill) {

		View confirmView = inflater.inflate(R.layout.dialog_confirm_kill, null);
		ImageView iconApp = (ImageView) confirmView.findViewById(R.id.imgIcon);

		try {
			iconApp.setImageDrawable(packageManager
					.getApplicationIcon(itemToKill.getPackageName()));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Zapper", "Could not find icon for: "
					+ itemToKill.getPackageName(), e);
		}

		TextView txtPackageName = (TextView) confirmView
				.findViewById(R.id.txtPackageName);
		txtPackageName.setText(itemToKill.getName());
		// launch dialog
		AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(context);
		confirmBuilder.setView(confirmView);

		confirmBuilder.setTitle(R.string.txt_confirm_kill);
		confirmBuilder.setPositiveButton(context.getResources()
				.getQuantityString(R.plurals.txt_kill_app, 1),
				new KillConfirmListener(this, itemToKill, confirmView));

		confirmBuilder.setNegativeButton(R.string.txt_cancel,
				new KillCancelListener(this));
		confirmBuilder.show();
	}

	/**
	 * Kills one item in this order: feedback, a 100 ms pause only when the item is this app's own
	 * package, the kill, then removal from the list and the callbacks.
	 */
	final void killItem(RunningItem itemToKill) {

		vibrateKill();
		if (itemToKill.getPackageName() != null
				&& itemToKill.getPackageName().equals(context.getPackageName())) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		ProcessKiller.getInstance(context).kill(itemToKill);
		remove(itemToKill);

		notifyDataSetChanged();
		listener.onItemsChanged();

		// Only in select-all mode is the killed item removed from the selection and the new size
		// reported.
		if (selectAll) {
			selectedItems.remove(itemToKill);
			listener.onSelectionChanged(itemToKill, false, selectedItems.size());
		}
		afterKill((itemToKill.getPackageName() != null && itemToKill
				.getPackageName().equals(context.getPackageName())));
		showKilledAppBar(1, itemToKill);

	}

	private void showRateDialog() {

		analytics.trackEvent(context.getString(R.string.mixpanel_track_view_ratings_ask));
		View confirmView = inflater.inflate(R.layout.dialog_rate_zapper, null);
		// launch dialog
		AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(context);
		confirmBuilder.setView(confirmView);
		confirmBuilder.setPositiveButton(context.getResources().getString(
				R.string.txt_confirm_rating_zapper), new RateConfirmListener(
				this));

		confirmBuilder.setNegativeButton(R.string.txt_cancel_ratting_zapper,
				new RateCancelListener(this));
		confirmBuilder.show();
	}

	/**
	 * Matches by package name rather than equals, so a separate RunningItem for the same package
	 * counts as selected. Null entries and a null argument never match.
	 */
	private boolean isSelected(RunningItem item) {
		for (RunningItem currentItem : (Set<RunningItem>) getSelectedItems()) {
			if (currentItem != null
					&& item != null
					&& currentItem.getPackageName()
							.equals(item.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The stored flag is the inverse of the result: absent or false shows the confirmation, true
	 * hides it.
	 */
	final boolean shouldShowConfirmation() {
		boolean showConfirmation = false;
		if (prefs != null) {
			showConfirmation = prefs
					.getBoolean("showConfirmation", false);
			showConfirmation = !showConfirmation;
		} else {
			showConfirmation = true;
		}
		return showConfirmation;
	}

	/**
	 * Same inversion for locked apps: when hideLockedAppConfirmation is true, the dialog is
	 * suppressed.
	 */
	final boolean shouldShowLockedConfirmation() {
		boolean show = false;
		if (prefs != null) {
			show = prefs.getBoolean("hideLockedAppConfirmation",
					false);
			show = !show;
		} else {
			show = true;
		}
		return show;
	}

	private void vibrateKill() {

		if (player != null) {
			player.start();
		}

		// The pattern alternates off and on durations in milliseconds; a repeat index of -1 plays
		// it once.
		vibrator.vibrate(new long[] { 0, 115, 30, 75, 30, 25 }, -1);

	}

	private void incrementZapCounter() {
		int zapCounter = prefs.getInt("zapCounter", 0);
		zapCounter++;
		prefs.edit().putInt("zapCounter", zapCounter).commit();
	}

	private boolean shouldAskRating() {
		int zapCounter = prefs.getInt("zapCounter", 0);
		return zapCounter >= 5;
	}

	private boolean isRated() {
		return prefs.getBoolean("zapperRated", false);
	}

	// public methods *********************************************************

	public void killSelected() {

		// Kills every selected item and keeps this app's own package for last, so the list is
		// updated and callbacks fire before that kill. The first pass finds the own entry, removes
		// it from the set and stops; lastItem ends as the item visited just before it, or as the
		// final item if it is absent.
		boolean killOwnApp = false;
		int total = 0;
		RunningItem lastItem = null;
		// Placeholder for this app's own item, replaced by the real selected entry when one is
		// found.
		RunningItem ownApp = new RunningItem(context.getPackageName());
		if (selectedItems != null && selectedItems.size() > 0) {
			total = selectedItems.size();
			for (Object o : selectedItems) {
				RunningItem item = (RunningItem) o;
				if (item.getPackageName() != null
						&& item.getPackageName()
								.equals(context.getPackageName())) {
					ownApp = item;
					killOwnApp = true;
					synchronized (selectedItems) {

						selectedItems.remove(item);
					}

					break;
				}
				// lastItem ends as the last item visited before this app's own entry, or the last
				// one overall.
				lastItem = item;
			}
			ProcessKiller killer = ProcessKiller.getInstance(context);
			// Kills each remaining selected item, but only rows whose isLocked() is true are
			// removed from the adapter. The set itself is not cleared here.
			for (Object item : selectedItems) {
				RunningItem runningItem = (RunningItem) item;
				killer.kill(runningItem);
				if (runningItem.isLocked()) {
					remove(runningItem);
				}
			}

			vibrateKill();
			notifyDataSetChanged();
			listener.onItemsChanged();
			if (killOwnApp) {
				killer.kill(ownApp);
			}
		}

		// Runs even when nothing was selected, so an empty kill still raises the zap counter while
		// the app is unrated.
		afterKill(killOwnApp);

		if (total > 0) {
			// With one selection, the bar names whatever item remains in the set.
			if (total == 1) {
				for (Object item : selectedItems) {
					lastItem = (RunningItem) item;
				}
			}
			// total is the size taken before the own entry was removed. Example: two selections
			// that include this app report 2.
			showKilledAppBar(total, lastItem);
		}
	}

	public void setPlayer(MediaPlayer player) {
		this.player = player;
	}

	/**
	 * Replaces both the kept list and the adapter contents in the same order, so selectAll can
	 * index either by position. A null list leaves the adapter empty.
	 */
	public void setItems(List itemsList) {
		synchronized (this) {
			items = itemsList;
			clear();

			if (items != null) {
				for (Object appObject : items) {
					RunningItem appInfo = (RunningItem) appObject;
					add(appInfo);
				}
			}

		}
	}

	/**
	 * Returns the shared set itself, not a copy; this method's lock is on the adapter, not on the
	 * set.
	 */
	public synchronized Set getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Rebuilds the selection from scratch with every row whose item isLocked(). Checkboxes are not
	 * changed here, but getView draws all rows checked while the flag is set.
	 */
	public void selectAll() {

		selectAll = true;
		synchronized (selectedItems) {
			selectedItems.clear();

			for (int index = 0; index < getCount(); index++) {
				if (((RunningItem) items.get(index)).isLocked()) {
					selectedItems.add((RunningItem) getItem(index));
				}
			}

		}

	}

	/**
	 * Clears both the flag and the set; no callback is sent to the listener.
	 */
	public void deselectAll() {
		selectAll = false;
		synchronized (selectedItems) {
			selectedItems.clear();
		}

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RunningItem item = (RunningItem) getItem(position);
		if (item == null) {
			return null;
		}

		ViewHolder holder = null;
		// Only new rows are inflated and get a ViewHolder of child views; recycled rows reuse the
		// holder stored in their tag.
		if (view == null) {

			view = inflater.inflate(R.layout.application_list_item, null);
			holder = new ViewHolder();

			holder.icon = (ImageView) view.findViewById(R.id.imgIcon);
			holder.info = (ViewGroup) view.findViewById(R.id.info);
			holder.packageName = (TextView) view
					.findViewById(R.id.txtPackageName);
			holder.memUsed = (TextView) view.findViewById(R.id.txtMemUsed);
			holder.cpuUsed = (TextView) view.findViewById(R.id.txtCpuUsed);
			holder.processes = (TextView) view
					.findViewById(R.id.txtNbProcessesServices);
			holder.killButton = (ImageButton) view
					.findViewById(R.id.killButton);

			holder.lockButton = (ImageButton) view
					.findViewById(R.id.lockButton);
			holder.cogButton = (ImageButton) view.findViewById(R.id.cogButton);
			holder.checkBox = (CheckBox) view.findViewById(R.id.selectApp);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		try {
			holder.icon.setImageDrawable(packageManager
					.getApplicationIcon(item.getPackageName()));
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("ZAPPER", "App icon can't be found for package name: "
					+ item.getPackageName(), e);
		}

		holder.packageName.setText(item.getName());

		Resources res = context.getResources();
		String processes = res.getQuantityString(R.plurals.txt_processes,
				item.getProcessCount(), item.getProcessCount())
				+ separator;
		String services = res.getQuantityString(R.plurals.txt_services,
				item.getServiceCount(), item.getServiceCount());

		// Left-justifies to at least two characters, so longer text is unchanged; the process
		// plural and the service plural are joined by the separator.
		holder.processes.setText(String.format("%-2s", (processes + services)));

		// CPU and memory details only when known
		if (item.getCpuUsage() >= 0 && item.getMemoryUsage() >= 0) {
			holder.cpuUsed.setText(item.getCpuUsage() + "%");
			holder.memUsed.setText(item.getMemoryUsage() + "MB");
			holder.cpuUsed.setVisibility(View.VISIBLE);
			holder.memUsed.setVisibility(View.VISIBLE);
		} else {
			holder.cpuUsed.setVisibility(View.GONE);
			holder.memUsed.setVisibility(View.GONE);

		}
		// click listener for the cog button
		holder.cogButton.setTag(item);
		holder.cogButton.setOnClickListener(cogClickListener);

		// Click 'X' to kill the process
		holder.killButton.setTag(item);
		// toggleSelection and setSelectedView read the row's item from this kill button tag.
		holder.killButton.setOnClickListener(killClickListener);

		// This app's own row is always forced unlocked, so it shows the settings and lock buttons
		// instead of the checkbox and kill button.
		if (item.getPackageName().equals(context.getPackageName())) {
			item.setLocked(false);
		}
		// Both branches set the same two rules, RIGHT_OF for the icon and LEFT_OF for the info
		// block, so a recycled row that switches state overwrites the earlier anchors.
		if (!item.isLocked()) {
			holder.killButton.setVisibility(View.GONE);
			holder.cogButton.setVisibility(View.VISIBLE);
			holder.lockButton.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon
					.getLayoutParams();
			params.addRule(RelativeLayout.RIGHT_OF, R.id.lockButton);
			holder.icon.setLayoutParams(params);

			RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) holder.info
					.getLayoutParams();
			infoParams.addRule(RelativeLayout.LEFT_OF, R.id.cogButton);
			holder.info.setLayoutParams(infoParams);

		} else {
			holder.killButton.setVisibility(View.VISIBLE);
			holder.cogButton.setVisibility(View.GONE);
			holder.lockButton.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon
					.getLayoutParams();
			params.addRule(RelativeLayout.RIGHT_OF, R.id.selectApp);
			holder.icon.setLayoutParams(params);

			RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) holder.info
					.getLayoutParams();
			infoParams.addRule(RelativeLayout.LEFT_OF, R.id.killButton);
			holder.info.setLayoutParams(infoParams);

		}

		// Queued on the row's message queue to run after this binding returns.
		view.post(new RowLayoutListener(this, holder, view));

		// The listener is attached before setChecked. Changing the checked state here therefore
		// runs RowCheckListener and updates the selection and the callback during binding.
		holder.checkBox.setOnCheckedChangeListener(checkListener);
		view.setOnLongClickListener(this);

		// With select-all on, every row renders checked, including one whose item setItemSelected
		// would not add to the set.
		boolean isSelected = selectAll || isSelected(item);
		holder.checkBox.setChecked(isSelected);

		return view;
	}

	/**
	 * A long press toggles the checkbox and always reports the event as consumed.
	 */
	@Override
	public boolean onLongClick(View view) {
		return toggleSelection(view);

	}

}
