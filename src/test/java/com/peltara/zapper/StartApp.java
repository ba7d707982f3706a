/*
 * Runs the app end to end for a look at its screen rather than for assertions. It seeds processes
 * under real pids of this machine (this JVM, its parent and pid 1), including the app's own
 * package. It then resolves the launcher activity, pumps real time and background work, and lays
 * the window out at a fixed size. Finally it dumps the title, menu, chart descriptions and row
 * texts to stdout and renders the window into a PNG.
 */
package com.peltara.zapper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as its host would: the launcher activity from the manifest, on a device whose
 * running apps are seeded here with real process ids of this machine. Prints what the screen shows
 * and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        int self = (int) ProcessHandle.current().pid();
        // Falls back to pid 1 when the parent process is not visible.
        int parent = (int) ProcessHandle.current().parent().map(ProcessHandle::pid).orElse(1L).longValue();
        FakeDevice device = new FakeDevice()
                .app("com.example.mail", "Mail", false, 2, self)
                .app("com.example.music", "Music", false, 1, parent)
                .app("com.example.maps", "Maps", false, 0, 1)
                .app("com.android.phone", "Phone", true, 3, self, 1)
                .run(RuntimeEnvironment.getApplication().getPackageName(), 0, self);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Taken from the manifest's launch intent, so the test follows whichever activity the
        // manifest marks as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();
        // The first load and the first two CPU samples run on the app's own timers and threads.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            device.settle();
        }
        View window = activity.getWindow().getDecorView();
        // Measured and laid out explicitly at 480 x 800 so that the printed rows and the bitmap
        // below share one size.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);

        System.out.println("Title: " + activity.getTitle());
        // Reads, through reflection, the options-panel state the window already holds, then its
        // menu field, so the menu titles can be listed without opening the menu.
        Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
                ReflectionHelpers.ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        Menu menu = ReflectionHelpers.getField(panel, "menu");
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu item: " + menu.getItem(i).getTitle());
        }
        System.out.println("CPU chart: " + activity.findViewById(R.id.cpuChart).getContentDescription());
        System.out.println("Memory chart: " + activity.findViewById(R.id.memoryChart).getContentDescription());
        ListView list = (ListView) activity.findViewById(R.id.appList);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row: " + texts(list.getChildAt(i)));
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class makes this draw real pixels into the bitmap.
        window.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first, bracketing the text of each visible TextView, so a row
     * prints like "[Mail][1 process, 2 services]". A Button is a TextView but not a ViewGroup, so
     * it contributes nothing, and hidden text views give "".
     */
    private static String texts(View view) {
        if (view instanceof TextView && !(view instanceof Button)) {
            return view.getVisibility() == View.VISIBLE ? "[" + ((TextView) view).getText() + "]" : "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
