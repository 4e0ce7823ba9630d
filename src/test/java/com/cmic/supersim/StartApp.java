/*
 * Starts the app the way a launch from the manifest does and inspects its main screen. start
 * creates the stub server with port 0 and points the base-URL system property at it. It then
 * builds NewMainActivity through setup and advances the main looper three seconds, so the delayed
 * tab and cover steps have run; ImMessageTest also reuses it. run prints the visible texts and
 * draws the decor root into a bitmap saved as target/start.png. The other test checks for four
 * tabs and that tapping the third one moves the pager to page 2.
 */
package com.cmic.supersim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.cmic.supersim.activity.NewMainActivity;
import com.cmic.supersim.retrofitnet.RetrofitServiceManager;
import com.cmic.supersim.server.StubServer;
import com.flyco.tablayout.CommonTabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the app starts as Android starts it from the manifest (MainApplication, then the
 * launcher NewMainActivity through onResume), prints the texts the screen shows and saves it to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static NewMainActivity start() throws Exception {
        // The app's server is its stand-in on loopback; the base URL setting points at it.
        StubServer server = new StubServer(0).start();
        // Set before the activity is built, so anything the app reads from this property during
        // startup sees the stub's URL.
        System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, server.baseUrl());
        // setup() drives create, start, post-create, resume and visible in order, like a real
        // launch.
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The tabs come in 100 ms after onCreate and the splash cover leaves 2 s after the contacts load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    static void printTexts(View view) {
        // A hidden view cuts off its whole subtree: children of an invisible or gone group are
        // skipped even if they report VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts print nothing; any TextView subclass, a Button for instance, matches too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the texts print in the order of the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void run() throws Exception {
        NewMainActivity activity = start();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        View root = activity.getWindow().getDecorView().getRootView();
        printTexts(root);
        // Math.max keeps the bitmap at least 1 by 1, because createBitmap rejects a zero width or
        // height, as a root that was never laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the test run's working directory, and FileOutputStream
        // fails if the target folder does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    @Test
    public void mainScreenShowsFourTabsAndTabClickSwitchesPage() throws Exception {
        NewMainActivity activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        CommonTabLayout tabs = activity.findViewById(R.id.tab);
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        assertEquals(4, tabs.getTabCount());
        assertEquals("5G快签", tabs.getTitleView(2).getText().toString());
        assertEquals(0, pager.getCurrentItem());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, tabs.getCurrentTab());
    }
}
