/*
 * Opens a PDF file on a background thread. It creates the document, checks the password when the
 * file needs one, stores a hash of the file, then parses the document. Any Throwable from these
 * steps is returned, not thrown. deliverResult passes an error to the view's error callback, and a
 * success to onDocumentReady unless onCancelled has set the cancelled flag.
 */
package com.lorvatix.mobile.pdfreader;

import android.os.AsyncTask;

import com.lorvatix.mobile.pdfreader.core.CFCAPDFDocument;
import com.lorvatix.mobile.pdfreader.exception.PasswordRequiredException;
import com.lorvatix.mobile.pdfreader.util.CommonUtils;
import com.lorvatix.mobile.pdfreader.util.IoUtils;

import java.io.File;

class LoadTask extends AsyncTask<Void, Void, Throwable> {

    private CFCAPDFView view;

    private String password;

    private String path;

    private CFCAPDFDocument document;

    private boolean cancelled = false;

    public LoadTask(String path, String password, CFCAPDFView view) {
        this.view = view;
        this.password = password;
        this.path = path;
    }

    @Override
    protected Throwable doInBackground(Void... voids) {
        try {
            document = CFCAPDFDocument.newDocument(path);

            if (document.needsPassword()) {
                // An empty password and a wrong password fail with different messages, both as
                // PasswordRequiredException.
                if (CommonUtils.isEmpty(password)) {
                    throw new PasswordRequiredException("Password is required");
                } else if (!document.verifyPassword(password)) {
                    throw new PasswordRequiredException("Password is wrong");
                }
            }
            // The hash is computed only after any password check passes, and before parsing.
            document.setFileHash(IoUtils.computeHash(new File(path)));
            document.parseDocument();
        } catch (Throwable e) {
            // Catching Throwable also turns Errors into a result for the view instead of letting
            // them end the worker thread.
            return e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Throwable throwable) {
        deliverResult(throwable);
    }

    protected void deliverResult(Throwable throwable) {
        if (throwable != null) {
            view.onDocumentError(throwable);
        } else {
            if (cancelled) return;
            view.onDocumentReady(document);
        }
    }

    @Override
    protected void onCancelled() {
        cancelled = true;
    }
}
