package com.cmic.supersim.util;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 腾讯云 IM 登录用的 UserSig（TLS 2.0：HMAC-SHA256 签名，JSON 压缩后做 URL 安全的 Base64）。
 * 应用 id 与 TencentImUtils.init 的 SDKAppID 相同。
 */
public class GenerateTencentUserSign {
    private static final long SDKAPPID = 0;
    /**
     * 设置项：IM 应用的签名密钥，部署时填入
     */
    private static final String SECRETKEY = "YOUR_IM_SECRET_KEY";
    /**
     * 7 × 24 × 60 × 60 = 604 800 seconds.
     */
    private static final long EXPIRE_SECONDS = 7 * 24 * 60 * 60;

    public static String generateUserSig(String userId) {
        // Seconds, not milliseconds. The signed text and TLS.time must carry this same value.
        long now = System.currentTimeMillis() / 1000;
        // The signature covers exactly these four lines in this order, each ending in \n. Any
        // change to the text or order breaks verification.
        String content = "TLS.identifier:" + userId + "\n"
                + "TLS.sdkappid:" + SDKAPPID + "\n"
                + "TLS.time:" + now + "\n"
                + "TLS.expire:" + EXPIRE_SECONDS + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // NO_WRAP keeps line breaks out of the signature.
            String sig = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            JSONObject json = new JSONObject();
            json.put("TLS.ver", "2.0");
            json.put("TLS.identifier", userId);
            json.put("TLS.sdkappid", SDKAPPID);
            json.put("TLS.expire", EXPIRE_SECONDS);
            json.put("TLS.time", now);
            json.put("TLS.sig", sig);
            // Deflater's default output is zlib-wrapped.
            Deflater deflater = new Deflater();
            deflater.setInput(json.toString().getBytes(StandardCharsets.UTF_8));
            deflater.finish();
            byte[] buffer = new byte[2048];
            int length = deflater.deflate(buffer);
            deflater.end();
            String base64 = Base64.encodeToString(buffer, 0, length, Base64.NO_WRAP);
            // URL-safe alphabet: + becomes *, / becomes -, and = becomes _.
            return base64.replace('+', '*').replace('/', '-').replace('=', '_');
        } catch (JSONException | java.security.GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }
}
