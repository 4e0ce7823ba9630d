/*
 * Drives one pass through the actions an ActionAdapter lists. startTask prepares the engine
 * through LiveManager, then prepares and starts each action on a worker thread. pushData feeds
 * camera frames until enough pictures are counted, then stops and completes the action; after the
 * last one it fetches the picture data and hands it to the adapter. A fair one-permit semaphore
 * orders the task against adapter callbacks, and a handler runnable ends the step when its timeout
 * passes. The finished flag, set by stopTask, is rechecked after engine calls so work halts once
 * the task has ended.
 */
package com.dalvavex.sdk.live.task;

import android.os.Handler;

import com.dalvavex.sdk.live.LiveManager;
import com.dalvavex.sdk.live.enums.ActionDifficult;
import com.dalvavex.sdk.live.enums.ActionType;
import com.dalvavex.sdk.live.execption.LiveExecption;
import com.jyface.so.Log;
import com.jyface.so.struct.jyDataParam;

import java.util.concurrent.Semaphore;

public class ActionTask {

    public final String LOG_TAG="LP_ActionTask";
    public ActionAdapter adapter;
    public int currentIndex = 0;
    public boolean started;
    public boolean finished;
    public Semaphore semaphore;//控制请求与回调时序的锁
    public ActionType currentActionType;
    public ActionDifficult currentDifficulty;
    public long currentTimeout;
    /**
     * Set once startAction runs and cleared just before completeAction; pushData drops every frame
     * while it is false.
     */
    public boolean actionActive;

