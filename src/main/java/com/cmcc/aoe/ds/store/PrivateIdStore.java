package com.cmcc.aoe.ds.store;

import android.content.Context;

/**
 * The device id this app uses in private mode, kept apart from the shared one; "" when unset.
 */
public class PrivateIdStore {

    public static void savePrivateId(String id, Context context) {
        // commit writes synchronously, so the id is stored when this returns. Mode 0 keeps the
        // file private to the app.
        context.getSharedPreferences("aoe_private", 0).edit().putString("private_id", id).commit();
    }

    public static String readPrivateId(Context context) {
        return context.getSharedPreferences("aoe_private", 0).getString("private_id", "");
    }
}
