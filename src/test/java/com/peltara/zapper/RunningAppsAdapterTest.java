/*
 * Drives the running-apps list adapter through the screen, the way a user would. Each test starts
 * with three apps, Mail and Maps as user apps and Phone as a system app, and with the shared
 * selection cleared. Row buttons are clicked, dialog buttons pressed, and the device settled after
 * each step. The results are checked through lastKilled, rows disappearing, the adapter's
 * selection and the select-all and kill-selected controls. The last tests exercise RunningItem
 * parcelling, equality and the comparator directly, without the screen.
 */
package com.peltara.zapper;

import static com.peltara.zapper.FakeDevice.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.peltara.zapper.ui.AppListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RunningAppsAdapterTest {
    private FakeDevice device;
    private AppListActivity activity;

    @Before
    public void openScreen() {
        // Maps runs under the pid of the JVM running the tests, which gives a reload a real
        // process to measure.
        device = new FakeDevice()
                .app("com.example.mail", "Mail", false, 1, 101)
                .app("com.example.maps", "Maps", false, 0, (int) ProcessHandle.current().pid())
                .app("com.android.phone", "Phone", true, 2, 103);
        activity = device.open();
        // The selection is static, shared by every adapter.
        adapter().deselectAll();
    }

    private RunningAppsAdapter adapter() {
        // Looked up afresh on each call, so it returns whatever adapter the list holds after a
        // reload.
        return (RunningAppsAdapter) ((ListView) activity.findViewById(R.id.appList)).getAdapter();
    }

    private AlertDialog click(String label, int button) {
        // The latest dialog is returned even when the click showed none. Tests compare it with an
        // earlier dialog to prove that no new one appeared.
        row(activity, label).findViewById(button).performClick();
        device.settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        device.settle();
    }

    private CheckBox check(String label) {
        return (CheckBox) row(activity, label).findViewById(R.id.selectApp);
    }

    /**
     * The four places that show selection must all agree: the adapter's set, the select-all box,
     * the kill button's "Kill 0 apps" text and disabled state, and the checkbox of each visible
     * row.
     */
    private void assertNothingSelected() {
        assertTrue(adapter().getSelectedItems().isEmpty());
        assertFalse(((CheckBox) activity.findViewById(R.id.chkSelectAll)).isChecked());
        Button killSelected = (Button) activity.findViewById(R.id.btnKillSelected);
        assertEquals("Kill 0 apps", killSelected.getText().toString());
        assertFalse(killSelected.isEnabled());
        ListView list = (ListView) activity.findViewById(R.id.appList);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(((CheckBox) list.getChildAt(i).findViewById(R.id.selectApp)).isChecked());
        }
    }

    private String panelText() {
        return ((TextView) activity.findViewById(R.id.txtKilledApp)).getText().toString();
    }

    @Test
    public void killOneAppAfterConfirmation() {
        check("Maps").setChecked(true);
        // Cancelling the confirmation must neither kill Mail nor remove its row.
        press(click("Mail", R.id.killButton), DialogInterface.BUTTON_NEGATIVE);
        assertNull(device.lastKilled());
        assertNotNull(row(activity, "Mail"));

        AlertDialog confirm = click("Mail", R.id.killButton);
        assertEquals("Mail", ((TextView) confirm.findViewById(R.id.txtPackageName)).getText().toString());
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration pattern is compared element by element, so any change to its timings fails
        // here.
        assertTrue(Arrays.equals(new long[] {0, 115, 30, 75, 30, 25}, shadowOf(vibrator).getPattern()));
        assertEquals("com.example.mail", device.lastKilled());
        assertNull(row(activity, "Mail"));
        // After a kill the bar offering a scan of the killed app becomes visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scanAppBar).getVisibility());
        assertEquals("Mail was killed.", panelText());
        // The X leaves the selection of other rows as it was.
        assertTrue(check("Maps").isChecked());
        assertEquals(1, adapter().getSelectedItems().size());
    }

    @Test
    public void theXTakesItsAppOutOfTheAllSelectionAfterAReload() throws Exception {
        ((CheckBox) activity.findViewById(R.id.chkSelectAll)).setChecked(true);
        device.settle();
        // Real time must pass between the first load and the reload, or the reload has no interval
        // to measure Maps over.
        Thread.sleep(100);
        // The reload measures Maps, so its new item differs from the selected one but in package.
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_refresh, 0);
        device.settle();
        press(click("Maps", R.id.killButton), DialogInterface.BUTTON_POSITIVE);
        // Only Mail stays selected, and the kill button switches to its singular wording.
        assertEquals(1, adapter().getSelectedItems().size());
        assertEquals("Kill app", ((Button) activity.findViewById(R.id.btnKillSelected)).getText().toString());
    }

    @Test
    public void dontAskAgainKillsAtOnce() {
        AlertDialog confirm = click("Mail", R.id.killButton);
        ((CheckBox) confirm.findViewById(R.id.chkDontAskAgain)).setChecked(true);
        press(confirm, DialogInterface.BUTTON_POSITIVE);

        // The same dialog coming back means the second X showed no confirmation and killed Maps at
        // once.
        assertEquals(confirm, click("Maps", R.id.killButton));
        assertEquals("com.example.maps", device.lastKilled());
        assertNull(row(activity, "Maps"));
    }

    @Test
    public void killTheSelection() {
        ((CheckBox) row(activity, "Mail").findViewById(R.id.selectApp)).setChecked(true);
        // A long press selects a row just as its checkbox does, giving two selections.
        row(activity, "Maps").performLongClick();
        device.settle();
        assertEquals(2, adapter().getSelectedItems().size());
        assertTrue(activity.findViewById(R.id.btnKillSelected).isEnabled());

        CheckBox selectAll = (CheckBox) activity.findViewById(R.id.chkSelectAll);
        // Select-all with Mail and Maps already chosen still gives 2, because Phone is never
        // added.
        selectAll.setChecked(true);
        device.settle();
        assertEquals(2, adapter().getSelectedItems().size());
        selectAll.setChecked(false);
        device.settle();
        assertTrue(adapter().getSelectedItems().isEmpty());
        assertFalse(activity.findViewById(R.id.btnKillSelected).isEnabled());

        selectAll.setChecked(true);
        device.settle();
        // Both selected apps are killed in one go. The order is not asserted, so lastKilled is
        // only checked to be one of the two.
        activity.findViewById(R.id.btnKillSelected).performClick();
        device.settle();
        assertNull(row(activity, "Mail"));
        assertNull(row(activity, "Maps"));
        assertNotNull(row(activity, "Phone"));
        assertTrue(device.lastKilled().startsWith("com.example."));
        assertEquals("2 apps were killed.", panelText());
        assertNothingSelected();
        // The killed apps run again: a reload checks none of them.
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_refresh, 0);
        device.settle();
        // FakeDevice still lists Mail as running, so the reload brings its row back.
        assertNotNull(row(activity, "Mail"));
        assertNothingSelected();

        // A lone selection is also cleared once it has been killed.
        check("Maps").setChecked(true);
        activity.findViewById(R.id.btnKillSelected).performClick();
        device.settle();
        assertEquals("com.example.maps", device.lastKilled());
        assertNothingSelected();
    }

    @Test
    public void cogOpensTheLockedAppDialogThenAppInfo() {
        AlertDialog locked = click("Phone", R.id.cogButton);
        // Phone is a system app, so its cog opens the locked-app dialog rather than a kill.
        assertTrue(((TextView) locked.findViewById(R.id.txtLockedAppDetails)).getText().toString().contains("Phone can't be killed"));
        ((CheckBox) locked.findViewById(R.id.chkDontShowAgain)).setChecked(true);
        press(locked, DialogInterface.BUTTON_POSITIVE);
        // Confirming opens the system app-details screen with a package: URI for the row's
        // package.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.android.phone", settings.getDataString());

        // With the dialog turned off, the next cog tap goes straight to app details and shows no
        // dialog.
        assertEquals(locked, click("Phone", R.id.cogButton));
        assertEquals("package:com.android.phone", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingIsAskedFromTheFifthKillUntilRated() {
        // Counter at 3: with these preferences the Mail kill, the fourth, shows no dialog at all,
        // and the Maps kill, the fifth, shows the rating dialog.
        adapter().prefs.edit().putBoolean("showConfirmation", true).putInt("zapCounter", 3).commit();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click("Mail", R.id.killButton);
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog rate = click("Maps", R.id.killButton);
        assertEquals("Rate", rate.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(rate, DialogInterface.BUTTON_POSITIVE);
        // Rating opens the store listing with a rate_dialog referrer.
        assertEquals("market://details?id=com.peltara.zapper&referrer=rate_dialog",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_refresh, 0);
        device.settle();
        // After rating, later kills show no new dialog and act at once.
        assertEquals(rate, click("Mail", R.id.killButton));
        assertEquals("com.example.mail", device.lastKilled());
    }

    @Test
    public void itemReadsBackFromParcel() {
        RunningItem item = new RunningItem("com.example.mail", "Mail", 101, true, ItemType.APPLICATION);
        item.setCpuUsage(12);
        item.setMemoryUsage(34);
        item.setUid(10001);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinding is needed before reading, or createFromParcel would start at the end of the
        // written data.
        parcel.setDataPosition(0);
        RunningItem copy = (RunningItem) RunningItem.CREATOR.createFromParcel(parcel);
        assertEquals("Mail", copy.getName());
        assertEquals(101, copy.getPid());
        assertEquals(12, copy.getCpuUsage());
        assertEquals(34, copy.getMemoryUsage());
        assertEquals(10001, copy.getUid());
        assertTrue(copy.isSystem());
    }

    /**
     * The package name doubles as the label, with pid 1 and a non-system item; only the locked
     * flag varies.
     */
    private static RunningItem item(String packageName, boolean locked) {
        RunningItem item = new RunningItem(packageName, packageName, 1, false, ItemType.APPLICATION);
        item.setLocked(locked);
        return item;
    }

    @Test
    public void comparatorOrdersByRankThenCpu() {
        // Rank outranks CPU: the item with rank 5 sorts first even with no CPU set. The other two
        // then order by CPU descending, 30 before 10.
        RunningItem low = item("a", true), high = item("b", true), ranked = item("c", true);
        low.setCpuUsage(10);
        high.setCpuUsage(30);
        ranked.setRank(5);
        List<RunningItem> items = new ArrayList<>(Arrays.asList(low, high, ranked));
        Collections.sort(items, new RunningItemComparator());
        assertEquals(Arrays.asList(ranked, high, low), items);
        RunningItem same = item("d", true);
        same.setCpuUsage(10);
        // Equal rank and equal CPU compare as 0, even across different packages.
        assertEquals(0, new RunningItemComparator().compare(low, same));
    }

    @Test
    public void itemsAreEqualByPackageName() {
        // Equality looks only at the package name, and an item also equals a plain String holding
        // that name.
        assertEquals(item("a", true), new RunningItem("a"));
        assertFalse(item("a", true).equals(item("b", true)));
        assertTrue(item("a", true).equals("a"));
        assertFalse(new RunningItem().equals(new RunningItem()));
    }

    @Test
    public void selectionAdmitsOnlyRowsThatCanBeKilled() {
        ((CheckBox) row(activity, "Phone").findViewById(R.id.selectApp)).setChecked(true);
        assertTrue(adapter().getSelectedItems().isEmpty());
        adapter().selectAll();
        assertEquals(2, adapter().getSelectedItems().size());
        // Because equality is by package, an unlocked probe is enough to show that Phone is
        // absent.
        assertFalse(adapter().getSelectedItems().contains(item("com.android.phone", false)));
    }
}
