// Stand-in for the Meizu (Flyme) push SDK (com.meizu.cloud.pushsdk.platform.message): a push status.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
