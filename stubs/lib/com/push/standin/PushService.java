// Stand-in for the push service (Alibaba Cloud Push) in this build: no messages are received;
// the alias and account the app binds are kept here and logged.
package com.push.standin;

import android.content.Context;
import android.util.Log;

public class PushService {
    private static final String TAG = "PushService";

    public static volatile String alias;
    public static volatile String account;

    public static void init(Context context) {
        Log.i(TAG, "push stand-in initialised for " + context.getPackageName());
    }

    public static void addAlias(String value) {
        // Keeps only the last alias; Alibaba Cloud Push's addAlias adds more.
        alias = value;
        Log.i(TAG, "alias " + value);
    }

    public static void bindAccount(String value) {
        account = value;
        Log.i(TAG, "account " + value);
    }
}
