/*
 * Runs the live check under Robolectric in two tests. The first drives an ActionTask with a single
 * nod step that is fed no frames and expects a timeout error to reach the adapter. The second
 * recreates LiveActivity on both its tip screen and its live screen. The adapter built by
 * adapter() puts every error and picture into the shared results queue, which the tests poll. Each
 * test runs between an init2 call on the live manager in setUp and a release2 call in tearDown.
 */
package com.dalvavex.sdk.live;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.dalvavex.sdk.live.enums.ActionDifficult;
import com.dalvavex.sdk.live.enums.ActionType;
import com.dalvavex.sdk.live.execption.LiveExecption;
import com.dalvavex.sdk.live.presenter.LivePresenter;
import com.dalvavex.sdk.live.task.ActionTask;
import com.dalvavex.sdk.live.widget.LiveActivity;
import com.dalvavex.sdk.live.widget.R;
import com.dalvavex.sdk.live.widget.bean.Action;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The live check's failure path on the face engine stand-in (its passing run is in SignFilesTest). */
@RunWith(RobolectricTestRunner.class)
public class LiveFlowTest {

    /** LiveExecption on failure. */
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        // Runs before each test, so every ActionTask and LiveActivity below is made after init2
        // and is followed by release2 in tearDown.
        LiveManager.getInstance().init2();
    }

    @After
    public void tearDown() {
        LiveManager.getInstance().release2();
    }

    /**
     * Builds an adapter whose steps take their action types from the given list, all EASY and all
     * with the same timeout. onActionError and onPicData feed the shared results queue, so a test
     * reads the outcome by polling it. For example, adapter(1, NOD) describes one nod step with
     * timeout 1.
     */
    private LivePresenter.SimpleActionAdapter adapter(final int timeout, final ActionType... types) {
        return new LivePresenter.SimpleActionAdapter() {
            @Override
            public int getCount() {
                return types.length;
            }

            @Override
            public ActionType getActionType(int index) {
                return types[index];
            }

            @Override
            public ActionDifficult getDifficulty(int index) {
                return ActionDifficult.EASY;
            }

            @Override
            public int getTimeout(int index) {
                return timeout;
            }

            @Override
            public int getLiveMode() {
                return 3;
            }

            @Override
            public boolean isStopOnWrong() {
                return false;
            }

            @Override
            public void onActionError(int errorcode, LiveExecption execption) {
                results.add(execption);
            }

            @Override
            public void onPicData(byte[] imgdata) {
                results.add(imgdata);
            }
        };
    }

    @Test
    public void stepThatGetsNoFramesInItsTimeTimesOut() throws Exception {
        // A one-step task with timeout 1; nothing here feeds it frames, so the step can end only
        // by timing out.
        ActionTask task = new ActionTask(adapter(1, ActionType.NOD));
        task.startTask();
        // Checks actionActive between sleeps and gives up after 250 polls of 20 ms, about 5 s, so
        // the looper is advanced only once the step has started.
        for (int i = 0; i < 250 && !task.actionActive; i++) {
            Thread.sleep(20);
        }
        // Advances the paused main looper by one second and runs the delayed work that falls due
        // in that time; the timeout error is expected from there.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // If no error arrives within 5 s, poll yields null and the test fails at getCode.
        assertEquals(LiveExecption.CODE_TIMEOUT, ((LiveExecption) results.poll(5, TimeUnit.SECONDS)).getCode());
    }

    @Test
    public void tipAndLiveScreensSurviveRecreation() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup so the activity is built with camera access allowed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class).setup();
        // recreate destroys and rebuilds the activity as on a configuration change; idling the
        // looper then runs what the new instance posted.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        LiveActivity activity = controller.get();
        // Start leads on to the live screen; with no actions given, that closes the activity.
        activity.findViewById(R.id.btn_start).performClick();
        assertTrue(activity.isFinishing());

        // The live screen itself is recreated too, and shows again with the actions it was given.
        ArrayList<Action> actions = new ArrayList<>(Collections.singletonList(new Action(ActionType.NOD, ActionDifficult.EASY)));
        // Opened straight at the live screen: EXTRA_SHOW_TIP false skips the tip, and the one-nod
        // list travels as a parcelable extra in the intent, which the recreated instance is built
        // from again.
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, new Intent(app, LiveActivity.class)
                .putExtra(LiveActivity.EXTRA_SHOW_TIP, false).putParcelableArrayListExtra(LiveActivity.EXTRA_ACTION_ARRAY, actions)).setup();
        live.recreate();
        shadowOf(getMainLooper()).idle();
        assertTrue(live.get().findViewById(R.id.face_frame).isShown());
        // Runs the rest of the lifecycle so the live screen is torn down before release2 runs in
        // tearDown.
        live.pause().stop().destroy();
    }
}
