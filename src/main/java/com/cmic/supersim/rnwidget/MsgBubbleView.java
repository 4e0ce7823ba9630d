/*
 * React Native view manager that exposes QQBezierView to JS as MsgBubbleView, a small blue count
 * badge. JS sets the count prop, which shows the badge with that text or hides it. The view's drag
 * listener forwards restore and dismiss callbacks to JS as onRestore and onDismiss events.
 * getExportedCustomBubblingEventTypeConstants registers these as bubbling events so JS handlers
 * with those names receive them.
 */
package com.cmic.supersim.rnwidget;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.cmic.supersim.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.stickydot.QQBezierView;

import java.util.Map;

public class MsgBubbleView extends SimpleViewManager<QQBezierView> {
    private static final String REACT_NAME = "MsgBubbleView";
    private static final String EVENT_NATIVE_ON_RESTORE_NAME = "onRestore";
    private static final String EVENT_NATIVE_ON_DISMISS_NAME = "onDismiss";

    /**
     * Maps each native event name to the JS prop it bubbles to. These keys must match the names
     * passed to receiveEvent below, or JS handlers are never called.
     */
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        builder.put(EVENT_NATIVE_ON_RESTORE_NAME,
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onRestore")))
                .put(EVENT_NATIVE_ON_DISMISS_NAME,
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onDismiss")));

        return builder.build();
    }

    @ReactProp(name = "count")
    public void setMsgCount(QQBezierView view, String count) {
        // A null, empty or "0" count hides the badge with GONE, so it takes no layout space. Any
        // other string, even a non-numeric one, is shown as given.
        if(!TextUtils.isEmpty(count) && !"0".equals(count)) {
            view.setText(count);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext context, final QQBezierView view) {
        super.addEventEmitters(context, view);
        // Drag start and end are ignored. Only restore and dismiss reach JS, each as an empty map
        // addressed by the view's id.
        view.setOnDragListener(new QQBezierView.onDragStatusListener() {
            @Override
            public void onDragStart() {

            }

            @Override
            public void onDragEnd() {

            }

            @Override
            public void onRestore() {
                WritableMap event = Arguments.createMap();
                context.getJSModule(
                        RCTEventEmitter.class).receiveEvent(view.getId(), EVENT_NATIVE_ON_RESTORE_NAME, event);
            }

            @Override
            public void onDismiss() {
                WritableMap event = Arguments.createMap();
                context.getJSModule(
                        RCTEventEmitter.class).receiveEvent(view.getId(), EVENT_NATIVE_ON_DISMISS_NAME, event);
            }
        });
    }

    @Override
    protected QQBezierView createViewInstance(ThemedReactContext context) {
        // The view starts hidden, so nothing shows until a non-zero count prop arrives.
        QQBezierView view = new QQBezierView(context);
        view.setPaintColor(Color.parseColor("#0061E6"));
        view.setBackgroundResource(R.drawable.shape_blue_dot);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(20);
        view.setMinWidth(20);
        view.setTextSize(10);
        view.setVisibility(View.GONE);
        view.setTextColor(Color.WHITE);
        return view;
    }

    @Override
    public String getName() {
        return REACT_NAME;
    }
}
