/*
 * Drives the push client end to end against a StubGateway on loopback. setUp points the stored
 * gateway address and pass key at the stub, starts the SDK, and attaches a ConnectionStateMachine
 * to the shared state holder; tearDown detaches the machine and closes everything. Each test
 * changes the business state and then polls with waitFor, which idles the main looper so that
 * callbacks posted there can run. One test covers connection, app registration through the send
 * queue, a heartbeat, and a notification that is delivered and answered. The other stops the
 * machine while it is still connecting.
 */
package com.cmcc.aoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cmcc.aoe.codec.OsMessageEncoder;
import com.cmcc.aoe.db.AppInfoDao;
import com.cmcc.aoe.db.OutgoingMessage;
import com.cmcc.aoe.db.PendingMsgDao;
import com.cmcc.aoe.ds.AoiDataStore;
import com.cmcc.aoe.ds.AoiGwInfo;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.ds.BusinessState;
import com.cmcc.aoe.ds.QueuedMessage;
import com.cmcc.aoe.net.gateway.ConnectionStateMachine;
import com.cmcc.aoe.net.gateway.GatewayClient;
import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.sdk.AoiSDK;
import com.synolor.gegw.aoi.gateway.StubGateway;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.RSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The push client against the gateway stand-in on loopback: device and app registration,
 * heartbeat, and a notification that reaches the app's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PushGatewayTest {
    /**
     * Passed to the SDK's init. It is also the key for the stub's token lookup and for the stored
     * app info.
     */
    private static final String APP_ID = "123456789012";

    private Context context;
    private StubGateway gateway;
    private ConnectionStateMachine machine;
    private final RecordingCallback callback = new RecordingCallback();

    /**
     * Records what the SDK reports. Only onInit and onNotifyData keep values, and those are the
     * fields the test polls.
     */
    static class RecordingCallback extends AoiCallback {
        String token;
        String notified;

        @Override public void onInit(int result, String token) { this.token = token; }
        @Override public void onNotifyData(int result, byte[] data) { notified = new String(data); }
        @Override public void onPostData(int result, byte[] data) { }
        @Override public void onState(int state) { }
        @Override public void onFindToken(int result, String token) { }
        @Override public void onUnregister(int error) { }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The send queue is static, so it is cleared here to keep messages left over from an
        // earlier test from being sent.
        AoiDataStore.sendQueue.clear();
        // The stub's key and the pass key saved through updateAoiGwPasskey are the same text
        // "pass-1", so both sides hold the same key.
        gateway = new StubGateway("pass-1".getBytes());
        // The stub's port is given for both port arguments.
        AoiPushSetting.updateAoiGwInfo(new AoiGwInfo("127.0.0.1", gateway.getPort(), gateway.getPort(), ""), context);
        AoiPushSetting.updateAoiGwPasskey(context, "pass-1");
        AoiSDK.getInstance().init(context, APP_ID, callback, false, 10001);
        machine = new ConnectionStateMachine(context);
        // The state holder is static; it is initialized before the machine subscribes, so the
        // state changes each test makes reach this machine.
        AoiDataStore.stateHolder.init();
        AoiDataStore.stateHolder.addObserver(machine);
    }

    @After
    public void tearDown() throws Exception {
        // Detached before stopping, so the stopped machine receives no later state changes.
        AoiDataStore.stateHolder.removeObserver(machine);
        machine.stop();
        gateway.close();
    }

    @Test
    public void registersHeartbeatsAndDeliversNotification() throws Exception {
        // Network availability starts the connection. The test waits until the state reaches
        // AOI_GW_DATA_CONNECTION_OPEN before using the client.
        AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AoiDataStore.stateHolder.getStateInfo().getBusinessState() == BusinessState.AOI_GW_DATA_CONNECTION_OPEN;
            }
        });
        final GatewayClient client = GatewayClient.getInstance();
        assertTrue(client.isConnected());

        // App registration goes through the send queue, as AoeService queues it.
        OutgoingMessage reg = new OutgoingMessage();
        reg.setAppId(APP_ID);
        reg.setType("reg");
        reg.setPackageName(context.getPackageName());
        reg.setSequence("1");
        QueuedMessage queued = new QueuedMessage();
        queued.setMessage(reg);
        // The queued entry carries both the message object and its encoded bytes.
        queued.setData(new OsMessageEncoder().encode(reg, context));
        AoiDataStore.sendQueue.add(queued);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return callback.token != null;
            }
        });
        // The token reported to onInit must equal the one the stub issued for this app and the one
        // AppInfoDao stored.
        assertEquals(gateway.tokenOf(APP_ID), callback.token);
        assertEquals(callback.token, AppInfoDao.getInstance(context).find(APP_ID).getToken());

        // The heartbeat time saved in preferences must be at least the time taken just before
        // sending, and the stub must have counted exactly one ACT.
        final long before = System.currentTimeMillis();
        client.sendHeartbeat();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AoiPushSetting.PstSharedPreferences.getHeart(context) >= before;
            }
        });
        assertEquals(1, gateway.count(AoiMethod.ACT));

        // The send must report success before the test waits for the payload to reach
        // onNotifyData.
        assertTrue(gateway.sendNotification(APP_ID, "m-1", "hello".getBytes()));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "hello".equals(callback.notified);
            }
        });
        // Waits for an RSP answering NOTI among the messages the stub received, that is, the
        // client's reply to the notification.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (IAoiMessage m : gateway.received) {
                    if (m instanceof RSP && ((RSP) m).getRequestMethod() == AoiMethod.NOTI) return true;
                }
                return false;
            }
        });
        // No pending messages are left for the app once the notification has been answered.
        assertTrue(PendingMsgDao.getInstance(context).findByAppId(APP_ID).isEmpty());
    }

    /** A session still connecting when the machine stops is closed once its connect finishes. */
    @Test
    public void stopWhileConnectingClosesTheSession() throws Exception {
        // Stopping straight after the state change catches the session while it is connecting. The
        // stub must still see a REG, and the client must then end up disconnected.
        AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
        machine.stop();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return gateway.count(AoiMethod.REG) > 0;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !machine.getClient().isConnected();
            }
        });
    }

    /** Runs the main looper (where the SDK's callbacks run) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 tries 50 ms apart, about five seconds plus looper time, before failing with
        // "timed out".
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
