// Stand-in for the face-detection device SDK (com.jyface.so), a native engine that does not exist on
// the JVM. It judges no faces: once initialised it takes the frames pushed to it, answers each push with
// the number of frames the current action has had (the flow counts an action done once it has the frames
// it asks for), and gives back the last frame pushed as the photo. Calls before init answer -5003.
package com.jyface.so;

import com.jyface.so.struct.jyDataParam;

import java.util.ArrayList;

public final class JYManager {

    /** The engine's code for a call made before init. */
    public static final int ERR_NOT_INITED = -5003;

    private static final JYManager INSTANCE = new JYManager();

    private boolean inited;
    private int frames;
    private byte[] lastFrame;

    private JYManager() {
    }

    public static JYManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init() {
        inited = true;
        return true;
    }

    public synchronized boolean isInited() {
        return inited;
    }

    public synchronized void release() {
        inited = false;
        frames = 0;
        lastFrame = null;
    }

    public synchronized int startAction(int liveMode, int actionType) {
        if (!inited) return ERR_NOT_INITED;
        frames = 0;
        return 0;
    }

    public synchronized int stopAction() {
        return inited ? 0 : ERR_NOT_INITED;
    }

    public synchronized int resetAndPrepare(int liveMode) {
        if (!inited) return ERR_NOT_INITED;
        frames = 0;
        lastFrame = null;
        return 0;
    }

    public synchronized int setSalfPhoto(byte[] imgData) {
        return inited ? 0 : ERR_NOT_INITED;
    }

    public synchronized int getPicDataArray(jyDataParam params) {
        if (!inited) return ERR_NOT_INITED;
        params.DataBuf = lastFrame;
        return 0;
    }

    public synchronized int pushData(byte[] imgData, int width, int height) {
        if (!inited) return ERR_NOT_INITED;
        lastFrame = imgData;
        return ++frames;
    }

    public synchronized ArrayList<byte[]> getPhotos() {
        if (!inited) return null;
        ArrayList<byte[]> photos = new ArrayList<>();
        if (lastFrame != null) photos.add(lastFrame);
        return photos;
    }
}
