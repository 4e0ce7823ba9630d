// Stand-in for the Meizu (Flyme) push SDK (com.meizu.cloud.pushsdk.notification): notification style.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
