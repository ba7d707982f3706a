/*
 * Click handler for the about dialog's download button: it records an interstitial-view event
 * whose referral property marks the about page, then opens the store listing with the about
 * campaign.
 */
package com.peltara.zapper.ui;

import android.view.View;

import com.peltara.zapper.R;

class AboutDownloadListener implements View.OnClickListener {
    AboutDownloadListener(final MainActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
      activity.tracker.trackEventWithProperties(
          activity
          .getString(R.string.mixpanel_track_view_lms_interstitial),
          activity.getString(R.string.mixpanel_referral_key),
          activity
          .getString(R.string.mixpanel_about_page_value));

      activity.openLookoutApp(activity.getString(R.string.about_campaign));

    }

    final MainActivity activity;
  }
