package com.dalvavex.sdk.live;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.dalvavex.sdk.live.enums.ActionDifficult;
import com.dalvavex.sdk.live.enums.ActionType;
import com.dalvavex.sdk.live.execption.LiveExecption;
import com.dalvavex.sdk.live.presenter.LivePresenter;
import com.dalvavex.sdk.live.task.ActionTask;
import com.jyface.so.struct.jyDataParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveFlowTest {

    /** Face engine double: each action completes after the frames it has counted. */
    static class FakeEngine extends LiveManager {
        final List<Integer> startedActions = new CopyOnWriteArrayList<>();
        volatile int frames;
        volatile boolean wrongMove;

        @Override
        public boolean init2() {
            return true;
        }

        @Override
        public void release2() {
        }

        @Override
        public int prepareWithPhoto(int livehode, byte[] imgdata) {
            return 0;
        }

        @Override
        public int startAction2(int livehode, int actionType) {
            frames = 0;
            startedActions.add(livehode);
            return 0;
        }

        @Override
        public int pushFrame(byte[] imgdata, int width, int height) {
            return wrongMove ? -10618 : ++frames;
        }

        @Override
        public int stopAction2() {
            return 0;
        }

        @Override
        public int getPicData(jyDataParam params) {
            params.DataBuf = new byte[]{7};
            return 0;
        }
    }

    private final FakeEngine engine = new FakeEngine();
    /** Photo bytes on success, LiveExecption on failure. */
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        LiveManager.instance = engine;
    }

    @After
    public void tearDown() {
        LiveManager.instance = null;
    }

    private LivePresenter.SimpleActionAdapter adapter(final int timeout, final boolean stopOnWrong, final ActionType... types) {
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
            public int getMinPicCount(int index) {
                return 2;
            }

            @Override
            public int getLiveMode() {
                return 3;
            }

            @Override
            public boolean isStopOnWrong() {
                return stopOnWrong;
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

    private void awaitActive(ActionTask task) throws InterruptedException {
        for (int i = 0; i < 250 && !task.actionActive; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void actionsRunInOrderAndThePhotoIsDelivered() throws Exception {
        LivePresenter presenter = new LivePresenter(adapter(0, false, ActionType.NOD, ActionType.SHAKE));
        presenter.init(RuntimeEnvironment.getApplication());
        presenter.onCameraOpened();
        presenter.startWork();
        shadowOf(getMainLooper()).idle();

        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Object result = null;
        for (int i = 0; i < 250 && result == null; i++) {
            presenter.updatePreview(frame);
            result = results.poll(20, TimeUnit.MILLISECONDS);
        }
        presenter.release();

        assertArrayEquals(new byte[]{7}, (byte[]) result);
        assertEquals(Arrays.asList(ActionType.NOD.getValue(), ActionType.SHAKE.getValue()), engine.startedActions);
    }

    @Test
    public void timeoutWrongMoveAndMissingEngineReportFailure() throws Exception {
        // A step with a 1 s limit that gets no frames times out.
        ActionTask task = new ActionTask(adapter(1, false, ActionType.NOD));
        task.startTask();
        awaitActive(task);
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(LiveExecption.CODE_TIMEOUT, ((LiveExecption) results.poll(5, TimeUnit.SECONDS)).getCode());

        // With stop-on-wrong, a move other than the one asked for ends the check.
        engine.wrongMove = true;
        task = new ActionTask(adapter(0, true, ActionType.NOD));
        task.startTask();
        awaitActive(task);
        task.pushData(new byte[3], 1, 1);
        assertEquals(LiveExecption.CODE_WRONG_ACTION, ((LiveExecption) results.poll(5, TimeUnit.SECONDS)).getCode());

        // Without an initialised face engine (as on the JVM) the check fails at once.
        LiveManager.instance = null;
        new ActionTask(adapter(0, false, ActionType.NOD)).startTask();
        assertEquals(LiveExecption.CODE_GENERAL_ERROR, ((LiveExecption) results.poll(5, TimeUnit.SECONDS)).getCode());
    }
}
