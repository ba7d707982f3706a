/*
 * Entry screen that sorts the user into a rollout bucket, reports the app open to analytics, and
 * offers about, legal and debug dialogs from the options menu plus store links for the companion
 * app. onCreate must select the PERSISTENT_ICON group before trackOpen, because trackOpen reads
 * that group's name into the analytics properties. Dialog buttons get small listener classes that
 * call back into this activity's tracker, prefs and openLookoutApp.
 */
package com.peltara.zapper.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.peltara.zapper.R;
import com.peltara.zapper.rollout.RolloutManager;
import com.peltara.zapper.rollout.RolloutType;
import com.peltara.zapper.util.DeviceInfo;
import com.peltara.zapper.util.MixpanelTracker;
import com.peltara.zapper.util.PackageChecker;
import com.peltara.zapper.util.StoreLauncher;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SherlockActivity {
	/**
	 * Debug dialog where a bucket value can be typed; its save listener stores it under
	 * debugGroupByRandom in prefs.
	 */
	private void showRandomDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_random);
		dialog.setTitle("Debug for GroupByRandom");

		final Button saveButton = (Button) dialog.findViewById(R.id.btnSave);

		saveButton.setOnClickListener(new RandomDialogSaveListener(this, dialog));

		dialog.show();
	}

	private void trackOpen() {
		// Super properties are registered before the open event is sent, so that event and later
		// ones carry the device model, the API level, whether the com.peltara package is
		// installed, and the rollout group.
		JSONObject superProps = new JSONObject();
		try {
			superProps.put(this.getString(R.string.mixpanel_track_phone_model),
					DeviceInfo.getDeviceName());
			superProps
			.put(this.getString(R.string.mixpanel_track_api_version),
					DeviceInfo.getSdkVersion());
			superProps.put(
					this.getString(R.string.mixpanel_track_LMS_installed),
					PackageChecker.isPackageInstalled(this, "com.peltara"));
			superProps.put(
					this.getString(R.string.mixpanel_persistent_icon_group),
					RolloutManager.getActiveGroup(RolloutType.PERSISTENT_ICON)
					.getName());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		tracker.registerSuperProperties(superProps);
		tracker.trackEvent(this.getString(R.string.mixpanel_track_open_zapper));
	}

	/**
	 * Shows the download prompt and counts each showing as a visit; the download button carries
	 * the campaign so the store link can tag it.
	 */
	protected void showLmsInterstitial(String campaign) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View lmsView = inflater.inflate(R.layout.dialog_lms_landing, null);

		tracker.trackEvent(this
				.getString(R.string.mixpanel_track_visit_LMS_interstitial_page));

		lmsView.findViewById(R.id.LMS_download_button).setOnClickListener(
				new LmsDownloadListener(this, campaign));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setView(lmsView);
		builder.show();
	}

	/**
	 * Tries the market URL first; if no activity can handle it, startActivity throws
	 * ActivityNotFoundException and the Play Store URL is opened instead with the same package and
	 * campaign.
	 */
	protected void openLookoutApp(String campaign) {
		try {
			StoreLauncher.openMarket(this, this.getString(R.string.lookout_package), campaign);
		} catch (ActivityNotFoundException e) {
			StoreLauncher.openPlayStore(this, this.getString(R.string.lookout_package), campaign);
		}
	}

	protected MixpanelTracker tracker;

	public void showAboutDialog() {
		final Dialog dialog = new Dialog(this);

		// Set the title and content of the dialog.
		dialog.setContentView(R.layout.dialog_about);
		dialog.setTitle(R.string.txt_about);

		final TextView aboutTextView = (TextView) dialog
				.findViewById(R.id.txtAboutDetails);
		// Use Html.fromHtml to support html links in strings.xml
		aboutTextView
		.setText(Html.fromHtml(this.getString(R.string.txt_about_details)));
		// Without the link movement method, the links from fromHtml would display but not respond
		// to taps.
		aboutTextView.setMovementMethod(LinkMovementMethod.getInstance());

		Button cancelButton = (Button) dialog.findViewById(R.id.btnClose);
		cancelButton.setOnClickListener(new AboutDialogCancelListener(this, dialog));

		final Button downloadButton = (Button) dialog.findViewById(R.id.btnDownload);
		downloadButton.setOnClickListener(new AboutDownloadListener(this));

		dialog.show();
	}

	public void showLegalDialog() {
		final Dialog dialog = new Dialog(this);

		// Set the title and content of the dialog.
		dialog.setContentView(R.layout.dialog_legal);
		dialog.setTitle(R.string.txt_legal);

		Button cancelButton = (Button) dialog.findViewById(R.id.btnClose);
		cancelButton.setOnClickListener(new LegalDialogCancelListener(this, dialog));

		dialog.show();
	}

	SharedPreferences prefs;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(this.getString(R.string.title_activity_main));

		tracker = new MixpanelTracker(this);

		//determine bucket for this user
		RolloutManager.selectGroup(RolloutType.PERSISTENT_ICON);

		trackOpen();

		// Private preferences file that RandomDialogSaveListener also writes to.
		prefs = getSharedPreferences("userPrefs", Context.MODE_PRIVATE);

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_about:
			showAboutDialog();
			break;
		case R.id.menu_legal:
			showLegalDialog();
			break;
		// This case has no break of its own and falls into default, which only breaks.
		case R.id.menu_randomize:
			showRandomDialog();
		default:
			break;
		}
		// Every item is reported as handled, including unknown ids.
		return true;
	}


	@Override
	public void onResume() {
		super.onResume();
	}
}
