package com.cmic.supersim.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 接口请求头（各名称同为 JsonSplitUtil.buildRequestHead）、请求时间与图片小工具。
 */
public class Utils {

    public static JSONObject buildRequestHead(Context context, String apiId) {
        return JsonSplitUtil.buildRequestHead(context, apiId);
    }

    public static JSONObject buildHead(Context context, String apiId) {
        return buildRequestHead(context, apiId);
    }

    public static JSONObject createHead(Context context, String apiId) {
        return buildRequestHead(context, apiId);
    }

    public static JSONObject getRequestHead(Context context, String apiId) {
        return buildRequestHead(context, apiId);
    }

    public static JSONObject getHead(Context context, String apiId) {
        return buildRequestHead(context, apiId);
    }

    /**
     * 请求时间 yyyyMMddHHmmss
     */
    public static String getRequestTime() {
        // Year to second, 14 digits, in the device's time zone. Locale.CHINA fixes ASCII digits
        // whatever the device locale.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Returns the drawable's own bitmap, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables with no size, such as plain colors. Clamped to 1 so
        // createBitmap does not throw.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the drawable's bounds, and the change persists after the call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
