/*
 * Runs a sequence of face actions with a LivePresenter and shows progress, countdown and error
 * text on top of a camera child fragment. onViewCreated builds the presenter and its adapter and
 * installs the camera fragment. onStart and onStop then start and stop detection. Most adapter
 * callbacks post their UI work to the main thread through mainHandler. prepareAction and
 * completeAction then block the calling thread on the supplied semaphore until a sound finishes
 * playing. The help button pauses detection, opens HelpFragment at the current action and restarts
 * detection when it closes. Results reach the host through LiveCallback.
 */
package com.dalvavex.sdk.live.widget.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dalvavex.sdk.CameraType;
import com.dalvavex.sdk.live.enums.ActionDifficult;
import com.dalvavex.sdk.live.enums.ActionType;
import com.dalvavex.sdk.live.execption.LiveExecption;
import com.dalvavex.sdk.live.presenter.LivePresenter;
import com.dalvavex.sdk.live.widget.R;
import com.dalvavex.sdk.live.widget.bean.Action;
import com.dalvavex.sdk.live.widget.utils.MediaPlayerUtils;
import com.dalvavex.sdk.live.widget.views.CountDownTextView;
import com.dalvavex.sdk.live.widget.views.FaceFrameView;
import com.dalvavex.sdk.view.Camera2Fragment;
import com.jyface.so.Log;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.concurrent.Semaphore;

