// Stand-in for the Meizu (Flyme) push SDK (com.meizu.cloud.pushsdk.handler): a notification message.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {

    private String selfDefineContentString;

    /**
     * Always null in this stub; the SDK fills it with the message's self-defined content.
     */
    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
