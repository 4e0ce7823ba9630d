// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose calls run in native code that does not load on the JVM:
// no messages arrive, so listeners are not kept.
package com.tencent.imsdk.v2;

public class V2TIMMessageManager {

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
    }
}
