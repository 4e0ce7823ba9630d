/*
 * Static guards that throw IllegalArgumentException, IllegalStateException or NullPointerException
 * with the given message when a condition fails.
 */
package com.lorvatix.mobile.pdfreader.util;

public final class Preconditions {

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        // Returns the reference so that a check can wrap an assignment.
        return reference;
    }
}
