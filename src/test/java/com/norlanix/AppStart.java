/*
 * Boots the app in Robolectric from its launcher intent and follows each activity start: every
 * screen is built from the intent its predecessor started and printed, and the loop moves on until
 * a MainActivity appears. The custom runner picks native graphics before Robolectric configures
 * itself and clears that choice afterwards, and show draws pictures only when that mode is set.
 * rows and thumbnailsLoaded walk the view tree to decide when MainActivity has its list and
 * thumbnails, while TestSupport.waitFor drives the main looper as worker threads answer.
 */
package com.norlanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanix.mi.main.MainActivity;
import com.norlanix.mi.main.list.MainListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README: mvn -B test -Dtest=AppStart): brings up the replacement server, launches the
 * manifest's launcher activity under Robolectric, runs the startup through to MainActivity and
 * prints each screen it reaches with what it shows. Where Robolectric's native graphics exist
 * (x86_64) it also saves a picture of each screen under target/.
 */
@RunWith(AppStart.Runner.class)
public class AppStart {

    /** Turns on native graphics before Robolectric reads its configuration, on x86_64 only. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            // The argument is evaluated before the superclass constructor runs, so the property is
            // in place when Robolectric reads its configuration.
            super(nativeWherePossible(testClass));
        }

        private static Class<?> nativeWherePossible(Class<?> testClass) {
            String arch = System.getProperty("os.arch");
            // native decoding of image files also needs java.io opened (surefire argLine)
            boolean opened = Object.class.getModule().isOpen("java.io", Runner.class.getModule());
            // A graphicsMode already given on the command line wins, and without java.io opened
            // the default mode is kept.
            if (("amd64".equals(arch) || "x86_64".equals(arch)) && opened && System.getProperty("robolectric.graphicsMode") == null) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
            return testClass;
        }

        @Override
        public void run(RunNotifier notifier) {
            super.run(notifier);
            // tests run after this one in the same JVM keep the default graphics
            System.clearProperty("robolectric.graphicsMode");
        }
    }

    @Test
    public void start() throws Exception {
        // The server and the SD card must be ready before the first activity is created.
        TestSupport.freshStart();
        TestSupport.mountSd();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        int n = 1;
        // Ends only at MainActivity; a screen that never starts another makes waitFor throw after
        // 15 s.
        while (true) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            if (screen instanceof MainActivity) {
                // the first category list is filled from info.php, then its thumbnails arrive
                TestSupport.waitFor(() -> rows(screen.getWindow().getDecorView()) > 0);
                // Waits up to 10 s for thumbnails but never fails: after that, the screen is shown
                // as it is.
                for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                        && !thumbnailsLoaded(screen.getWindow().getDecorView()); Thread.sleep(50)) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                show(n, screen);
                return;
            }
            // A one-element array lets the lambda hand back the intent it found.
            Intent[] next = new Intent[1];
            TestSupport.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
            show(n++, screen);
            intent = next[0];
        }
    }

    /**
     * Sums the data rows of every ListView in the tree, leaving out header and footer views. It
     * does not descend into a ListView, so row views are not counted twice; for example, a list
     * with one header and 20 rows counts 20.
     */
    private static int rows(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        }
        int rows = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows += rows(((ViewGroup) view).getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * False while any row of a MainListAdapter wrapped in a HeaderViewListAdapter still holds the
     * empty string under keys[1]. Lists without that wrapper, or with another adapter, count as
     * loaded.
     */
    private static boolean thumbnailsLoaded(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter) {
            ListAdapter rows = ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter();
            for (int i = 0; rows instanceof MainListAdapter && i < rows.getCount(); i++) {
                if ("".equals(((Map<?, ?>) rows.getItem(i)).get(MainListAdapter.keys[1]))) {
                    return false;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!thumbnailsLoaded(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the trimmed, one-line texts of shown TextViews depth first; a hidden view hides its
     * whole subtree.
     */
    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Lays the screen out at the display's size, prints its texts and saves a picture where it can. */
    private static void show(int n, Activity screen) {
        View root = screen.getWindow().getDecorView();
        int w = screen.getResources().getDisplayMetrics().widthPixels;
        int h = screen.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out exactly at the display size, so the texts and the picture match a
        // screen of that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        List<String> texts = new ArrayList<String>();
        texts(root, texts);
        String all = String.join(" | ", texts);
        // Output longer than 200 characters is cut to its first 200 and marked with " ...".
        System.out.println("[" + n + "] " + screen.getClass().getSimpleName() + " (" + rows(root) + " list rows): "
                + (all.length() > 200 ? all.substring(0, 200) + " ..." : all));
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        // Any Throwable from drawing or writing is printed, so a picture problem never stops the
        // run.
        try {
            Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File file = new File(System.getProperty("user.dir"), "target/screen-" + n + "-" + screen.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    picture: " + file);
        } catch (Throwable e) {
            System.out.println("    (no picture: " + e + ")");
        }
    }
}
