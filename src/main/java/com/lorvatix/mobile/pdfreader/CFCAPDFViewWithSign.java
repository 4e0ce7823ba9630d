/*
 * Adds document sealing and signature checks to the PDF view. seal runs on the calling thread and
 * refuses a document that still needs a password. Both verify methods check their inputs, then
 * hand the work to a VerifySignatureTask on the shared AsyncTask thread pool, and results come
 * back through the listener. The two differ only in the integer passed to the task: 1 from
 * verifyClickedWidgetSignature, 0 from verifySignature.
 */
package com.lorvatix.mobile.pdfreader;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.lorvatix.mobile.pdfreader.signature.OnVerifySignatureListener;
import com.lorvatix.mobile.pdfreader.signature.SealParameter;
import com.lorvatix.mobile.pdfreader.util.CommonUtils;
import com.lorvatix.mobile.pdfreader.util.Preconditions;

public class CFCAPDFViewWithSign extends CFCAPDFView {
    public CFCAPDFViewWithSign(Context context) {
        this(context, null);
    }

    public CFCAPDFViewWithSign(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public long seal(SealParameter sealParameter) {
        Preconditions.checkState(document != null, "The PDF document is not loaded");
        Preconditions.checkState(!document.needsPassword(), "The document is password-protected and can not be signed");
        return document.seal(sealParameter);
    }

    public void verifyClickedWidgetSignature(String crl, String caList, OnVerifySignatureListener onVerifySignatureListener) {
        // Argument checks come before the state check, so empty strings are reported even when no
        // document is loaded.
        Preconditions.checkArgument(!CommonUtils.isEmpty(crl), "Crl is empty");
        Preconditions.checkArgument(!CommonUtils.isEmpty(caList), "CertChains is empty");
        Preconditions.checkState(document != null, "The PDF document is not loaded");

        // Verification runs off the calling thread, so this method returns before the listener is
        // called.
        new VerifySignatureTask(document, crl, caList, onVerifySignatureListener)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
    }

    public void verifySignature(String crl, String caList, OnVerifySignatureListener onVerifySignatureListener) {
        Preconditions.checkArgument(!CommonUtils.isEmpty(crl), "Crl is empty");
        Preconditions.checkArgument(!CommonUtils.isEmpty(caList), "CertChains is empty");
        Preconditions.checkState(document != null, "The PDF document is not loaded");
        new VerifySignatureTask(document, crl, caList, onVerifySignatureListener)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }
}
