/*
 * Wraps the JYManager singleton for liveness detection, guarding each call with its isInited
 * check. Calls made before initialisation return -5003, or null for the photo list, instead of
 * reaching the engine. Other results are passed through unchanged, and LiveExecption.describeError
 * can turn them into text.
 */
package com.dalvavex.sdk.live;

import com.jyface.so.JYManager;
import com.jyface.so.struct.jyDataParam;

import java.util.ArrayList;

public class LiveManager {

    /**
     * Created lazily by getInstance; being public and non-final, it can also be assigned directly.
     */
    public static LiveManager instance;

    public static LiveManager getInstance(){
        if (instance == null){
            instance = new LiveManager();
        }
        return instance;
    }

    // -5003: 未初始化
    public int startAction2(int livehode, int actionType) { // 启动一个活体检测动作
        if(JYManager.getInstance().isInited()) {
            return JYManager.getInstance().startAction(livehode, actionType);
        }
        return -5003;
    }

    /**
     * Resets the engine for the handle first and returns any nonzero reset code at once. A null
     * image returns that 0 and skips the self photo; otherwise the setSalfPhoto result becomes the
     * result.
     */
    public int prepareWithPhoto(int livehode, byte[] imgdata) {
        if(JYManager.getInstance().isInited()) {
            int ret = JYManager.getInstance().resetAndPrepare(livehode);
            if(ret!=0){
                return ret;
            }
            if(imgdata==null){
                return ret;
            }
            return JYManager.getInstance().setSalfPhoto(imgdata);
        }
        return -5003;
    }

    public int getPicData(jyDataParam params) {
        if(JYManager.getInstance().isInited()) {
            return JYManager.getInstance().getPicDataArray(params);
        }
        return -5003;
    }

    public int pushFrame(byte[] imgdata, int width, int height) { // 将一帧数据送到算法去处理
        if(JYManager.getInstance().isInited()) {
            return JYManager.getInstance().pushData(imgdata, width, height);
        }
        return -5003;
    }

    public ArrayList<byte[]> getPhotos2(){ // 返回本次活体检测的所有照片的字节数组数据
        if(JYManager.getInstance().isInited()) {
            return JYManager.getInstance().getPhotos();
        }
        return null;
    }

    /**
     * Returns true without calling init when the engine already reports itself initialised, so a
     * second call never re-runs init.
     */
    public boolean init2() { // 活体初始化
        if(!JYManager.getInstance().isInited()) { // 重复初始化是不允许的
            return JYManager.getInstance().init();
        }
        return true;
    }

    /**
     * Unlike the other methods, this skips the isInited check and always forwards to release.
     */
    public void release2() {
        JYManager.getInstance().release();
    }

    public int stopAction2() { // 停止一个活体检测动作
        if(JYManager.getInstance().isInited()) {
            return JYManager.getInstance().stopAction();
        }
        return -5003;
    }
}
