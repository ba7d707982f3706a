/*
 * Checks the running-apps screen itself: launch from the manifest, the row texts, reload with its
 * progress action view, the CPU and RAM charts, chart taps that sort the rows, and the scan bar.
 * Each test gets a fresh FakeDevice from the field initializer, with Mail under this JVM's pid and
 * Phone as a system app in two processes. Work is driven by settle, and real sleeps stand between
 * loads where CPU is measured. The chart test reads /proc, so it needs a Linux host.
 */
package com.peltara.zapper.ui;

import static com.peltara.zapper.FakeDevice.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peltara.zapper.FakeDevice;
import com.peltara.zapper.ItemType;
import com.peltara.zapper.R;
import com.peltara.zapper.RunningItem;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {
    /**
     * Mail runs under the JVM's own pid, so later loads can measure real CPU and memory for it.
     */
    private final FakeDevice device = new FakeDevice()
            .app("com.example.mail", "Mail", false, 2, (int) ProcessHandle.current().pid())
            .app("com.android.phone", "Phone", true, 0, 102, 103);

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsARowForEachRunningPackageAndRefreshReloads() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.peltara.zapper");
        // The manifest's launcher entry must resolve to this activity.
        assertEquals(AppListActivity.class.getName(), launch.getComponent().getClassName());
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, launch).setup().get();
        device.settle();
        // The refresh item carries an action view only while a load is running; it is null once
        // settled.
        assertNull(activity.refreshItem.getActionView());
        // Counts are worded singular or plural to match: 1 process, 2 processes.
        assertEquals("1 process, 2 services", text(row(activity, "Mail"), R.id.txtNbProcessesServices));
        assertEquals("2 processes, 0 services", text(row(activity, "Phone"), R.id.txtNbProcessesServices));
        // On the first load there is no earlier sample, so the CPU figure stays hidden.
        assertEquals(View.GONE, row(activity, "Mail").findViewById(R.id.txtCpuUsed).getVisibility());
        Thread.sleep(100);

        // An app added after opening appears only once the list is reloaded.
        device.app("com.example.maps", "Maps", false, 0, 104);
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_refresh, 0);
        // Before settle the reload is still queued on the paused executor, so the progress view
        // shows.
        assertNotNull(activity.refreshItem.getActionView());
        device.settle();
        assertNull(activity.refreshItem.getActionView());
        assertNotNull(row(activity, "Maps"));
        // The second load measures CPU and memory against the first.
        assertEquals(View.VISIBLE, row(activity, "Mail").findViewById(R.id.txtCpuUsed).getVisibility());
        assertTrue(text(row(activity, "Mail"), R.id.txtCpuUsed).matches("\\d+%"));
        // Memory must be at least 1 MB, shown with no leading zero.
        assertTrue(text(row(activity, "Mail"), R.id.txtMemUsed).matches("[1-9]\\d*MB"));
    }

    @Test
    public void chartsShowValuesReadFromProc() throws Exception {
        AppListActivity activity = device.open();
        // Two CPU samples 200 ms apart give the chart an interval to compute a percentage from.
        activity.refreshCpuStats();
        device.settle();
        Thread.sleep(200);
        activity.refreshCpuStats();
        activity.refreshMemoryStats();
        device.settle();
        assertTrue(activity.cpuView.getContentDescription().toString().matches("CPU \\d{1,3}%"));
        // The first line of /proc/meminfo is MemTotal in kB, and the chart shows it in MB. For
        // example, 16384000 kB is shown as 16000 MB.
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1];
        assertTrue(activity.memoryView.getContentDescription().toString()
                .matches("RAM \\d+ / " + Long.parseLong(memTotal) / 1024 + " MB"));
    }

    private static RunningItem item(String name, int cpu, int memory) {
        RunningItem item = new RunningItem("com.example." + name, name, 1, false, ItemType.APPLICATION);
        item.setCpuUsage(cpu);
        item.setMemoryUsage(memory);
        return item;
    }

    @Test
    public void chartTapsSortTheRows() {
        AppListActivity activity = device.open();
        // c has -1 for CPU and memory, and it sorts last under both charts.
        RunningItem a = item("a", 5, 300), b = item("b", 50, 10), c = item("c", -1, -1);
        activity.apps = new ArrayList<>(Arrays.asList(c, a, b));
        // A CPU tap sorts descending: b (50), a (5), c (-1).
        activity.cpuView.performClick();
        assertEquals(Arrays.asList(b, a, c), activity.apps);
        // A memory tap sorts descending: a (300), b (10), c (-1).
        activity.memoryView.performClick();
        assertEquals(Arrays.asList(a, b, c), activity.apps);

        // A reload keeps the order.
        activity.apps = new ArrayList<>(Arrays.asList(c, b, a));
        // Fed c, b, a, the adapter shows a, b, c, because the last chosen sort, by memory, is
        // reapplied.
        activity.refreshAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            shown.add(activity.adapter.getItem(i));
        }
        assertEquals(Arrays.asList(a, b, c), shown);
    }

    @Test
    public void scanLinkOpensTheLmsDialogAndItsDownload() {
        AppListActivity activity = device.open();
        // Called directly, so the bar can be tested without killing an app first.
        activity.showScanAppBar(new ColorDrawable(), "Mail was killed.", "Scan this app for threats");
        View bar = activity.findViewById(R.id.scanAppBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        device.settle();
        AlertDialog lms = ShadowAlertDialog.getLatestAlertDialog();
        lms.findViewById(R.id.LMS_download_button).performClick();
        // The download opens the store listing with a scan_app_bar referrer, and the bar is hidden
        // afterwards.
        assertEquals("market://details?id=com.peltara&referrer=scan_app_bar",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, bar.getVisibility());
    }
}
