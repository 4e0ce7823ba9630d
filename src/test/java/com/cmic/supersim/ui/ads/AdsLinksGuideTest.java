/*
 * Drives the splash ad screen, link routing, the first-open guide and the invite screen through
 * Robolectric. Ads are written straight into the ad store before the screen starts. Because the
 * store answers on the io thread, waitFor alternates idling the main looper with real sleeps until
 * a condition holds. Links are sent as ACTION_VIEW intents to the link screen, and the intent it
 * starts is read back from the application shadow. The invite test points the network layer at a
 * local StubServer through a system property and clears it in finally.
 */
package com.cmic.supersim.ui.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cmic.supersim.R;
import com.cmic.supersim.activity.GuideActivity;
import com.cmic.supersim.activity.InviteFriendActivity;
import com.cmic.supersim.activity.NewMainActivity;
import com.cmic.supersim.activity.NewWebOpenActivity;
import com.cmic.supersim.activity.OriginLoginActivity;
import com.cmic.supersim.activity.WebViewActivity;
import com.cmic.supersim.bean.InviteImageBean;
import com.cmic.supersim.db.ads.DBSplashADBaseHelper;
import com.cmic.supersim.dialog.ShareImageDialog;
import com.cmic.supersim.dialog.ShareUrlDialog;
import com.cmic.supersim.greendaobean.ads.DBSplashADBean;
import com.cmic.supersim.retrofitnet.RetrofitServiceManager;
import com.cmic.supersim.server.StubServer;
import com.youth.banner.Banner;

import java.io.ByteArrayOutputStream;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash ad screen on stored ads, app links through the router, and the first-open guide.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsLinksGuideTest {

    /**
     * The ad store outlives each test, so it is emptied first; otherwise an ad stored by one test
     * would be shown by the next.
     */
    @Before
    public void clearAds() {
        DBSplashADBaseHelper.getInstance().deleteAll();
    }

    /**
     * Stores one ad with a show time of 2, which the countdown test expects as its first number,
     * effective and expiring at the given epoch milliseconds.
     */
    private static void storeSplashAd(long effect, long expired) {
        DBSplashADBean ad = new DBSplashADBean();
        ad.setSplashADId("ad-1");
        ad.setName("新品上线");
        ad.setImage("http://localhost/splash.png");
        ad.setShowTime(2);
        ad.setEffectTime(effect);
        ad.setExpiredTime(expired);
        DBSplashADBaseHelper.getInstance().insertOrReplace(ad);
    }

    /** Runs the main looper until the condition holds (the ad store answers on the io thread). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 20 ms, about ten seconds, before the final assert fails the test.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void storedSplashAdShowsItsCountdownThenCloses() throws Exception {
        // Effective a minute ago and expiring in an hour, so the ad is current.
        long now = System.currentTimeMillis();
        storeSplashAd(now - 60000, now + 3600000);
        ADSplashActivity activity = Robolectric.buildActivity(ADSplashActivity.class).setup().get();
        TextView countDown = activity.findViewById(R.id.tv_count_down);
        waitFor(() -> "2".contentEquals(countDown.getText()));
        assertFalse(activity.isFinishing());

        // Once the countdown shows 2, each simulated second lowers it by one: it reads 1 after the
        // first second, and the screen is finishing after the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", countDown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredSplashAdDoesNotShowAndLeavesTheStore() throws Exception {
        long now = System.currentTimeMillis();
        // Both times lie in the past (effective two hours ago, expired one hour ago), so the
        // screen must finish without a countdown and remove the ad from the store.
        storeSplashAd(now - 7200000, now - 3600000);
        ADSplashActivity activity = Robolectric.buildActivity(ADSplashActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_count_down)).getText().toString());
        assertTrue(DBSplashADBaseHelper.getInstance().allData().isEmpty());
    }

    private static void openLink(String link) {
        Robolectric.buildActivity(NewWebOpenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }

    /** The next started screen of the given class, skipping others; null when none. */
    private static Intent nextStarted(ShadowApplication app, Class<?> screen) {
        // Pops started intents in order and discards those of other classes, so a later call can
        // no longer see them.
        for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
            if (screen.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @Test
    public void appLinkOpensTheScreenItNamesAndUnknownLinkIsIgnored() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The card detail link carries its page address in the url query; the started web screen
        // gets that value and a fixed title.
        openLink("zhongyi://card/detailWeb?url=http://localhost/card/7");
        Intent web = app.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/card/7", web.getStringExtra("url"));
        assertEquals("商务名片", web.getStringExtra("title"));

        // An encoded value keeps its own '?', '&', '=' and a later "zhongyi".
        openLink("zhongyi://card/detailWeb?url=http%3A%2F%2Flocalhost%2Fcard%3Fid%3D7%26from%3Dzhongyi");
        assertEquals("http://localhost/card?id=7&from=zhongyi", app.getNextStartedActivity().getStringExtra("url"));

        // A path the router does not know falls back to the main screen rather than starting
        // nothing.
        openLink("zhongyi://card/noSuchPage?url=http://localhost/x");
        assertEquals(NewMainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideShowsOnFirstOpenOnly() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The first launch of the main screen starts the guide, possibly among other screens.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        Intent guide = nextStarted(app, GuideActivity.class);
        assertNotNull(guide);

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = guideActivity.findViewById(R.id.viewPager);
        // Jumps to the third page without animation. Every page's next button that has a listener
        // is then tapped, after which the guide must be finishing and must have started the login
        // screen.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View next = pager.getChildAt(i).findViewById(R.id.vNext);
            if (next.hasOnClickListeners()) next.performClick();
        }
        assertTrue(guideActivity.isFinishing());
        assertNotNull(nextStarted(app, OriginLoginActivity.class));

        // A second launch must not start the guide again, so the first-open state has to persist
        // across launches.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        assertNull(nextStarted(app, GuideActivity.class));
    }

    @Test
    public void invitePostersShowAndTheirShareButtonsOpenTheShareSheets() throws Exception {
        StubServer server = new StubServer(0).start();
        System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, server.baseUrl());
        try {
            // A 60 by 100 red PNG is served as the only poster; the banner must end with exactly
            // one item whose content is the server's files address for it.
            Bitmap poster = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
            poster.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            poster.compress(Bitmap.CompressFormat.PNG, 100, png);
            server.putPoster("invite-1.png", png.toByteArray());

            InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
            Banner<?, ?> banner = invite.findViewById(R.id.banner);
            waitFor(() -> banner.getRealCount() == 1);
            assertEquals(server.baseUrl() + "files/invite-1.png", ((InviteImageBean) banner.getAdapter().getRealData(0)).getContent());

            // Each share button opens its own dialog type; the poster sheet is dismissed so the
            // link sheet becomes the latest dialog.
            invite.findViewById(R.id.tvSharePoster).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ShareImageDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();

            invite.findViewById(R.id.tvShareLink).performClick();
            ShareUrlDialog share = (ShareUrlDialog) ShadowDialog.getLatestDialog();
            // Copying puts an invite address on the clipboard; it must be on the same base URL,
            // with a query that begins with the code parameter.
            share.findViewById(R.id.copy_url).performClick();
            String link = ((ClipboardManager) invite.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString();
            assertTrue(link, link.startsWith(server.baseUrl() + "invite?code="));
        } finally {
            // Stopped and cleared in finally, so a failed assert does not leave the base URL
            // property pointing at a stopped server.
            server.stop();
            System.clearProperty(RetrofitServiceManager.BASE_URL_PROPERTY);
        }
    }
}
