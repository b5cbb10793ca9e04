package com.jcard;

import android.app.Activity;
import android.util.Log;

import com.jcard.listener.JCardListener;
import com.jcard.vo.JCardResultVo;

/**
 * Stand-in for the JCard payment SDK. No card is charged: every payment is answered unpaid
 * (onError with Flag "0").
 */
public class JCardSdk {
    private static final String TAG = "JCardSdk";
    /** Whether the SDK itself verified the result's sign code. */
    public static boolean secVerify;

    public static void initSdk(Activity activity, String serviceCode, String serviceKey, boolean isTest) {
        Log.d(TAG, "init " + serviceCode + (isTest ? " sandbox" : " live"));
    }

    public static void pay(Activity activity, String orderId, String uid, String md5Memo, String returnURL,
                           String callbackURL, int currency, String demo, String gameCode, JCardListener listener) {
        Log.d(TAG, "pay order " + orderId + " of " + uid + ", " + currency + " for " + gameCode);
        JCardResultVo result = new JCardResultVo();
        result.Flag = "0";
        result.Outstring = "not paid: payment stand-in";
        listener.onError(result);
    }
}
