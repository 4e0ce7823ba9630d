/*
 * Runs document.verifySignatures on a background thread and hands the list or the exception to an
 * optional listener on the main thread. Wrapping both outcomes in a Result keeps a failure from
 * escaping the task.
 */
package com.lorvatix.mobile.pdfreader;

import android.os.AsyncTask;

import com.lorvatix.mobile.pdfreader.core.CFCAPDFDocument;
import com.lorvatix.mobile.pdfreader.signature.OnVerifySignatureListener;
import com.lorvatix.mobile.pdfreader.signature.VerifySignatureResult;
import com.lorvatix.mobile.pdfreader.util.Result;

import java.util.List;

/**
 * Verifies the document's signatures against the CRL and CA list off the main thread. The
 * argument is 1 for the last clicked signature widget only, 0 for all signatures.
 */
class VerifySignatureTask extends AsyncTask<Integer, Void, Result<List<VerifySignatureResult>>> {

    private final CFCAPDFDocument document;
    private final String crl;
    private final String caList;
    private final OnVerifySignatureListener listener;

    VerifySignatureTask(CFCAPDFDocument document, String crl, String caList, OnVerifySignatureListener listener) {
        this.document = document;
        this.crl = crl;
        this.caList = caList;
        this.listener = listener;
    }

    @Override
    protected Result<List<VerifySignatureResult>> doInBackground(Integer... scope) {
        try {
            // Only scope[0] is read; with no argument the index error is caught below and reported
            // as a failure.
            return Result.success(document.verifySignatures(crl, caList, scope[0]));
        } catch (Exception e) {
            // Any exception becomes an error result, which onPostExecute reports instead of
            // letting the worker thread crash.
            return Result.error(e);
        }
    }

    @Override
    protected void onPostExecute(Result<List<VerifySignatureResult>> result) {
        // Without a listener the result is dropped.
        if (listener == null) return;
        if (result.isSuccess()) {
            listener.onVerifyCompleted(result.getResult());
        } else {
            listener.onVerifyFailed(result.getError());
        }
    }
}
