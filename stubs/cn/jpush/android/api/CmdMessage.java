// Stand-in for the JPush SDK (cn.jpush.android.api): the result of a push command.
package cn.jpush.android.api;

public class CmdMessage {
}
