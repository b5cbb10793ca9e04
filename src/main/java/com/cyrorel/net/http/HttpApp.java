/*
 * Runs each request as a form-encoded POST on a new thread while a shared, cancelable progress
 * dialog shows, then hands an HttpResult to the listener on the main thread. request raises
 * requestCount and keeps the new value as its id. The cancel listener and the main-thread delivery
 * both compare that id with the current count, so only the newest request can report. Cancelling
 * raises the count again, so the late network answer is dropped. The dialog is made once per
 * HttpApp and reused.
 */
package com.cyrorel.net.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends an HttpSession as a form-encoded POST on a worker thread behind a cancelable progress
 * dialog, and reports the result on the main thread.
 */
public class HttpApp {
    private static final String TAG = "@CyroRel." + HttpApp.class.getSimpleName();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;
    /**
     * When false, a successful answer leaves the dialog showing until dialogDismiss is called,
     * while errors still close it.
     */
    private boolean dialogAutoDismiss = true;
    private OnHttpResultListener onHttpResultListener;
    // Counts requests, so an answer that arrives after a cancel or a newer request is dropped.
    private int requestCount;

    public HttpApp(Context context) {
        this.context = context;
    }

    public void setOnHttpResultListener(OnHttpResultListener onHttpResultListener) {
        this.onHttpResultListener = onHttpResultListener;
    }

    public void setDialogAutoDismiss(boolean dialogAutoDismiss) {
        this.dialogAutoDismiss = dialogAutoDismiss;
    }

    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void request(final HttpSession session) {
        // Pre-increment gives ids starting at 1. A request started while another is pending
        // supersedes it, and the older answer is discarded.
        final int id = ++requestCount;
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(true);
        }
        // The listener is replaced on every call because the dialog is shared: it must capture
        // this request's id and session.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Only the current request reports a cancel. Incrementing makes its pending
                // network answer fail the id check in the main-thread runnable, so the listener
                // sees CANCEL and never the response.
                if (id == requestCount) {
                    requestCount++;
                    deliver(new HttpResult(session, HttpResult.HttpError.CANCEL));
                }
            }
        });
        // The reused dialog may still be showing when requests overlap or auto-dismiss is off, so
        // show is skipped then.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Success leaves error null and failure leaves response null. HttpResult treats a
                // null error as success.
                HttpResult.HttpError error = null;
                String response = null;
                try {
                    response = post(session);
                } catch (Exception e) {
                    Log.e(TAG, "request to " + session.getAddress() + " failed: " + e);
                    error = HttpResult.HttpError.REQUEST_FAIL;
                }
                final HttpResult.HttpError httpError = error;
                final String responseText = response;
                // The worker thread never touches requestCount. The id check runs in this
                // main-looper runnable instead.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != requestCount) {
                            return;
                        }
                        // The text is stored on the session before the listener sees the result.
                        // On failure the stored value is null.
                        session.setResponseData(responseText);
                        if (dialogAutoDismiss || httpError != null) {
                            dialogDismiss();
                        }
                        deliver(new HttpResult(session, httpError));
                    }
                });
            }
        }).start();
    }

    private void deliver(HttpResult result) {
        if (onHttpResultListener != null) {
            onHttpResultListener.onHttpResult(result);
        }
    }

    /**
     * Builds the body in the params map's iteration order. For example, {account="a b", pwd="x&y"}
     * becomes "account=a+b&pwd=x%26y". A null key, value, map or address throws, and request
     * reports that as REQUEST_FAIL.
     */
    private static String post(HttpSession session) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : session.getParams().entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(session.getAddress()).openConnection();
        try {
            // Allows 10 s to connect and 20 s per read. Expiry throws, which becomes REQUEST_FAIL.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status but 200, other 2xx codes included, is thrown as a failure, so an error
            // body is never read.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Collects the whole body in 4 KB chunks before decoding it, so a UTF-8 character
            // split across two chunks still decodes whole.
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on every path, including the thrown non-200 case.
            connection.disconnect();
        }
    }
}
