package com.cmcc.uiccacapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import com.cmcc.uiccacaidl.service.SimShieldStubService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * The host's part: the SIM-shield stand-in is made reachable to bindService, then the manager
 * connects, reads the card info, checks ability, personalizes the card and disables the PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class SimShieldExample {

    /** Installs the stand-in as the middleware service the manager looks for and binds to. */
    static SimShieldStubService bindStandIn(Activity activity) {
        ComponentName name = new ComponentName("com.cmcc.uiccacm", "com.cmcc.uiccacm.UICCMiddlewareService");
        // addServiceIfNotPresent makes the package manager resolve this component, so a lookup of
        // the middleware service finds it; calling it again for the same name changes nothing.
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(name);
        SimShieldStubService service = new SimShieldStubService();
        ShadowApplication app = shadowOf(activity.getApplication());
        app.setComponentNameAndServiceForBindService(name, service.onBind(null));
        // With direct calls, onServiceConnected runs inside bindService itself instead of being
        // posted to the looper, so the manager is connected as soon as it binds.
        app.setBindServiceCallsOnServiceConnectedDirectly(true);
        return service;
    }

    static void connect(UICCServiceManager manager) {
        manager.connect(new IUICCConnStateCallBack() {
            @Override public void onConnectStateChanged(boolean b) { System.out.println("connected: " + b); }
            @Override public void onDisconnected() { System.out.println("disconnected"); }
        });
        // Advances the main looper clock by two seconds, so work posted with delays up to that
        // long runs before connect returns and the card calls start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bindStandIn(activity);
        UICCServiceManager manager = new UICCServiceManager(activity);
        connect(manager);
        manager.getDevCardInfo((status, msg, info) ->
                System.out.println("card info: " + status + " iccid=" + info.iccid + " number=" + info.phoneNumber));
        manager.checkDevCardAbility("demo", "13800000000", null, (status, msg, ability) ->
                System.out.println("ability: " + status + " supported=" + ability.supported + " personalized=" + ability.personalized));
        manager.personalizeCard("demo", "13800000000", null, (status, msg) ->
                System.out.println("personalize: " + status + " " + msg));
        manager.disablePin("demo", status -> System.out.println("disable PIN: " + status));
        // Drains the main looper, so results delivered there are printed before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
