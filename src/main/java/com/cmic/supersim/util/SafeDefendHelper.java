/*
 * Looks up the device contacts for a phone number through ContactsContract.PhoneLookup, as a
 * lazily created singleton. findContactName returns a display name, falling back to the number or
 * an empty string. isInMyContact answers whether the number has a named contact, and treats a
 * missing permission or a failed query as a match.
 */
package com.cmic.supersim.util;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.hjq.permissions.XXPermissions;

public class SafeDefendHelper {

    private static SafeDefendHelper sInstance;

    public static SafeDefendHelper getInstance() {
        if (sInstance == null) {
            synchronized (SafeDefendHelper.class) {
                if (sInstance == null) {
                    sInstance = new SafeDefendHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Without READ_CONTACTS, the number itself comes back. With it, the result is the first
     * matching display name, or the empty string when there is no match, no cursor, or the query
     * throws.
     */
    public String findContactName(Context context, String phoneNum) {
        if (!XXPermissions.isHasPermission(context, Manifest.permission.READ_CONTACTS)) {
            return phoneNum;
        }

        // Uri.encode escapes characters such as + or # so the whole number becomes one path
        // segment of the lookup URI.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum));
        String[] projection = new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor cursor = null;
        String contactName = "";
        try {
            cursor = context.getApplicationContext().getContentResolver().query(contactUri,
                    projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        contactName = cursor.getString(0);
                    }
                } catch (Exception ignored) {
                    // 读取失败时返回已读到的结果
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return contactName;
    }

    /**
     * Returns true without READ_CONTACTS, on a null cursor, or when the query throws. Otherwise it
     * returns true only if the first row exists and its name is not null.
     */
    public boolean isInMyContact(Context context, String number) {
        if (!XXPermissions.isHasPermission(context, Manifest.permission.READ_CONTACTS)) {
            return true;
        }
        boolean flag;
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String[] projection = new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor cursor;
        try {
            cursor = context.getApplicationContext().getContentResolver().query(contactUri,
                    projection, null, null, null);
            if (cursor != null) {
                flag = cursor.moveToFirst() && !cursor.isNull(0);
                cursor.close();
            } else {
                // 查询失败时按联系人处理
                flag = true;
            }
        } catch (Exception e) {
            flag = true;
            e.printStackTrace();
        }
        return flag;
    }

}
