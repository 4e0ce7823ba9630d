/*
 * Fingerprint authentication built on the platform FingerprintManager for API 23 and later. The
 * manager is fetched in the constructor and cached. authenticateNewMethod stores the caller's
 * callback and cancellation signal, then starts a scan with a crypto object from
 * CryptoObjectHelper. The inner callback forwards each framework result to the stored callback. It
 * cancels the stored signal on error, failure and help, which ends the scan; success leaves the
 * signal alone.
 */
package com.cmic.supersim.util.sms;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.M)
public class BiometricPromptApi implements IBiometricPromptImpl {
    private static final String TAG = "BiometricPromptApi";

    private Activity mActivity;
    private CancellationSignal mCancellationSignal;
    /**
     * One callback instance is reused for every scan. It reads mManagerIdentifyCallback and
     * mCancellationSignal when an event arrives, so they belong to the latest
     * authenticateNewMethod call.
     */
    private FingerprintManager.AuthenticationCallback mFmAuthNewCallback = new FingerprintManageImpl();
    private FingerprintManager mFingerprintManager;
    private BiometricPromptManager.OnBiometricIdentifyCallback mManagerIdentifyCallback;

    public BiometricPromptApi(Activity activity) {
        mActivity = activity;
        mCancellationSignal = new CancellationSignal();
        mFingerprintManager = getFingerprintManager(mActivity);
    }

    @Override
    public void authenticate(CancellationSignal cancel, BiometricPromptManager.OnBiometricIdentifyCallback callback) {
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private FingerprintManager getFingerprintManager(Context context) {
        // Lazily cached. getSystemService can return null on devices without the fingerprint
        // service, and the query methods below then report false.
        if (mFingerprintManager == null) mFingerprintManager = context.getSystemService(FingerprintManager.class);
        return mFingerprintManager;
    }

    /**
     * 指纹识别
     *
     * @param callback
     */

    @Override
    public void authenticateNewMethod(CancellationSignal signal, BiometricPromptManager.OnBiometricIdentifyCallback callback) {
        mManagerIdentifyCallback = callback;
        // A null signal is replaced by a fresh one, so the callbacks always have a signal to
        // cancel.
        mCancellationSignal = signal != null ? signal : new CancellationSignal();
        try {
            final int flags = 0;
            CryptoObjectHelper cryptoObjectHelper = new CryptoObjectHelper();
            // Any exception from building the crypto object or starting the scan is printed here
            // rather than passed to the callback.
            getFingerprintManager(mActivity).authenticate(cryptoObjectHelper.buildCryptoObject(), mCancellationSignal, flags, mFmAuthNewCallback, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean hasEnrolledFingerprints() {
        if (mFingerprintManager != null) {
            return mFingerprintManager.hasEnrolledFingerprints();
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isHardwareDetected() {
        if (mFingerprintManager != null) {
            return mFingerprintManager.isHardwareDetected();
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private class FingerprintManageImpl extends FingerprintManager.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            mManagerIdentifyCallback.onError(errorCode, errString.toString());
            mCancellationSignal.cancel();
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            // A failed match also cancels, so one unrecognised finger ends this scan and a new
            // authenticateNewMethod call is needed.
            mManagerIdentifyCallback.onFailed();
            mCancellationSignal.cancel();
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            super.onAuthenticationHelp(helpCode, helpString);
            // Help cancels before notifying, the reverse of the order on the error and failure
            // paths.
            mCancellationSignal.cancel();
            mManagerIdentifyCallback.onHelp(helpCode, helpString.toString());
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            mManagerIdentifyCallback.onSuccess();
        }
    }
}
