/*
 * Declares an empty public class with no fields or methods.
 */
package com.cmic.supersim.window;

public class OldSafeUtils {
}
