/*
 * Click handler for the interstitial's download button: records the click event, then opens the
 * store listing tagged with the campaign id given at construction.
 */
package com.peltara.zapper.ui;

import android.view.View;

import com.peltara.zapper.R;

class LmsDownloadListener implements View.OnClickListener {
    LmsDownloadListener(final MainActivity activity, final String campaignId) {
      this.activity = activity;
      this.campaignId = campaignId;
    }

    @Override
    public void onClick(final View v) {
      activity.tracker
      .trackEvent(activity.getString(R.string.mixpanel_track_click_LMS_download_button));

      activity.openLookoutApp(campaignId);
    }

    final MainActivity activity;
    private final String campaignId;
  }
