package com.cmic.supersim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The system's permission dialog, answered as the user does, its result handed back as the system does. */
public final class PermissionDialog {

    private PermissionDialog() {
    }

    /**
     * Answers the request for permissions the activity last made: allows them all, or denies them, askAgain
     * telling whether the system will ask for them again (false: the user chose "don't ask again").
     */
    public static void answer(Activity activity, boolean allow, boolean askAgain) {
        // The permission request shows up as an activity started for a result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        for (String name : names) {
            // Allowing grants app-wide. Denying only sets whether the system would ask again.
            if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(name);
            else shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(name, askAgain);
        }
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // One result per name, in the same order as names.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs whatever the activity posts in response to the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
