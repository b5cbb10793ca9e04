/*
 * HttpApp calls this on the main thread with each result it delivers.
 */
package com.cyrorel.net.http;

public interface OnHttpResultListener {
    void onHttpResult(HttpResult httpResult);
}
