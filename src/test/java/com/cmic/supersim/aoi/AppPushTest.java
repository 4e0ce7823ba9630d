/*
 * Runs the app's push client against a StubGateway on the loopback address and checks what reaches
 * React Native and the screen. The gateway is opened once for the class, and its address and
 * passkey go into system properties before any test starts the client. Each test begins by
 * destroying the SDK, emptying its send queue and clearing its static callback, so no client state
 * carries over. The first test drives AoeService and BindAoeService by hand from the intents the
 * app starts, then waits on the event list of a ReactApplicationContext. The second follows an
 * alert-type notification click through to the MessageAlert dialog and its two buttons.
 */
package com.cmic.supersim.aoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.cmcc.aoe.AoeService;
import com.cmcc.aoe.BindAoeService;
import com.cmcc.aoe.activity.AoePushActivity;
import com.cmcc.aoe.activity.MessageAlert;
import com.cmcc.aoe.ds.AoiDataStore;
import com.cmcc.aoe.push.NotificationHandler;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.util.AppUtil;
import com.cmic.supersim.R;
import com.cmic.supersim.module.ToolsModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.synolor.gegw.aoi.gateway.StubGateway;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The started app against the gateway stand-in set in its gateway setting: it registers, gets its
 * token, and a notification sent at the gateway reaches AoiClientCallback, which hands it to RN.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPushTest {
    /**
     * Shared by every test in the class; its port is only known once it is constructed, so the
     * gateway property is built from it afterwards.
     */
    private static StubGateway gateway;
    /**
     * Set only when the started intents include AoeService, so it can still be null in
     * stopPushClient.
     */
    private ServiceController<AoeService> pushService;

    @BeforeClass
    public static void startGateway() throws Exception {
        // The gateway and the client's passkey property get the same string, so the two sides
        // agree.
        gateway = new StubGateway("pass-app".getBytes());
        // The value is the loopback address text and the gateway's port joined by a colon.
        System.setProperty(AoiUtil.GATEWAY_PROPERTY, InetAddress.getLoopbackAddress().getHostAddress() + ":" + gateway.getPort());
        System.setProperty(AoiUtil.PASSKEY_PROPERTY, "pass-app");
    }

    @AfterClass
    public static void stopGateway() throws Exception {
        // Cleared before the gateway closes, so later test classes in the same JVM do not inherit
        // this address or passkey.
        System.clearProperty(AoiUtil.GATEWAY_PROPERTY);
        System.clearProperty(AoiUtil.PASSKEY_PROPERTY);
        gateway.close();
    }

    /** As in a new process, no push callback or queued request is left from an earlier test in this JVM. */
    @Before
    public void freshPushClient() throws Exception {
        AoiSDK.getInstance().destroy();
        AoiDataStore.sendQueue.clear();
        // aoiCallback is read and written as a static field (set on a null target). setAccessible
        // lets the write through whatever its access modifier is, and nulling it makes the next
        // registration install a fresh callback.
        Field callback = AoiSDK.class.getDeclaredField("aoiCallback");
        callback.setAccessible(true);
        callback.set(null, null);
    }

    @After
    public void stopPushClient() {
        AoiSDK.getInstance().destroy();
        if (pushService != null) pushService.destroy();
    }

    /**
     * Returns the payload (index 1) of the first sent event whose name (index 0) matches, or null
     * when none matches. If a name was sent more than once, the earliest payload wins.
     */
    private static Object sentEvent(ReactApplicationContext rn, String name) {
        for (Object[] event : rn.getSentEvents()) {
            if (name.equals(event[0])) return event[1];
        }
        return null;
    }

    /**
     * Polls up to seconds × 20 times, 50 ms apart: 15 seconds gives 300 polls. Each round idles
     * the main looper so work posted there can run, and the condition is checked before any wait,
     * so one already true costs nothing. The final assertion fails the test on timeout.
     */
    private static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        for (int i = 0; i < seconds * 20 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void startedAppRegistersAndReceivesNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext rn = new ReactApplicationContext(app);
        // Built only for what its constructor does with rn; the instance itself is not kept.
        new ToolsModule(rn);
        ShadowApplication shadowApp = shadowOf(app);

        // MainApplication starts the push client 10 s in; Android then runs the services it starts.
        waitFor(() -> shadowApp.peekNextStartedService() != null, 15);
        // Stays null if BindAoeService was never among the started intents; in that case the build
        // below gets a null intent.
        Intent bind = null;
        // Drains the whole started-service queue, not just the intent the wait saw, so both
        // services' intents are found whatever their order.
        for (Intent started = shadowApp.getNextStartedService(); started != null; started = shadowApp.getNextStartedService()) {
            String name = started.getComponent().getClassName();
            if (name.equals(AoeService.class.getName())) {
                // The service's init task (its state machine) runs before its start command checks
                // the connection, as it does when the device is not busy.
                ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
                // The service is created with the intent it was started with. Its onBind binder is
                // then registered so later bindService calls for this component reach this
                // instance, and only after that is the start command run (flags 0, start id 1).
                pushService = Robolectric.buildService(AoeService.class, started).create();
                shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, AoeService.class), pushService.get().onBind(started));
                pushService.startCommand(0, 1);
            } else if (name.equals(BindAoeService.class.getName())) {
                bind = started;
            }
        }
        // Started after the loop, once AoeService is already created and bindable.
        Robolectric.buildService(BindAoeService.class, bind).create().startCommand(0, 1);

        waitFor(() -> sentEvent(rn, "EventAoiToken") != null, 10);
        String appId = AppUtil.getAppId(app);
        // The token handed to React must be the one the gateway issued for this app id.
        assertEquals(gateway.tokenOf(appId), ((ReadableMap) sentEvent(rn, "EventAoiToken")).getString("token"));

        assertTrue(gateway.sendNotification(appId, "m-1", "{\"msgType\":\"2\",\"id\":\"9\"}".getBytes()));
        waitFor(() -> sentEvent(rn, "ReceiveAoiMessageAndroid") != null, 10);
        // The payload reaches React as the same JSON text that was sent.
        assertEquals("{\"msgType\":\"2\",\"id\":\"9\"}", sentEvent(rn, "ReceiveAoiMessageAndroid"));

        // An app added on the device is registered through the service's start command.
        pushService.withIntent(new Intent().putExtra("flag", "packageAdd").putExtra("appId", "210987654321")
                .putExtra("packageName", app.getPackageName())).startCommand(0, 2);
        // Passes only once the gateway holds a token for the second app id. This start uses id 2,
        // following the first start command.
        waitFor(() -> gateway.tokenOf("210987654321") != null, 10);
    }

    @Test
    public void alertPushShowsItsMessageAndItsButtonsWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A click on an alert notification (push type 4) comes to the push screen, which hands it on.
        Bundle click = new Bundle();
        click.putString("taskId", "task-alert");
        click.putString("msgId", "m-alert");
        click.putInt("pushType", NotificationHandler.PUSH_TYPE_ALERT);
        // The alert's texts and download URL travel as one JSON string in pushProperty.
        click.putString("pushProperty", "{\"url\":\"http://127.0.0.1/files/app-2.0.apk\",\"dialogTitle\":\"新版本\","
                + "\"dialogMsg\":\"下载新版本吗？\",\"loadTitle\":\"新版本\",\"leftButton\":\"下载\",\"rightButton\":\"以后\"}");
        // setup runs the activity through create, start and resume with active_type 2004 and the
        // click bundle.
        Robolectric.buildActivity(AoePushActivity.class, new Intent(app, AoePushActivity.class)
                .putExtra("active_type", 2004).putExtra("key_bundle", click)).setup();
        // Idling the main looper lets any work posted during setup run before the started activity
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageAlert.class.getName(), shown.getComponent().getClassName());

        // Building the dialog from the same intent hands it the bundle that AoePushActivity passed
        // on.
        MessageAlert alert = Robolectric.buildActivity(MessageAlert.class, shown).setup().get();
        // The title is looked up in the window's decor view, not the content view, and must be
        // visible.
        TextView title = alert.getWindow().getDecorView().findViewById(android.R.id.title);
        assertTrue(title.isShown());
        assertEquals("新版本", title.getText().toString());
        assertEquals("下载新版本吗？", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        // endsWith lets any text before the button label pass.
        assertTrue(((TextView) alert.findViewById(R.id.confirm)).getText().toString().endsWith("下载"));
        assertEquals("以后", ((TextView) alert.findViewById(R.id.cancle)).getText().toString());
        alert.findViewById(R.id.confirm).performClick();
        assertTrue(alert.isFinishing());
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // Confirm both finishes the dialog and queues exactly one DownloadManager request.
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // A second dialog from the same intent checks the other button; the request count must
        // stay at the one made by confirm.
        MessageAlert again = Robolectric.buildActivity(MessageAlert.class, shown).setup().get();
        again.findViewById(R.id.cancle).performClick();
        assertTrue(again.isFinishing());
        assertEquals("cancel downloads nothing", 1, shadowOf(downloads).getRequestCount());
    }
}
