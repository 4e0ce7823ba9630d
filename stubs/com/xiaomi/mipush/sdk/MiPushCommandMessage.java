// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the result of a push command.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
