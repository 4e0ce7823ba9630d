/*
 * Checks that MAuthnUtil hands each sign-in result to a bridge callback as one ReadableMap
 * argument. getToken gives a code, an empty token and a description, while preLogin with a null
 * context gives only a description and no resultCode key.
 */
package com.cmic.supersim.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MAuthnUtilTest {

    @Test
    public void signInResultReachesTheCallbackAsAMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the lambda store the map, because captured locals must be
        // effectively final.
        ReadableMap[] got = new ReadableMap[1];
        MAuthnUtil.getToken(activity, args -> got[0] = (ReadableMap) args[0]);
        assertEquals("200008", got[0].getString("resultCode"));
        assertEquals("", got[0].getString("token"));
        assertEquals("sign-in is not available here", got[0].getString("resultDesc"));

        MAuthnUtil.preLogin(null, 5000, args -> got[0] = (ReadableMap) args[0]);
        assertEquals("App初始化失败", got[0].getString("resultDesc"));
        assertFalse(got[0].toHashMap().containsKey("resultCode"));
    }
}
