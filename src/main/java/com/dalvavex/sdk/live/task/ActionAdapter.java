/*
 * Defines the callbacks ActionTask uses to run a list of liveness actions. It reads the setup and
 * the settings for each index, and it receives progress, errors, completion and the final picture
 * data. For each method that takes a Semaphore, ActionTask then acquires and releases that
 * semaphore, so an implementation holding the permit pauses the task.
 */
package com.dalvavex.sdk.live.task;

import com.dalvavex.sdk.live.enums.ActionDifficult;
import com.dalvavex.sdk.live.enums.ActionType;
import com.dalvavex.sdk.live.execption.LiveExecption;

import java.util.concurrent.Semaphore;

public interface ActionAdapter {

    int getLiveMode();

    byte[] getConfigBytes();

    int getCount();

    ActionType getActionType(int index);

    ActionDifficult getDifficulty(int index);

    int getTimeout(int index);

    /**
     * Invoked on a new thread, with index -1 when engine preparation fails before any action
     * starts.
     */
    void onActionError(int index, LiveExecption e);

    void onPicData(byte[] data);

    void completeAction(int index, int progressCode, Semaphore semaphore);

    void retryAction(int index, int progressCode, Semaphore semaphore);

    void retryOnWrongFrame(int index, int progressCode, Semaphore semaphore);

    /**
     * 准备动作
     * @param index
     * @param semaphore
     */
    void prepareAction(int index, Semaphore semaphore);

    /**
     * 返回当前动作要求的最小图片个数
     * @param index
     * @return
     */
    int getMinPicCount(int index);

    boolean isStopOnWrong();

    void setActionProgress(int index, int progressCode);
}