@SuppressLint("ValidFragment")
@NBSInstrumented
public class LiveFragment extends androidx.fragment.app.Fragment {
    /**
     * A value of 0 disables the countdown: the text stays blank and startCountDown is never
     * called. A positive value is the timeout reported for every action.
     */
    private int countDownSeconds = 0;
    /**
     * Reported to the presenter through isStopOnWrong.
     */
    private boolean checkEnabled;
    /**
     * Passed to the camera fragment when initPresenter creates it. No setter for it appears here.
     */
    private CameraType cameraType = CameraType.FONT;
    /**
     * Defines the order of actions. The presenter's index values point into this array, and so do
     * the step display, voice prompts and help pages.
     */
    private final Action[] actions;
    private FaceFrameView faceFrame;
    private TextView errorText;
    private View helpButton;
    /**
     * Bound to the main looper, so view updates posted from presenter callbacks on other threads
     * run where views may be touched.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private LivePresenter presenter;
    /**
     * Default 3. The adapter reports it as the presenter's live mode.
     */
    private int maxRetries = 3;
    private CountDownTextView countDownText;
    private LiveCallback callback;
    private Camera2Fragment cameraFragment;
    public NBSTraceUnit traceUnit;
    /**
     * Posted with a delay on errorText to blank a message after it has been shown for a while. It
     * skips the setText call when the text is already empty.
     */
    private Runnable clearErrorTask = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(errorText.getText())) {
                errorText.setText("");
            }
        }
    };


    /**
     * Used when the fragment manager recreates this fragment. It has no actions; LiveActivity
     * replaces it with a new one from newInstance when it is recreated.
     */
    public LiveFragment() {
        // With an empty array, the step count is 0 and the presenter adapter reports zero actions.
        this(new Action[0]);
    }

    protected LiveFragment(@NonNull Action[] actions) {
        super();
        this.actions = actions;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(LiveFragment.class.getName(),
                "com.dalvavex.sdk.live.widget.fragment.LiveFragment", container);
        // Inflated without a parent. The fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.jy_live_fragment, null);
        faceFrame = view.findViewById(R.id.face_frame);
        // The face frame needs one step per action. For example, three actions give three steps
        // that setCurrentStepIndex then moves through.
        faceFrame.setMaxStep(actions.length);
        countDownText = view.findViewById(R.id.txt_second);
        errorText = view.findViewById(R.id.txt_error);
        helpButton = view.findViewById(R.id.img_help);
        // The tag stores the index of the current action, so the help dialog can open on that
        // action. It starts at 0 until the presenter reports a different one.
        helpButton.setTag(0);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Disabled until the help dialog's onClose runs, so only one help dialog can be
                // opened at a time.
                v.setEnabled(false);
                // Detection is paused while the help dialog covers the screen, and onClose resumes
                // it.
                stopDetection();
                // 说明页
                ActionType[] types = new ActionType[actions.length];
                for (int i = 0; i < actions.length; i++) {
                    types[i] = actions[i].getType();
                }
                // Read as an int because only integer indexes are ever stored in this tag.
                int index = (int) helpButton.getTag();
                DialogFragment fragment = HelpFragment.newInstance(new HelpFragment.HelpCallback() {
                    @Override
                    public void onClose() {
                        // Resumes detection and re-enables the help button once the user closes
                        // the help dialog.
                        startDetection();
                        v.setEnabled(true);
                    }
                }).setActionTypes(types).setCurrentIndex(index);
                // The help dialog can only be left through its close button, which is the only
                // path that restarts detection.
                fragment.setCancelable(false);
                fragment.show(getChildFragmentManager(), "dialog");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSFragmentSession.fragmentOnCreateViewEnd(LiveFragment.class.getName(),
                "com.dalvavex.sdk.live.widget.fragment.LiveFragment");
        return view;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(LiveFragment.class.getName(),
                "com.dalvavex.sdk.live.widget.fragment.LiveFragment");
        super.onStart();
        // The presenter already exists here, because onViewCreated runs before onStart. The null
        // check in startDetection only matters if that order does not hold.
        startDetection();
        NBSFragmentSession.fragmentStartEnd(LiveFragment.class.getName(),
                "com.dalvavex.sdk.live.widget.fragment.LiveFragment");
    }

    @Override
    public void onStop() {
        // Detection is stopped before the base class stops the fragment, so the presenter is not
        // left working while the fragment is not visible.
        stopDetection();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the created view, because the camera fragment is placed into its R.id.container.
        initPresenter();
    }

    public static LiveFragment newInstance(@NonNull Action... actions) {
        return new LiveFragment(actions);
    }

    /**
     * Builds the presenter with an adapter that reads this fragment's fields, then installs a
     * camera fragment bound to it. The adapter reads fields at call time, so setter changes made
     * later still take effect on the next read.
     */
    void initPresenter() {
        LivePresenter presenter = new LivePresenter(new LivePresenter.SimpleActionAdapter() {
            @Override
            public byte[] getConfigBytes() {
                return null;
            }

            @Override
            public int getLiveMode() {
                // The live mode value the presenter receives is maxRetries, 3 unless changed
                // through setMaxRetries.
                return maxRetries;
            }

            @Override
            public ActionType getActionType(int index) {
                return actions[index].getType();
            }

            @Override
            public int getTimeout(int index) {
                // Every action gets the same timeout, whatever the index.
                return countDownSeconds;
            }

            @Override
            public int getCount() {
                return actions.length;
            }

            @Override
            public ActionDifficult getDifficulty(int index) {
                return actions[index].getDifficult();
            }

            @Override
            public void completeAction(int index, int score, final Semaphore semaphore) {
                // The UI work is posted to the main thread: it clears any error, stops the
                // countdown and plays the success sound. The sound's completion listener releases
                // the semaphore.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        errorText.removeCallbacks(clearErrorTask);
                        errorText.setText("");
                        // 播放动作完成语音
                        if (countDownSeconds > 0) {
                            countDownText.stopCountDown();
                        }
                        MediaPlayerUtils.play(getContext(), R.raw.jy_succeed, new MediaPlayerUtils.CompletionListener() {
                            @Override
                            public void onCompletion() {
                                semaphore.release();
                            }
                        });
                    }
                });
                // 等待语音播放完成
                try {
                    // Blocks the presenter's thread until the success sound has finished. This
                    // means the method must not be called on the main thread, since the release
                    // depends on a main-thread post.
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    // If interrupted, the method returns without waiting for the sound to finish.
                    e.printStackTrace();
                }
            }

            @Override
            public void retryOnWrongFrame(int index, final int threshold, final Semaphore semaphore) {
                // Shows the frame-quality message without blocking the caller.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        errorText.setText("人脸不达标：" + LiveExecption.describeError(threshold));
                        errorText.removeCallbacks(clearErrorTask);
                        // Removing the pending clear before re-posting restarts the timer. A
                        // message shown at 0 ms and another at 1500 ms is therefore cleared at
                        // 3500 ms, not at 2000 ms.
                        errorText.postDelayed(clearErrorTask, 2000);
                    }
                });
            }

            @Override
            public void prepareAction(final int index, final Semaphore semaphore) {
                // 记录当前动作序号
                helpButton.setTag(index);
                // The voice prompt, step label and countdown text are set on the main thread,
                // while the calling thread waits below for the prompt to finish.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayerUtils.play(getContext(), getActionResId(index), new MediaPlayerUtils.CompletionListener() {
                            @Override
                            public void onCompletion() {
                                semaphore.release();
                                // The countdown starts only when the prompt ends, so the time
                                // spent playing the prompt does not count against the action.
                                if (countDownSeconds > 0) {
                                    countDownText.startCountDown(countDownSeconds);
                                }
                            }
                        });
                        // Shows the action's label and moves the step indicator to this action's
                        // position.
                        faceFrame.setActionName(actions[index].getType().getLabel());
                        faceFrame.setCurrentStepIndex(index);
                        // Shows the full number of seconds while the prompt plays, for example "5"
                        // when countDownSeconds is 5, or clears it when the countdown is disabled.
                        if (countDownSeconds > 0) {
                            countDownText.setText("" + countDownSeconds);
                        } else {
                            countDownText.setText("");
                        }
                    }
                });
                try {
                    // Blocks until the prompt finishes and releases the semaphore, so the
                    // presenter starts an action only after its instruction has been heard.
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isStopOnWrong() {
                // A direct pass-through of the flag set by setCheckEnabled.
                return checkEnabled;
            }

            @Override
            public void setActionProgress(final int index, final int score) {
                Log.e("LivePresenter", "当前第" + (index + 1) + "个, 打分:" + score);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A score of 0 or more animates the face frame's progress. A negative
                        // score marks a reset of the action instead.
                        if (score >= 0) {
                            faceFrame.setProgressWithAnimation(score);
                        } else {
                            // 重置动作
                            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                            helpButton.startAnimation(animation);
                            // Recording the index on a reset makes the help button, which shakes
                            // to draw attention, open on the action that failed.
                            helpButton.setTag(index);

                        }
                    }
                });
            }

            @Override
            public void retryAction(int index, final int threshold, final Semaphore semaphore) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same 2-second display rule as retryOnWrongFrame, but for environment
                        // problems.
                        errorText.setText("环境不达标：" + LiveExecption.describeError(threshold));
                        errorText.removeCallbacks(clearErrorTask);
                        errorText.postDelayed(clearErrorTask, 2000);
                    }
                });
            }

            @Override
            public void onPicData(final byte[] data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The countdown is stopped so it cannot expire after the result is already
                        // in, and the text then shows that the check is complete.
                        countDownText.stopCountDown();
                        countDownText.setText("检测完成");
                    }
                });
                // Called on the presenter's calling thread, not through mainHandler, so the host
                // must switch threads itself before touching views.
                if (callback != null) {
                    callback.onSuccess(data);
                }

            }


            @Override
            public void onActionError(int code, final LiveExecption error) {
                Log.e("stopByError", error.getFullMessage());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The countdown is cleared and any pending clear of the error text is
                        // cancelled, so the stop message stays on screen.
                        countDownText.stopCountDown();
                        countDownText.setText("");
                        errorText.removeCallbacks(clearErrorTask);
                        errorText.setText("异常停止:" + error.getFullMessage());
                    }
                });
                if (callback != null) {
                    // Reports the code taken from the exception object to the host, on the calling
                    // thread.
                    callback.onFailed(error.getCode());
                }
            }
        });

        // The camera fragment receives the presenter when it is created.
        cameraFragment = Camera2Fragment.newInstance(presenter);
        cameraFragment.setCameraType(cameraType);
        // Using replace means a second call puts a new camera fragment in the container in place
        // of the old one instead of stacking both. commit runs the transaction asynchronously.
        getChildFragmentManager().beginTransaction().replace(R.id.container, cameraFragment).commit();

        // The field is set only after the camera fragment has been scheduled. Until then,
        // startDetection and stopDetection do nothing.
        this.presenter = presenter;
    }

    /**
     * Does nothing before initPresenter has run.
     */
    public void startDetection() {
        if (presenter != null) {
            presenter.startWork();
        }
    }

    public void stopDetection() {
        if (presenter != null) {
            presenter.stopWork();
        }
    }

    /**
     * Each setter returns this so calls can be chained after newInstance.
     */
    public LiveFragment setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    /**
     * Pass 0 to hide the countdown and run actions without a visible timer.
     */
    public LiveFragment setCountDownSeconds(int countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
        return this;
    }

    public LiveFragment setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
        return this;
    }

    public void setCallback(LiveCallback callback) {
        this.callback = callback;
    }

    /**
     * Maps the action at this index to its voice prompt resource, and returns 0 for a null entry
     * or an unmatched type.
     */
    int getActionResId(int index) {
        Action action = actions[index];
        if (action == null) {
            return 0;
        } else {
            switch (action.getType()) {
                case EYE:
                    return R.raw.jy_eye;
                case MOUTH:
                    return R.raw.jy_mouth;
                case SHAKE:
                    return R.raw.jy_shake;
                case NOD:
                    return R.raw.jy_nod;
            }
        }
        return 0;
    }

    // 性能监控埋点
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(LiveFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(LiveFragment.class.getName());
    }

    @Override
    public void onPause() {
        // The session is told about the pause before the base class pauses the fragment.
        NBSFragmentSession.getInstance().fragmentSessionPause(LiveFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Begin and end bracket the base resume so the session covers it.
        NBSFragmentSession.fragmentSessionResumeBegin(LiveFragment.class.getName(),
                "com.dalvavex.sdk.live.widget.fragment.LiveFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(LiveFragment.class.getName(),
                "com.dalvavex.sdk.live.widget.fragment.LiveFragment");
    }

    /**
     * onSuccess carries the data passed to onPicData. onFailed carries the code of the exception
     * reported to onActionError.
     */
    public interface LiveCallback {
        void onSuccess(byte[] data);

        void onFailed(int code);
    }
}
