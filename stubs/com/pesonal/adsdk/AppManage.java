/*
 * Stand-in for the ad SDK's AppManage, which no registry serves. It loads and shows no ad: after
 * the (absent) interstitial it hands straight on to the caller's callback.
 */
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;

public class AppManage {

    public static String ADMOB_I1 = "ADMOB_I1";

    public interface MyCallback {
        void callbackCall();
    }

    public static AppManage getInstance(Context context) {
        return new AppManage();
    }

    public void loadintertialads(Activity activity, String adPlace, String extra) {
    }

    public void show_INTERSTIAL(Activity activity, MyCallback callback) {
        callback.callbackCall();
    }
}
