/*
 * Pairs the finished HttpSession with an error kind. A null error is success, CANCEL means the
 * progress dialog was cancelled, and REQUEST_FAIL covers any exception while posting, including a
 * non-200 status.
 */
package com.cyrorel.net.http;

/**
 * The outcome of one HttpApp request.
 */
public class HttpResult {
    public enum HttpError {
        CANCEL, REQUEST_FAIL
    }

    private final HttpSession httpSession;
    private final HttpError httpError;

    public HttpResult(HttpSession httpSession, HttpError httpError) {
        this.httpSession = httpSession;
        this.httpError = httpError;
    }

    public boolean isSuccess() {
        return httpError == null;
    }

    public HttpSession getHttpSession() {
        return httpSession;
    }

    public HttpError getHttpError() {
        return httpError;
    }
}
