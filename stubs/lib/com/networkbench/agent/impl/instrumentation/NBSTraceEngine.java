// Stand-in for the NetworkBench (Tingyun) monitoring agent in this build: tracing records nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String className) {
    }
}
