/*
 * getPlugin ignores its context and builds a new plugin on each call, and every callback runs on
 * the caller's thread before the request method returns.
 */
package com.skplanet.dodo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.skplanet.dodo.helper.PaymentParams;

/**
 * Stand-in for the One Store IAP plugin. No store is reached and nothing is ever paid: a payment
 * is answered with a failure code, a command with an error.
 */
public class IapPlugin {
    private static final String TAG = "IapPlugin";
    private static final String UNPAID_CODE = "9000";
    private static final String UNPAID_MESSAGE = "not paid: store stand-in";
    private final String environment;
    private int requestCount;

    public interface RequestCallback {
        void onError(String id, String errorCode, String errorMessage);

        void onResponse(IapResponse response);
    }

    private IapPlugin(String environment) {
        this.environment = environment;
    }

    public static IapPlugin getPlugin(Context context, String environment) {
        return new IapPlugin(environment);
    }

    public void exit() {
        Log.d(TAG, "exit " + environment);
    }

    public void sendPaymentRequest(RequestCallback callback, PaymentParams params) {
        Log.d(TAG, "payment " + params + " in " + environment);
        callback.onResponse(new IapResponse("{\"result\":{\"code\":\"" + UNPAID_CODE
                + "\",\"message\":\"" + UNPAID_MESSAGE + "\"}}"));
    }

    public Bundle sendCommandRequest(String command, RequestCallback callback) {
        String id = "req-" + (++requestCount);
        Log.d(TAG, id + " command " + command);
        callback.onError(id, UNPAID_CODE, UNPAID_MESSAGE);
        Bundle bundle = new Bundle();
        bundle.putString("req.id", id);
        return bundle;
    }
}
