/*
 * Two authentication entry points share one shape: a CancellationSignal to stop the attempt and a
 * BiometricPromptManager callback that gets the result.
 */
package com.cmic.supersim.util.sms;

import android.os.CancellationSignal;

public interface IBiometricPromptImpl {
    /**
     * 低版本的认证
     */
    void authenticate(CancellationSignal cancel, BiometricPromptManager.OnBiometricIdentifyCallback onBiometricIdentifyCallback);

    /**
     * 新版本的认证
     */
    void authenticateNewMethod(CancellationSignal cancel, BiometricPromptManager.OnBiometricIdentifyCallback onBiometricIdentifyCallback);
}
