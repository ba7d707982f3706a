/*
 * Loads running apps in doInBackground and passes the list through onPostExecute to onAppsLoaded
 * on the UI thread, which stores it in the activity, rebinds the adapter and stops the refresh
 * animation.
 */
package com.peltara.zapper.ui;

import android.os.AsyncTask;
import android.widget.ListView;

import com.peltara.zapper.AppListProvider;
import com.peltara.zapper.R;

import java.util.List;

/** 
 * Async task subclass, for loading the list of running processes in a background thread. 
 **/ 
public class AppListLoadTask extends AsyncTask<Void, Void, List> {


  public AppListLoadTask(AppListActivity activity) {
  this.activity = activity;
  }

  protected List loadApps(Void... voids) {
      return AppListProvider.getInstance(this.activity).loadRunningApps(this.activity, this.activity.firstLoad);
    }


  protected void onAppsLoaded(final List list) {

  // Only the first load reports timing: the event value is loadEndTime minus loadStartTime, so a
  // start of 1000 and an end of 1450 sends 450.
  if(this.activity.firstLoad) {
       this.activity.loadEndTime = System.currentTimeMillis();
       this.activity.tracker.trackEventWithProperties(this.activity.getString(R.string.mixpanel_track_time_to_refresh_zapper), "TimeToLoadAppListInMs", String.valueOf(this.activity.loadEndTime - this.activity.loadStartTime));
    }

       // Cleared after the check so later refreshes skip the timing event and pass false to
       // loadRunningApps.
       this.activity.firstLoad = false;

       this.activity.apps = list;

      this.activity.refreshAdapter();
      this.activity.listView.setItemsCanFocus(true);
      this.activity.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

      this.activity.notifyDataChanged();

      // Clears the refresh item's animated action view, if any, once loading finishes.
      if(this.activity.refreshItem.getActionView() != null) {
        this.activity.refreshItem.getActionView().clearAnimation();
        this.activity.refreshItem.setActionView(null);
      }
    }

  @Override
  protected List doInBackground(Void... voids) {
      return loadApps(voids);
  }

    @Override
    protected void onPostExecute(List list) {
            onAppsLoaded(list);
    }

  final AppListActivity activity;
  }
