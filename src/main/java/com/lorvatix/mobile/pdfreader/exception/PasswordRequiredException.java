package com.lorvatix.mobile.pdfreader.exception;

/**
 * The document is encrypted and the password is missing or wrong.
 */
public class PasswordRequiredException extends CFCAPDFException {

    /**
     * Subclass of CFCAPDFException; catch it first to ask for the password again.
     */
    public PasswordRequiredException(String message) {
        super(message);
    }
}
