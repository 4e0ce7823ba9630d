// Stand-in for XXPermissions (com.hjq.permissions, OnPermission API): reports at once when all the
// permissions are held, else asks the system for the missing ones through a headless framework fragment
// added to the activity (so the answer comes back whatever Activity subclass the caller is) and, on the
// answer, reports the granted and the denied ones to the callback; as the library, a denial is reported
// as permanent (quick) when the system will not ask for one of them again.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    public void request(OnPermission callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isHasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(permissions, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.onAnswer = () -> report(callback);
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
        // XXPermissions opens the settings pages for REQUEST_INSTALL_PACKAGES and
        // SYSTEM_ALERT_WINDOW; this stub asks for them like runtime permissions.
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /**
     * Receives the system's answer to the request, then leaves the activity; public for the system to
     * re-create it with its activity, when it has no caller left to answer.
     */
    public static final class RequestFragment extends Fragment {
        private Runnable onAnswer;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (onAnswer != null) {
                onAnswer.run();
            }
        }
    }

    /** Reports the held permissions as granted and the others as denied. */
    private void report(OnPermission callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (isHasPermission(activity, permission) ? granted : denied).add(permission);
        }
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, isPermanentDenied(denied));
        }
    }

    /** The system shows no rationale for a denied permission it will no longer ask for. */
    private boolean isPermanentDenied(List<String> denied) {
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * XXPermissions checks those two special permissions through their own system calls; this stub
     * passes them to checkSelfPermission like the others.
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
