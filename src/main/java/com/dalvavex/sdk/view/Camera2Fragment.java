/*
 * Runs a camera2 preview for an IPresenter, which supplies the view and gets lifecycle and frame
 * calls while the fragment owns the camera. Opening is tried from onResume when the TextureView
 * already has a surface, or from onSurfaceTextureAvailable while resumed, so whichever of the two
 * comes last starts it. stateCallback then stores the device, requests the capture session and
 * notifies the presenter. camera and session are the shared state: closeCamera clears both and is
 * reached from pause, surface destruction, disconnect, device errors and failed session setup.
 * While a device is held, each frame drawn to the texture is copied to a bitmap for the presenter.
 */
package com.dalvavex.sdk.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalvavex.sdk.CameraType;
import com.dalvavex.sdk.IPresenter;

import java.util.Collections;

/**
 * Opens the camera of the chosen side with camera2 while resumed and shows its preview on the
 * presenter's TextureView; every preview frame goes to the presenter as a bitmap. Without camera
 * permission or a camera on that side nothing opens, so the presenter gets no frames and is never
 * told the camera opened.
 */
public class Camera2Fragment extends Fragment implements TextureView.SurfaceTextureListener {

    private static final String TAG = "Camera2Fragment";
    /**
     * Requested buffer size of the preview surface, set in startPreview before the session is
     * created.
     */
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    /**
     * Set only by newInstance; a fragment created any other way keeps it null and shows no view.
     */
    private IPresenter presenter;
    /**
     * FONT selects the front lens in openCamera; every other value selects the back lens.
     */
    private CameraType cameraType = CameraType.FONT;
    private TextureView textureView;
    /**
     * Non-null from onOpened until closeCamera; it stops openCamera from opening a second device
     * and stops onSurfaceTextureUpdated from sending frames after close.
     */
    private CameraDevice camera;
    private CameraCaptureSession session;

    public static Camera2Fragment newInstance(IPresenter presenter) {
        Camera2Fragment fragment = new Camera2Fragment();
        fragment.presenter = presenter;
        return fragment;
    }

    /**
     * Read only when openCamera runs, so a change applies at the next open, for example after a
     * pause and resume.
     */
    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One restored by the fragment manager has no presenter: it shows nothing, and the live
        // screen that held it puts a new one in its place.
        if (presenter != null) {
            presenter.init(requireContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (presenter == null) {
            return null;
        }
        View view = presenter.createView(inflater, container, savedInstanceState);
        // Only a TextureView gets this listener; any other view leaves textureView null, so the
        // camera is never opened.
        if (view instanceof TextureView) {
            textureView = (TextureView) view;
            textureView.setSurfaceTextureListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a surface yet, onSurfaceTextureAvailable opens the camera later instead.
        if (textureView != null && textureView.isAvailable()) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        // Closing before super.onPause releases the device whenever the fragment stops being
        // resumed; onOpened relies on the same isResumed state.
        closeCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    private void openCamera() {
        Context context = requireContext();
        // Returns early when a device is already held or camera permission is missing; in the
        // permission case nothing is logged.
        if (camera != null || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        int facing = cameraType == CameraType.FONT ? CameraCharacteristics.LENS_FACING_FRONT
                : CameraCharacteristics.LENS_FACING_BACK;
        try {
            // The first id whose LENS_FACING matches is opened and ids without that key are
            // skipped; the null handler delivers stateCallback on the calling thread's looper.
            for (String id : manager.getCameraIdList()) {
                Integer lensFacing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != null && lensFacing == facing) {
                    manager.openCamera(id, stateCallback, null);
                    return;
                }
            }
            Log.w(TAG, "No camera for " + cameraType);
        } catch (CameraAccessException | SecurityException e) {
            Log.e(TAG, "Camera can not be opened", e);
        }
    }

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice device) {
            // The open can finish after onPause; the device is then closed at once, never stored,
            // and the presenter is not told.
            if (!isResumed()) {
                device.close();
                return;
            }
            camera = device;
            try {
                startPreview();
                // startPreview only requests the session, so the presenter hears of the open
                // before the preview actually runs in onConfigured.
                presenter.onCameraOpened();
            } catch (CameraAccessException e) {
                Log.e(TAG, "Preview can not be started", e);
                closeCamera();
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice device) {
            // Both this and onError release the stored device and session and report the close to
            // the presenter.
            closeCamera();
        }

        @Override
        public void onError(@NonNull CameraDevice device, int error) {
            Log.e(TAG, "Camera error " + error);
            closeCamera();
        }
    };

    private void startPreview() throws CameraAccessException {
        // openCamera is only reached once the TextureView has reported a surface, so
        // getSurfaceTexture has one to return here.
        SurfaceTexture texture = textureView.getSurfaceTexture();
        texture.setDefaultBufferSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
        Surface surface = new Surface(texture);
        final CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        builder.addTarget(surface);
        camera.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(@NonNull CameraCaptureSession captureSession) {
                // A close that ran while the session was being configured leaves camera null; the
                // new session is then neither stored nor started.
                if (camera == null) return;
                session = captureSession;
                try {
                    // No capture callback is given; frames reach the presenter through
                    // onSurfaceTextureUpdated instead.
                    captureSession.setRepeatingRequest(builder.build(), null, null);
                } catch (CameraAccessException e) {
                    Log.e(TAG, "Preview can not be started", e);
                    closeCamera();
                }
            }

            @Override
            public void onConfigureFailed(@NonNull CameraCaptureSession captureSession) {
                Log.e(TAG, "Preview session failed");
                closeCamera();
            }
        }, null);
    }

    /**
     * The session is closed before the device; onCameraClosed fires only when a device was held,
     * so a second call, such as pause after an error, reports nothing.
     */
    private void closeCamera() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (camera != null) {
            camera.close();
            camera = null;
            presenter.onCameraClosed();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        if (isResumed()) {
            openCamera();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        closeCamera();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        if (camera == null) return;
        // getBitmap copies the current frame at the view's size into a new bitmap on each update.
        Bitmap frame = textureView.getBitmap();
        if (frame != null) {
            presenter.updatePreview(frame);
        }
    }
}
