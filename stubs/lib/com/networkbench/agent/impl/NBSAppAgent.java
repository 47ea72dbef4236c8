// Stand-in for the NetworkBench (Tingyun) monitoring agent in this build: the real agent is not
// available here, so starting it only writes a log line.
package com.networkbench.agent.impl;

import android.content.Context;
import android.util.Log;

public class NBSAppAgent {

    public static void start(Context context) {
        Log.i("NBSAppAgent", "monitoring stand-in started");
    }
}
