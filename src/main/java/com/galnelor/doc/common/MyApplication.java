/*
 * onCreate sets both static fields before the agreement check, so the static getters work whether
 * or not the SDKs start; the static push helpers forward straight to PushService.
 */
package com.galnelor.doc.common;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.galnelor.doc.manager.AccountManager;
import com.networkbench.agent.impl.NBSAppAgent;
import com.push.standin.PushService;

/**
 * The application: its context and main-thread handler for the whole app, and the SDKs
 * (push, monitoring), which start only once the privacy agreement is accepted.
 */
public class MyApplication extends Application {

    /**
     * Both stay null until onCreate runs, so the static getters return null if called before that.
     */
    private static MyApplication sApplication;
    private static Handler sHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        sHandler = new Handler(Looper.getMainLooper());
        // If the check fails nothing starts the SDKs here; initSDK is public, so it can be called
        // on the instance later.
        if (AccountManager.getInstance().isPrivateAgreement()) {
            initSDK();
        }
    }

    public static MyApplication getApplication() {
        return sApplication;
    }

    public static Handler getMyAppHandler() {
        return sHandler;
    }

    public void initSDK() {
        PushService.init(this);
        NBSAppAgent.start(this);
    }

    public static void aliPushAddAlias(String alias) {
        PushService.addAlias(alias);
    }

    public static void aliPushBindAccount(String account) {
        PushService.bindAccount(account);
    }
}