    public Handler handler = new Handler();
    /**
     * Posted by startAction for the current step and removed by hasNextAction, stopWithError and
     * stopTask; when it fires it reports code 10000 for the current index unless the task already
     * finished.
     */
    public final Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            if(finished)
                return;
            stopWithError(currentIndex, "Step Timeout", 10000);
        }
    };

    public ActionTask(ActionAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The adapter hears of the error on a new thread while stopTask runs at once here, so
     * onActionError can arrive after finished is already true.
     */
    private void stopWithError(final int index, String tag, final int code) {
        Log.d(LOG_TAG, "stopError: code=" + code);
        handler.removeCallbacks(timeoutRunnable);
        new Thread() {
            @Override
            public void run() {
                adapter.onActionError(index, new LiveExecption(tag, code));
            }
        }.start();

        stopTask();
    }

    private void invokeSetActionProgress(final int index, final int code) {
        adapter.setActionProgress(index, code);
    }

    private void invokeStartAction() {
        startAction();
    }

    private void retryAction(int code) {
        adapter.retryAction(currentIndex, code, semaphore);
        syncOnSemaphore();
    }

    private void retryOnWrongFrame(int code) {
        adapter.retryOnWrongFrame(currentIndex, code, semaphore);
        syncOnSemaphore();
    }

    private void invokeOnPicData(final byte[] data) {
        adapter.onPicData(data);
    }

    /**
     * Also cancels the pending step timeout, so each path that advances or ends the sequence
     * clears it; with a count of 2 it returns true for index 1 and false for index 2.
     */
    private boolean hasNextAction() {
        Log.d(LOG_TAG, "hasNextAction");
        handler.removeCallbacks(timeoutRunnable);
        if(finished) return false;
        return adapter.getCount() > currentIndex;
    }

    /**
     * Runs off the caller's thread because syncOnSemaphore may block until the adapter releases
     * the permit it took in prepareAction.
     */
    private void prepareNextAction() {
        Log.d(LOG_TAG, "readyToAction");
        new Thread() {
            @Override
            public void run() {
                super.run();
                if(finished) return;
                adapter.prepareAction(currentIndex, semaphore);
                syncOnSemaphore();
                invokeStartAction();
            }
        }.start();
    }

    /**
     * The timeout is in seconds: a value of 5 posts timeoutRunnable 5000 ms later, while 0 or less
     * arms no timer.
     */
    private void startAction() {
        Log.d(LOG_TAG, "startAction " + currentIndex);
        if (finished) return;
        currentActionType = adapter.getActionType(currentIndex);
        currentDifficulty = adapter.getDifficulty(currentIndex);
        currentTimeout=adapter.getTimeout(currentIndex);
        int ret = LiveManager.getInstance().startAction2(currentActionType.getValue(), currentDifficulty.getValue());
        if (finished) return;
        if (ret != 0) {
            stopWithError(currentIndex, "startAction", ret);
        }
        if(currentTimeout>0){
            handler.postDelayed(timeoutRunnable, currentTimeout * 1000);
        }
        actionActive = true;
    }

    private void onAllActionsComplete() {
        Log.d(LOG_TAG, "allActionComplete " + currentIndex);
        handler.removeCallbacks(timeoutRunnable);
        new Thread() {
            @Override
            public void run() {
                if (finished) return;
                jyDataParam picData = new jyDataParam();
                int ret = LiveManager.getInstance().getPicData(picData);
                if (finished) return;
                if(ret != 0) {
                    stopWithError(currentIndex, "getPicData", ret);
                    return;
                }
                invokeOnPicData(picData.DataBuf);
                stopTask();
            }
        }.start();
    }

    /**
     * Blocks only while another party holds the single permit, then hands it straight back, so it
     * serves as a wait point rather than a lock held across code.
     */
    private void syncOnSemaphore() {
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        semaphore.release();
    }

    /**
     * Must be called once; a second call throws. A failed engine preparation is reported with
     * index -1 before the semaphore exists.
     */
    public void startTask(){
        Log.d(LOG_TAG, "startTask");
        if(started) {
            throw new RuntimeException("任务已经开始");
        }
        started = true;
        int ret=LiveManager.getInstance().prepareWithPhoto(adapter.getLiveMode(), adapter.getConfigBytes());
        if(ret!=0) {
            stopWithError(-1, "resetAndPrepare", ret);
            return;
        }
        currentIndex = 0;
        // One permit with fair ordering, so threads waiting in syncOnSemaphore pass in arrival
        // order.
        semaphore=new Semaphore(1, true);
        if (hasNextAction()) {
            prepareNextAction();
        }
    }

    /**
     * A negative engine result is routed by its code into a restart, a retry or a failure. A
     * non-negative result is the number of pictures collected so far for the current action.
     */
    public void pushData(byte[] image, int w, int h) {
        if(finished) {
            return;
        }
        if(!started) {
            return;
        }
        if(!actionActive) {
            return;
        }
        int ret = LiveManager.getInstance().pushFrame(image, w, h);
        Log.d(LOG_TAG, "pushData:" + ret + " index:" + currentIndex);
        if(finished) return;
        if (ret < 0) {
            // For -10618 the adapter chooses between ending the task with 10002 and reporting the
            // code as progress, then stopping and restarting the same action.
            if (ret == -10618) {
                if(adapter.isStopOnWrong()) {
                    stopWithError(currentIndex, "wrong action", 10002);
                } else {
                    invokeSetActionProgress(currentIndex, ret);
                    LiveManager.getInstance().stopAction2();
                    if(finished) return;
                    // restart the same action in the engine without re-arming the timeout
                    LiveManager.getInstance().startAction2(currentActionType.getValue(), currentDifficulty.getValue());
                }
            } else if (isRetryCode(ret)) {
                // Codes from isRetryCode go to retryOnWrongFrame and those from isFaceLostCode to
                // retryAction, both waiting on the semaphore; any other negative code ends the
                // task.
                retryOnWrongFrame(ret);
            } else if(isFaceLostCode(ret)) {
                retryAction(ret);
            } else {
                stopWithError(currentIndex, "pushData", ret);
            }
            return;
        }

        // ret is non-negative here, so the progress reported is ret unchanged.
        invokeSetActionProgress(currentIndex, Math.max(0, ret));
        syncOnSemaphore();

        // With a minimum of 3, results 1 and 2 keep the action running and a result of 3 stops it.
        if (adapter.getMinPicCount(currentIndex) > ret) {
            return;
        }
        ret = LiveManager.getInstance().stopAction2();
        if(finished) return;
        if (ret != 0) {
            stopWithError(currentIndex, "stopAction", ret);
            return;
        }
        actionActive = false;
        // ret is 0 at this point, so completeAction always receives progress code 0.
        adapter.completeAction(currentIndex, ret, semaphore);
        // The index moves on before waiting, so hasNextAction and the next prepareAction both see
        // the following action.
        currentIndex++;
        syncOnSemaphore();
        if (hasNextAction()) {
            prepareNextAction();
        } else {
            onAllActionsComplete();
        }
    }

    /**
     * Before startTask this only cancels the timer and leaves finished false, so a later startTask
     * still runs.
     */
    public void stopTask() {
        handler.removeCallbacks(timeoutRunnable);
        Log.d(LOG_TAG, "stopTask");
        if(started) {
            finished = true;
            LiveManager.getInstance().stopAction2();
        }
    }

    /**
     * Codes that send the current action through adapter.retryAction instead of ending the task.
     */
    private boolean isFaceLostCode(int code) {
        return code == -10606
                || code == -10607;
    }

    private boolean isRetryCode(int code) {
        return code == -10600
                || code == -10601
                || code == -10602
                || code == -10603
                || code == -10604
                || code == -5004
                || code == -10605;
    }
}
