/*
 * OkHttp interceptor that inspects successful JSON responses and posts a MsgEvent on EventBus for
 * certain result codes, while passing the response on unchanged. It reads the body from a cloned
 * buffer, so later readers still get the full body. Any exception during inspection is swallowed
 * in intercept, for example from a body that is not JSON or lacks contractRoot or body. In that
 * case the response is still returned as it is.
 */
package com.cmic.supersim.retrofitnet.interceptor;

import android.text.TextUtils;

import com.cmic.supersim.bean.MsgEvent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@NBSInstrumented
public class RespondInterceptor implements Interceptor {

    /**
     * 根据返回码发送对应事件
     */
    private Response checkResultCode(Response response) throws Exception {
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE makes the source load the whole body into its buffer, so
            // the clone below holds all of it.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            //获取content的字符集
            Charset charset = Charset.defaultCharset();
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // Uses the charset named in Content-Type if there is one, otherwise the platform
                // default.
                charset = contentType.charset(charset);
            }
            //克隆buffer，读取时不消耗原始响应体
            Buffer bufferClone = buffer.clone();
            String bodyStr = bufferClone.readString(charset);
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(bodyStr);
            // Expects {contractRoot:{body:{resultCode:...}}}. A missing object makes optJSONObject
            // return null, and the next call throws, which intercept ignores.
            String resultCode = jsonObject.optJSONObject("contractRoot").optJSONObject("body").optString("resultCode");
            // 按返回码发送对应的MsgEvent
            if (TextUtils.equals(resultCode, "2005")) {
                EventBus.getDefault().post(new MsgEvent(0));
            } else if (TextUtils.equals(resultCode, "1007")) {
                EventBus.getDefault().post(new MsgEvent(1));
            } else if (TextUtils.equals(resultCode, "1009")) {
                EventBus.getDefault().post(new MsgEvent(3));
            }
        }
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        try {
            //由于okHttp返回的是字节流，所以只能先拷贝，再读取！
            checkResultCode(response);

        } catch (Exception e) {
        }
        return response;
    }
}
