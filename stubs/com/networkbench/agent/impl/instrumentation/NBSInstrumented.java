// Stand-in for the APM agent's com.networkbench.agent.impl.instrumentation.NBSInstrumented: a marker the agent's build step left on
// instrumented classes; it does nothing.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
