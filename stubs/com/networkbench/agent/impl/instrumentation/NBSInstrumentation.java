// Stand-in for the APM agent's com.networkbench.agent.impl.instrumentation.NBSInstrumentation: pass-through, each call
// returns the connection it is given.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    public static URLConnection openConnectionWithProxy(URLConnection connection) {
        return connection;
    }
}
