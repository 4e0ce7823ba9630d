// Stand-in for the APM agent's com.networkbench.agent.impl.instrumentation.NBSTraceUnit: a trace record the agent keeps in
// instrumented classes; nothing is traced here.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
