// Stand-in for the NetworkBench (Tingyun) monitoring agent in this build: click and key
// tracking records nothing. Enter/exit calls may nest and need no pairing here.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {

    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventExit() {
    }

    public static void onKeyDownAction(int keyCode, String className) {
    }
}
