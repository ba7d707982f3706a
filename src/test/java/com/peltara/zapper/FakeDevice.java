/*
 * Builds a simulated device for the tests: installed packages, their running processes and
 * services, and the background work of the running-apps screen. app installs a package through the
 * shadow package manager and then hands off to run. run appends to the two shared lists and pushes
 * both lists whole to the shadow ActivityManager, so successive calls add up. The constructor
 * routes AsyncTask work to a paused executor, so no background load runs until settle is called;
 * open, and the tests after each action, call it. row finds a list row by its label, and
 * lastKilled reads back what the app asked to kill.
 */
package com.peltara.zapper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltara.zapper.ui.AppListActivity;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The host's part: installed packages and their running processes and services. */
public class FakeDevice {
    /**
     * Every shadow below is reached through this application context, so the app under test sees
     * the same package manager and ActivityManager.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    private final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
    /**
     * Paused: submitted tasks wait in a queue until runAll executes them on the calling thread.
     */
    private final PausedExecutorService executor = new PausedExecutorService();

    public FakeDevice() {
        // Done at construction, before any activity exists, so every AsyncTask the screen starts
        // lands on this executor and waits for settle.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Opens the running-apps screen and lets its first load finish. */
    public AppListActivity open() {
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the background tasks and what they post, and lays out the screen. */
    public void settle() {
        // Idling the main looper delivers posted results and due timers, which can queue more
        // tasks. runAll returns how many tasks it ran, so the loop ends on the first pass that
        // runs none, with the looper already idled after the last task.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (executor.runAll() > 0);
    }

    /** The row that shows the label, or null. */
    public static View row(Activity activity, String label) {
        ListView list = (ListView) activity.findViewById(R.id.appList);
        // Only rows currently laid out as children are searched, so a row scrolled off screen is
        // reported as null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The label must match the row's text exactly, case included.
            if (label.equals(((TextView) row.findViewById(R.id.txtPackageName)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Installs the package with a label and an icon and runs it in the processes given. */
    public FakeDevice app(String packageName, String label, boolean system, int serviceCount, int... pids) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // A non-system app gets no flags at all, not just no FLAG_SYSTEM.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(info);
        // The icon colour depends only on label length. For example, "Mail" gives 4 * 30 % 255 =
        // 120, so rgb(120, 120, 200), and "Phone" gives 150.
        shadowOf(context.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.rgb(label.length() * 30 % 255, 120, 200)));
        return run(packageName, serviceCount, pids);
    }

    /** Runs an installed package in the processes given. */
    public FakeDevice run(String packageName, int serviceCount, int... pids) {
        for (int pid : pids) {
            // Each pid becomes its own process entry that lists only this package. Calling run
            // twice for one package adds duplicate entries.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[] {packageName});
            processes.add(process);
        }
        // Services are named Service0 up to Service(serviceCount - 1); a count of 0 adds none.
        for (int i = 0; i < serviceCount; i++) {
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.service = new ComponentName(packageName, packageName + ".Service" + i);
            services.add(service);
        }
        // The full accumulated lists are set again, so apps added by earlier calls keep running.
        shadowOf(activityManager).setProcesses(processes);
        shadowOf(activityManager).setServices(services);
        return this;
    }

    /**
     * The package name last passed to killBackgroundProcesses, or null while nothing has been
     * killed.
     */
    public String lastKilled() {
        return shadowOf(activityManager).getBackgroundPackage();
    }
}
