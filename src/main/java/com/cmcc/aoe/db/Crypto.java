package com.cmcc.aoe.db;

import android.content.ContentValues;

import com.cmcc.aoe.util.CipherUtil;

/**
 * Column encryption for stored records. It is deterministic, so an encrypted value can be used
 * in a WHERE clause.
 */
class Crypto {

    static String encrypt(String value) {
        // Null passes through unchanged, so a null column stays NULL instead of becoming
        // ciphertext.
        return value == null ? null : CipherUtil.encrypt(value);
    }

    static String decrypt(String value) {
        return value == null ? null : CipherUtil.decrypt(value);
    }

    static void putEncrypted(ContentValues values, String key, String value) {
        values.put(key, encrypt(value));
    }
}
