/*
 * Checks one runtime permission and returns true when it is granted and false when it is not.
 */
package com.cmic.supersim.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {
	public static boolean hasPermission(Context context, String permission) {
		try {
			int hasPermission =
					ContextCompat.checkSelfPermission(context, permission);
			if (hasPermission != PackageManager.PERMISSION_GRANTED) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the check throws; the result is then true.
		return true;
	}
}
