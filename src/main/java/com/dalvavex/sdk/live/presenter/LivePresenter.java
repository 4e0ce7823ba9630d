/*
 * Drives a liveness session from a camera preview. init initialises the engine and, only if that
 * succeeds, starts a background HandlerThread whose handler receives frames. Each preview bitmap
 * is converted to bytes on the calling thread and posted to the worker, which hands it to whatever
 * ActionTask is current when the post runs. startWork defers the task start until the camera
 * reports open and routes it through mainHandler. onCameraClosed and stopWork end the task, and
 * release shuts down the engine and the worker thread.
 */
package com.dalvavex.sdk.live.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavex.sdk.IPresenter;
import com.dalvavex.sdk.live.LiveManager;
import com.dalvavex.sdk.live.enums.ActionDifficult;
import com.dalvavex.sdk.live.enums.ActionType;
import com.dalvavex.sdk.live.execption.LiveExecption;
import com.dalvavex.sdk.live.task.ActionAdapter;
import com.dalvavex.sdk.live.task.ActionTask;
import com.dalvavex.sdk.utils.BmpUtils;
import com.jyface.so.Log;

import java.util.concurrent.Semaphore;

public class LivePresenter implements IPresenter {

    public final String TAG = "LP";

    public ActionTask actionTask;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * presenter, so construction must happen on a thread that has a Looper.
     */
    public Handler mainHandler = new Handler();
    public ActionAdapter adapter;
    public HandlerThread backgroundThread = new HandlerThread("LiveBackground");
    /**
     * Stays null if engine initialisation fails, and updatePreview then drops every frame.
     */
    public Handler workerHandler;
    public boolean cameraOpened;
    /**
     * Set by startWork and cleared only inside the posted main-thread runnable. If startWork is
     * called while the camera is closed, it stays set until onCameraOpened runs it.
     */
    public Runnable pendingTask;

    public LivePresenter(ActionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return new TextureView(inflater.getContext());
    }

    @Override
    public void init(Context context) {
        Log.d(TAG,"init");
        if(LiveManager.getInstance().init2()) {
            // The thread must be started before getLooper, which otherwise has no looper to
            // return.
            backgroundThread.start();
            workerHandler = new Handler(backgroundThread.getLooper());
        }
    }

    @Override
    public void updatePreview(Bitmap bmp) {
        Log.d(TAG,"updatePreview");
        if (actionTask != null){
            // The conversion happens before posting, so the worker thread never touches the
            // bitmap. Frames that arrive while no task exists are skipped before this cost is
            // paid.
            final byte[] frame = BmpUtils.bitmapToBytes(bmp);
            final int width  = bmp.getWidth();
            final int height = bmp.getHeight();
            Handler handler = workerHandler;
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // the task may be stopped on another thread meanwhile
                        ActionTask task = actionTask;
                        if (task != null) {
                            task.pushData(frame, width, height);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void release() {
        Log.d(TAG,"release");
        // The engine is released before the worker is stopped. quitSafely still lets already
        // queued frame posts run, and join waits for the thread to end.
        LiveManager.getInstance().release2();
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            // These fields are cleared only once join returns normally; an interrupt leaves them
            // set.
            backgroundThread = null;
            workerHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCameraClosed() {
        Log.d(TAG,"onCameraClosed");
        // A start requested by startWork whose main-thread post has not yet run stays in
        // pendingTask and fires on the next onCameraOpened.
        stopTask();
        cameraOpened = false;
    }

    @Override
    public void onCameraOpened() {
        Log.d(TAG,"onCameraOpened");
        cameraOpened = true;
        if (pendingTask != null){
            pendingTask.run();
        }
    }

    // Starts the task now if the camera is open, otherwise once it opens
    public void startWork(){
        Log.d(TAG,"startWork");
        // The extra main-thread post makes startTask run on the mainHandler thread whether
        // triggered from here or from onCameraOpened. Each new call replaces any earlier pending
        // start.
        pendingTask = new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pendingTask = null;
                        startTask();
                    }
                });
            }
        };
        if (cameraOpened){
            pendingTask.run();
        }
    }

    public void stopWork(){
        Log.d(TAG,"stopWork");
        stopTask();
    }

    private void startTask(){
        Log.d(TAG,"startTask");
        // The previous ActionTask receives stopTask before the field is replaced.
        if (actionTask != null){
            stopTask();
        }
        actionTask = new ActionTask(adapter);
        actionTask.startTask();
    }

    private void stopTask(){
        Log.d(TAG,"stopTask");
        // Setting the field to null makes frame runnables still in the worker queue skip pushData.
        if (actionTask != null){
            actionTask.stopTask();
            actionTask = null;
        }
    }

    /**
     * Makes the per-action settings and the callbacks that receive a Semaphore optional. The
     * timeout defaults to 0, the minimum picture count to 100 for every index and the config bytes
     * to null, and the callbacks ignore their arguments. Concrete subclasses must still supply the
     * count, action type, difficulty, live mode, stop-on-wrong flag, error handler and picture
     * handler.
     */
    public static abstract class SimpleActionAdapter implements ActionAdapter {
        @Override
        abstract public int getCount();

        @Override
        public int getTimeout(int index) {
            return 0;
        }

        @Override
        abstract public ActionType getActionType(int index);

        @Override
        abstract public ActionDifficult getDifficulty(int index);

        @Override
        public int getMinPicCount(int index) {
            return 100;
        }

        @Override
        abstract public int getLiveMode();

        @Override
        abstract public boolean isStopOnWrong();

        @Override
        public byte[] getConfigBytes() {
            return null;
        }

        @Override
        public void prepareAction(int index, Semaphore semaphore) {

        }

        @Override
        public void retryOnWrongFrame(int type, int count, Semaphore semaphore) {

        }

        @Override
        public void setActionProgress(int current, int total) {

        }

        @Override
        public void completeAction(int errorcode, int actions, Semaphore semaphore) {

        }

        @Override
        public void retryAction(int count, int maxRetry, Semaphore semaphore) {

        }

        @Override
        abstract public void onActionError(int errorcode, LiveExecption execption);

        @Override
        abstract public void onPicData(byte[] imgdata);

    }
}
