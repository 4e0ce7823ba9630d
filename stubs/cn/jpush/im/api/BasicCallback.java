// Stand-in for the JMessage IM SDK (cn.jpush.im.api): result callback of an IM call.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
