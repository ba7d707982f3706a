/*
 * Covers the parts shared by every screen that the activity under test inherits as a MainActivity.
 * These are the persistent-icon rollout bucket, analytics events written to the log under the
 * Analytics tag, and the about, legal and randomize dialogs from the options menu. The last tests
 * check small helpers on their own: the tracker's key-value output, the device name, the
 * view-transform wrappers and the animator. Preferences and the rollout group are read back
 * through ZapperApplication and RolloutManager after each open, and the FakeDevice here has no
 * apps.
 */
package com.peltara.zapper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import com.evsano.ViewTransform;
import com.peltara.zapper.FakeDevice;
import com.peltara.zapper.R;
import com.peltara.zapper.ZapperApplication;
import com.peltara.zapper.rollout.RolloutManager;
import com.peltara.zapper.rollout.RolloutType;
import com.peltara.zapper.util.Axis;
import com.peltara.zapper.util.DeviceInfo;
import com.peltara.zapper.util.MixpanelTracker;
import com.peltara.zapper.util.ViewAnimator;
import com.ui.transform.ViewTransformAnimation;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final FakeDevice device = new FakeDevice();

    private static String bucket() {
        return RolloutManager.getActiveGroup(RolloutType.PERSISTENT_ICON).getName();
    }

    /**
     * Returns the last logged message for the event, or null if none was logged. Matching on the
     * event name followed by " {" stops a shorter name from matching a longer one.
     */
    private static String tracked(String event) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.startsWith(event + " {")) {
                found = item.msg;
            }
        }
        return found;
    }

    /**
     * Returns the latest dialog even if the menu item showed none, so callers then check that it
     * is showing.
     */
    private Dialog menu(MainActivity activity, int item) {
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void openingKeepsItsBucketAndTracksTheOpen() {
        device.open();
        // -2 is outside the stored range of 0 to 99, so a missing value fails the range check.
        int value = ZapperApplication.getPreferences().getInt("groupByRandomValue", -2);
        assertTrue(value >= 0 && value < 100);
        String bucket = bucket();
        // A second open must reuse the stored value and bucket rather than drawing again.
        device.open();
        assertEquals(value, ZapperApplication.getPreferences().getInt("groupByRandomValue", -2));
        assertEquals(bucket, bucket());
        String open = tracked("Open Zapper");
        assertTrue(open, open.contains("\"Phone model\":\"" + DeviceInfo.getDeviceName() + "\""));
        assertTrue(open, open.contains("\"API version\":\"35\""));
        // No LMS package is installed on the simulated device.
        assertTrue(open, open.contains("\"LMS installed\":false"));
        assertTrue(open, open.contains("\"Persistent icon group\":\"" + bucket + "\""));
    }

    @Test
    public void aboutShowsDetailsDownloadsAndCloses() {
        MainActivity activity = device.open();
        Dialog about = menu(activity, R.id.menu_about);
        TextView details = about.findViewById(R.id.txtAboutDetails);
        assertTrue(details.getText().toString().startsWith("This app lists the running apps"));
        // The details text carries exactly one link.
        assertEquals(1, ((Spanned) details.getText()).getSpans(0, details.length(), URLSpan.class).length);
        about.findViewById(R.id.btnDownload).performClick();
        assertTrue(tracked("View LMS interstitial").contains("\"Referral\":\"About page\""));
        assertEquals("market://details?id=com.peltara&referrer=about_page",
                shadowOf(activity).getNextStartedActivity().getDataString());
        about.findViewById(R.id.btnClose).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void legalOpensAndCloses() {
        Dialog legal = menu(device.open(), R.id.menu_legal);
        assertTrue(legal.isShowing());
        legal.findViewById(R.id.btnClose).performClick();
        assertFalse(legal.isShowing());
    }

    /**
     * The dialog closes whether or not the input is accepted. -5 in the result means nothing was
     * stored.
     */
    private int save(MainActivity activity, String input) {
        Dialog dialog = menu(activity, R.id.menu_randomize);
        ((EditText) dialog.findViewById(R.id.edtRandom)).setText(input);
        dialog.findViewById(R.id.btnSave).performClick();
        assertFalse(dialog.isShowing());
        return activity.prefs.getInt("debugGroupByRandom", -5);
    }

    @Test
    public void debugDialogStoresOnlyValuesFromMinusOneTo99() {
        MainActivity activity = device.open();
        // Values above 99 or below -1, text, an empty string and a decimal are all rejected, and
        // none of them leaves a stored value.
        for (String input : new String[] {"100", "-2", "abc", "", "1.5"}) {
            assertEquals(-5, save(activity, input));
        }
        assertEquals(99, save(activity, "99"));
        assertEquals(-1, save(activity, "-1"));
    }

    @Test
    public void storedOverridePicksTheBucketOnlyInADebugBuild() {
        // 10 falls in the baseline range, while the override 85 falls in direct_to_market. Without
        // the debuggable flag the override is ignored.
        ZapperApplication.getPreferences().edit().putInt("groupByRandomValue", 10).putInt("debugGroupByRandom", 85).commit();
        device.open();
        assertEquals("baseline", bucket());
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        device.open();
        assertEquals("direct_to_market", bucket());
    }

    @Test
    public void eachBucketHoldsItsRangeEdges() {
        // The buckets are 0–39 baseline, 40–59 green_icon, 60–79 green_icon_with_text and 80–99
        // direct_to_market, and each pair probes both edges of one bucket.
        int[] values = {0, 39, 40, 59, 60, 79, 80, 99};
        String[] buckets = {"baseline", "baseline", "green_icon", "green_icon", "green_icon_with_text",
                "green_icon_with_text", "direct_to_market", "direct_to_market"};
        for (int i = 0; i < values.length; i++) {
            ZapperApplication.getPreferences().edit().putInt("groupByRandomValue", values[i]).commit();
            // Selection is rerun after each write, since the group does not update on its own.
            RolloutManager.selectGroup(RolloutType.PERSISTENT_ICON);
            assertEquals(buckets[i], bucket());
        }
    }

    @Test
    public void trackerSendsKeyValuePairs() {
        // Properties are passed as alternating keys and values and logged as JSON in that order.
        new MixpanelTracker(RuntimeEnvironment.getApplication()).trackEventWithProperties("Event", "a", "1", "b", "2");
        assertTrue(tracked("Event").endsWith("\"a\":\"1\",\"b\":\"2\"}"));
    }

    @Test
    public void deviceNameNamesTheMakerOnce() {
        // The maker is prepended unless the model already starts with it; the check is
        // case-sensitive. So "maker Z1" gains a second "Maker" in front.
        ShadowBuild.setManufacturer("Maker");
        ShadowBuild.setModel("Maker Z1");
        assertEquals("Maker Z1", DeviceInfo.getDeviceName());
        ShadowBuild.setModel("Z1");
        assertEquals("Maker Z1", DeviceInfo.getDeviceName());
        ShadowBuild.setModel("maker Z1");
        assertEquals("Maker maker Z1", DeviceInfo.getDeviceName());
    }

    @Test
    public void viewHelpersTransformAndMoveAView() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Both setters build a view animation. A translation of 10 moves the point (1, 1) to x =
        // 11, and alpha reads back as 0.5.
        ViewTransform.of(view).setTranslationX(10);
        ViewTransform.of(view).setAlpha(0.5f);
        Transformation transformation = new Transformation();
        view.getAnimation().getTransformation(0, transformation);
        float[] point = {1, 1};
        transformation.getMatrix().mapPoints(point);
        assertEquals(11, point[0], 0.01);
        assertEquals(0.5f, transformation.getAlpha(), 0.01);

        View other = new View(view.getContext());
        // The wrapper works the same way on another view: a Y translation of 20 moves (1, 1) to y
        // = 21.
        ViewTransformAnimation.wrap(other).setTranslationY(20);
        other.getAnimation().getTransformation(0, transformation);
        point = new float[] {1, 1};
        transformation.getMatrix().mapPoints(point);
        assertEquals(21, point[1], 0.01);

        new ViewAnimator(view.getContext()).animate(other, 0, 0, 30, 40, Axis.Y, 10);
        // After 100 ms of main-looper time the animation has finished, with the view's Y at 40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(40, other.getY(), 0.01);
    }
}
