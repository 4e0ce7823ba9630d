// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose calls run in native code that does not load on the JVM.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
}
