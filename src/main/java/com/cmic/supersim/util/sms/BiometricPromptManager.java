package com.cmic.supersim.util.sms;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.RequiresApi;

public class BiometricPromptManager {

    private static final String TAG = "BiometricPromptManager";
    private Activity activity;
    private IBiometricPromptImpl promptImpl;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public BiometricPromptManager(Activity activity) {
        this.activity = activity;
        // Below API 23 promptImpl stays null, and the authenticate methods and pre-P checks depend
        // on it.
        if (isFingerprintApiAvailable()) {
            promptImpl = new BiometricPromptApi(activity);
        }
    }

    /**
     * Create a {@link BiometricPromptManager} instance.
     *
     * @return the instance
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static BiometricPromptManager create(Activity activity) {
        return new BiometricPromptManager(activity);
    }

    /**
     * Whether has {@link FingerprintManager} in the device.
     *
     * @return true if in the device has it, otherwise false
     */
    private boolean isFingerprintApiAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean isAndroidPOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Authenticate use {@link IBiometricPromptImpl#authenticateNewMethod}.
     *
     * @param callback the {@link OnBiometricIdentifyCallback} callback
     */
    public void authenticate2(OnBiometricIdentifyCallback callback) {
        // Each call gets a fresh CancellationSignal, so the session cannot be cancelled from
        // outside.
        promptImpl.authenticateNewMethod(new CancellationSignal(), callback);
    }

    public boolean isHardwareDetected2() {
        // From P on, a fresh manager is queried. From M to O the check goes through
        // BiometricPromptApi, so the cast needs promptImpl to be that class.
        if (isAndroidPOrLater()) {
            FingerprintManager fingerprintManager =
                    activity.getSystemService(FingerprintManager.class);
            return fingerprintManager != null && fingerprintManager.isHardwareDetected();
        } else if (isFingerprintApiAvailable()) {
            return ((BiometricPromptApi) promptImpl).isHardwareDetected();
        }
        return false;
    }

    /**
     * Whether  the secure lock screen is setup in the device.
     *
     * @return true if it is setup, otherwise false
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public boolean isKeyguardSecure2() {
        KeyguardManager keyguardManager =
                (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.isKeyguardSecure()) {
            return true;
        }

        return false;
    }

    /**
     * Authenticate with a new {@link CancellationSignal}.
     *
     * @param callback the {@link OnBiometricIdentifyCallback} callback
     */
    public void authenticate(OnBiometricIdentifyCallback callback) {
        promptImpl.authenticate(new CancellationSignal(), callback);
    }

    /**
     * Whether fingerprint authentication can be used in the device.
     *
     * @return true if hardware, enrolled fingerprints and secure lock screen are all present
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public boolean isAvailable() {
        // Short-circuit order puts the API-level check first, so the later checks only run from
        // API 23.
        return isFingerprintApiAvailable()
                && isHardwareDetected2()
                && hasEnrolledFingerprints2()
                && isKeyguardSecure2();
    }

    public void authenticate(CancellationSignal cancel, OnBiometricIdentifyCallback callback){
        promptImpl.authenticate(cancel, callback);
    }

    public boolean hasEnrolledFingerprints2() {
        if (isAndroidPOrLater()) {
            FingerprintManager fingerprintManager = activity.getSystemService(FingerprintManager.class);
            return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
        } else if (isFingerprintApiAvailable()) {
            return ((BiometricPromptApi) promptImpl).hasEnrolledFingerprints();
        }
        return false;
    }

    /**
     * BiometricPromptApi forwards only onSuccess, onHelp, onError and onFailed; onStart and
     * onCancel come from elsewhere.
     */
    public interface OnBiometricIdentifyCallback {

        /**
         * On identify success.
         */
        void onSuccess();

        void onHelp(int helpCode, String helpString);

        /**
         * On identify errors.
         *
         * @param code   the error code
         * @param reason the error message
         */
        void onError(int code, String reason);

        /**
         * On identify failure.
         */
        void onFailed();

        void onStart();

        void onCancel();
    }
}
