// Stand-in for the face-detection device SDK (com.jyface.so), a native engine that does not exist on
// the JVM: it never initialises, and every call reports that it is not initialised.
package com.jyface.so;

import com.jyface.so.struct.jyDataParam;

import java.util.ArrayList;

public final class JYManager {

    /** The engine's code for a call made before init. */
    public static final int ERR_NOT_INITED = -5003;

    private static final JYManager INSTANCE = new JYManager();

    private JYManager() {
    }

    public static JYManager getInstance() {
        return INSTANCE;
    }

    public boolean init() {
        return false;
    }

    public boolean isInited() {
        return false;
    }

    public void release() {
    }

    public int startAction(int liveMode, int actionType) {
        return ERR_NOT_INITED;
    }

    public int stopAction() {
        return ERR_NOT_INITED;
    }

    public int resetAndPrepare(int liveMode) {
        return ERR_NOT_INITED;
    }

    public int setSalfPhoto(byte[] imgData) {
        return ERR_NOT_INITED;
    }

    public int getPicDataArray(jyDataParam params) {
        return ERR_NOT_INITED;
    }

    public int pushData(byte[] imgData, int width, int height) {
        return ERR_NOT_INITED;
    }

    public ArrayList<byte[]> getPhotos() {
        return null;
    }
}
