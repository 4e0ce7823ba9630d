/*
 * Shares web pages and images to WeChat through one lazily created IWXAPI held in a static field.
 * Both share methods go through getApi, check that the WeChat app is installed (showing a toast
 * and returning if not), wrap the content in a WXMediaMessage, and send a SendMessageToWX request.
 * Each request uses the current time in milliseconds as its transaction and passes the caller's
 * scene straight through.
 */
package com.cmic.supersim.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@NBSInstrumented
public class WXUtil {
    /**
     * Shared by every caller; created on the first getApi call and kept for the life of the
     * process.
     */
    private static IWXAPI wxApi;

    public static IWXAPI getApi(final Context context) {
        if (wxApi == null) {
            // The application context is used so the static field does not keep an activity alive.
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);

            // Registered inside the null check, so repeated getApi calls add no further receivers;
            // each refresh broadcast re-registers the app ID.
            context.getApplicationContext()
                    .registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            wxApi.registerApp("YOUR_WECHAT_APP_ID");
                        }
                    },
                            new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }
        return wxApi;
    }

    public static void shareWebpage(final Context context, String url, String title, String description, int scene) {
        if (!WXUtil.getApi(context).isWXAppInstalled()) {
            ToastUtil.showResource(context, R.string.noInstallAppTip);
            return;
        }

        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        msg.description = description;
        // The thumbnail is always the bundled share icon converted to JPEG bytes, whatever the
        // url.
        msg.thumbData = ImageUtils.bitmapToJpegBytes(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.share_icon));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        WXUtil.getApi(context).sendReq(req);
    }

    public static void shareImage(final Context context, Bitmap bitmap,int scene) {
        if (!WXUtil.getApi(context).isWXAppInstalled()) {
            ToastUtil.showResource(context, R.string.noInstallAppTip);
            return;
        }

        // Unlike shareWebpage, no title, description or thumbnail is set; the bitmap itself is the
        // payload.
        WXImageObject object = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(object);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        WXUtil.getApi(context).sendReq(req);
    }
}
