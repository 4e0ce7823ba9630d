package com.lorvatix.mobile.pdfreader.exception;

/**
 * Raised when the PDF engine refuses a document or an operation.
 */
public class CFCAPDFException extends Exception {

    /**
     * Checked exception, so every caller of the engine must handle refusal.
     */
    public CFCAPDFException(String message) {
        super(message);
    }
}
