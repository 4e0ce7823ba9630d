/*
 * Wraps SMSObserver so callers get plain values: each change the parent reports becomes two
 * callbacks, the message content first and then its type as a string. Both callback methods
 * default to doing nothing, so a caller overrides only the one it needs.
 */
package com.cmic.supersim.util.sms;

import android.content.ContentResolver;
import android.os.Handler;

import com.cmic.supersim.sms.SMSObserver;

/**
 * 收到新短信时回调，判定规则同 SMSObserver（收件箱变多且最新一条在一分钟内）；
 * 回调给出短信内容与短信类型。
 */
public class SmsDatabaseObserver extends SMSObserver {

    public SmsDatabaseObserver(ContentResolver resolver, Handler handler) {
        super(resolver, handler);
    }

    public void setOnSmsDatabaseChangedListener(final OnSmsDatabaseChangedListener listener) {
        super.setOnSmsDatabaseChangedListener(data -> {
            listener.onChanged(data.getContent());
            // The type goes through String.valueOf, so a numeric type 1 reaches the listener as
            // "1".
            listener.onSmsDatabaseChanged(String.valueOf(data.getType()));
        });
    }

    public interface OnSmsDatabaseChangedListener {
        /**
         * @param content 新短信的内容
         */
        default void onChanged(String content) {
        }

        /**
         * @param type 新短信的类型（Telephony.Sms 的 type）
         */
        default void onSmsDatabaseChanged(String type) {
        }
    }
}
