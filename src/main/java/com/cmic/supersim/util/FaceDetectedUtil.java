package com.cmic.supersim.util;

import com.cmic.supersim.module.ToolsModule;

/**
 * 人脸检测结果回传 RN：成功带照片 Base64，失败不带数据。
 */
public class FaceDetectedUtil {
    /**
     * Result code for the face detection screen. It must differ from NotificationUtil's 1001.
     */
    public static final int REQUEST_CODE = 1002;

    public static void sendSuccess(String photoBase64) {
        ToolsModule.sendEventToRN("EventFaceDetected", photoBase64);
    }

    public static void sendFailure() {
        // Failure uses the same event with an empty string, so RN must treat empty as failure.
        ToolsModule.sendEventToRN("EventFaceDetected", "");
    }
}
