package com.cmic.supersim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cmic.supersim.activity.NewMainActivity;
import com.cmic.supersim.module.ToolsModule;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * IM as the React pages drive it through the bridge: the signed-in user's info is saved, the IM
 * account logs in, and a message to that user reaches the started main screen, which tells the
 * React side to show a red point.
 */
@RunWith(RobolectricTestRunner.class)
public class ImMessageTest {

    @Test
    public void messageToTheSignedInUserBecomesARedPointEventForReact() throws Exception {
        NewMainActivity main = StartApp.start();
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Events for React go out through this context, and getSentEvents reads them back.
        react.setCurrentActivity(main);
        ToolsModule tools = new ToolsModule(react);
        // The phone here, the IM login and the recipient must be the same user for the message to
        // count.
        tools.saveUserInfo("{\"phone\":\"13800002222\",\"sessionToken\":\"im-session\"}");
        tools.IMLogin("13800002222");

        tools.sendIMMessage("13800002222", JavaOnlyArray.of("simMessage:1"));
        // The message is handled on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        List<Object[]> events = react.getSentEvents();
        // Only the last event is checked; earlier ones come from startup and login.
        Object[] last = events.get(events.size() - 1);
        assertEquals("UpdateRedPointCountNotice", last[0]);
        assertEquals("simMessage", ((ReadableMap) last[1]).getString("type"));
    }
}
