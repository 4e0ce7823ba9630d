// Stand-in for the Meizu (Flyme) push SDK (com.meizu.cloud.pushsdk.platform.message): the registration
// status with its push id.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {

    private String pushId;

    public String getPushId() {
        return pushId;
    }
}
