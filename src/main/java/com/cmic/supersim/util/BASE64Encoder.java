/*
 * Instance wrapper around android.util.Base64 with the NO_WRAP flag.
 */
package com.cmic.supersim.util;

import android.util.Base64;

/**
 * Base64 编码，输出不换行。
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
