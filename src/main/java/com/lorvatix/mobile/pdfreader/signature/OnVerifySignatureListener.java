package com.lorvatix.mobile.pdfreader.signature;

import java.util.List;

/**
 * Receives the result of a signature verification on the main thread.
 */
public interface OnVerifySignatureListener {

    /**
     * @param results one entry per signature checked; empty when the document has none
     */
    void onVerifyCompleted(List<VerifySignatureResult> results);

    /**
     * Verification could not run at all, as opposed to a signature failing.
     */
    void onVerifyFailed(Throwable t);
}
