// Stand-in for the APM agent's com.networkbench.agent.impl.instrumentation.NBSTraceEngine: trace calls do nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
