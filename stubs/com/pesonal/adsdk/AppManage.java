/*
 * Stand-in for the ad SDK (com.pesonal.adsdk), which no registry serves. No ad network is rebuilt:
 * it loads no ad, shows none, and hands control straight back to the caller's callback.
 */
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;

public class AppManage {

    public static final String ADMOB_I1 = "admob_interstitial_1";
    public static final String ADMOB = "admob";

    private static AppManage instance;

    public interface MyCallback {
        void callbackCall();
    }

    public static synchronized AppManage getInstance(Context context) {
        if (instance == null) {
            instance = new AppManage();
        }
        return instance;
    }

    public void loadintertialads(Activity activity, String adUnit, String fallbackAdUnit) {
    }

    public void show_INTERSTIAL(Activity activity, MyCallback callback, String network) {
        callback.callbackCall();
    }
}
