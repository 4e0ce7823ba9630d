/*
 * Placeholder for an empty call log whose text and button depend on whether both call-log
 * permissions are held. The button asks for them, posts V_PHONE_ASYNC_RECORD on a full grant or
 * opens the settings page on denial, and refreshState repaints the view from the current
 * permission state.
 */
package com.cmic.supersim.ui.vphone.dial.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.event.DialEvent;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 通话记录为空时的展示: without call-log permission it asks for it; with it, it says there are no
 * records. A grant posts DialEvent 104, which syncs the call log and calls onPermissionGranted.
 */
public class RecordEmptyView extends LinearLayout {
    private final TextView tipView;
    private final TextView permissionButton;

    public RecordEmptyView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_record_empty, this, true);
        tipView = findViewById(R.id.tvEmptyTip);
        permissionButton = findViewById(R.id.tvOpenPermission);
        permissionButton.setOnClickListener(v -> {
            // The permission request needs an Activity, so a tap from any other context does
            // nothing.
            if (!(getContext() instanceof Activity)) {
                return;
            }
            XXPermissions.with((Activity) getContext()).permission(Permission.READ_CALL_LOG, Permission.WRITE_CALL_LOG).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    // Only a grant of both permissions counts; a partial grant posts nothing.
                    if (isAll) {
                        EventBus.getDefault().post(new DialEvent(DialEvent.V_PHONE_ASYNC_RECORD));
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    XXPermissions.gotoPermissionSettings(getContext());
                }
            });
        });
        refreshState();
    }

    public void refreshState() {
        // Both READ_CALL_LOG and WRITE_CALL_LOG must be held for the no-records text; with either
        // missing, the button is shown.
        boolean granted = XXPermissions.isHasPermission(getContext(), Permission.READ_CALL_LOG, Permission.WRITE_CALL_LOG);
        tipView.setText(granted ? "暂无通话记录" : "开启通话记录权限后可查看通话记录");
        permissionButton.setVisibility(granted ? GONE : VISIBLE);
    }

    public void onPermissionGranted() {
        // Re-reads the permissions instead of assuming the grant, so the view shows the real
        // state.
        refreshState();
    }
}
