package com.cmcc.uiccacapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cmcc.uiccacaidl.DevCardInfo;
import com.cmcc.uiccacaidl.service.SimShieldStubService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UICCServiceManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void connectThenCardInfoComesFromTheService() throws Exception {
        SimShieldStubService service = SimShieldExample.bindStandIn(activity);
        UICCServiceManager manager = new UICCServiceManager(activity);
        SimShieldExample.connect(manager);
        // A one-element array lets the lambda hand the info out, since a lambda can only capture
        // effectively final locals.
        DevCardInfo[] got = new DevCardInfo[1];
        assertEquals(0, manager.getDevCardInfo((status, msg, info) -> got[0] = info));
        assertEquals(0, manager.personalizeCard("app", "13800000000", null, (status, msg) -> { }));
        assertEquals(Constant.ERR_INVALID_PARAM, manager.personalizeCard("app", "138", null, (status, msg) -> { }));
        // The result assertions come after this idle, which runs the callbacks waiting on the main
        // looper, so got[0] is filled by then.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(service.iccid, got[0].iccid);
        assertEquals("13800000000", service.phoneNumber);
    }

    @Test
    public void callsBeforeConnectOrWithoutServiceAreRefused() throws Exception {
        // No bindStandIn here, so the manager has no service to reach and every call is refused.
        UICCServiceManager manager = new UICCServiceManager(activity);
        assertEquals(Constant.ERR_SERVICE_UNAVAILABLE, manager.getDevCardInfo((status, msg, info) -> { }));
        assertEquals(Constant.ERR_SERVICE_UNAVAILABLE, manager.disablePin("app", status -> { }));
        // connect() without an installed middleware returns 1, without a callback 2.
        assertEquals(1, manager.connect(new IUICCConnStateCallBack() {
            @Override public void onConnectStateChanged(boolean b) { }
            @Override public void onDisconnected() { }
        }));
        assertEquals(2, manager.connect(null));
    }
}
