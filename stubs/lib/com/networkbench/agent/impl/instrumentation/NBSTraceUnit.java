// Stand-in for the NetworkBench (Tingyun) monitoring agent in this build: only the type of the
// activities' _nbs_trace field; nothing reads or writes it.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
