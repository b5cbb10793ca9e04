/*
 * Sends one caller-supplied HTTP request, logging in first whenever no session id is held.
 * request() sends the login session if the static sessionId is null. Otherwise it sends a request
 * session from the RequestHttpSessionListener, and HttpApp reports every result back to
 * onHttpResult. A successful login stores the returned session id and at once sends the request
 * session. A request answered with code 211002 or 211003 starts a new login, which then repeats
 * the request. The caller's listener sees only request-session results and failures, never login
 * results.
 */
package com.cyrorel.session.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cyrorel.data.AccountManager;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.session.abroad.BillingLoginSessionAbroad;
import com.cyrorel.session.abroad.BillingLoginThirdSessionAbroad;
import com.cyrorel.session.response.AbstractBaseResponse;
import com.cyrorel.session.response.BaseJsonResponse;
import com.cyrorel.session.response.BillingLoginResponse;
import com.cyrorel.session.response.BillingLoginThirdResponse;
import com.cyrorel.util.Res;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHttpApp implements OnHttpResultListener {
    private static final String TAG = "@CyroRel." + LoginHttpApp.class.getSimpleName();

    private Context context;
    private HttpApp httpApp;
    /**
     * Static, so one login is shared by every instance; null means request() must log in first. It
     * is overwritten on each successful login and by each request-session response.
     */
    public static String sessionId = null;

    /**
     * Both sessions are kept so onHttpResult can tell by equals which one a result belongs to.
     */
    private HttpSession loginSession;
    private HttpSession requestSession;

    private OnHttpResultListener onHttpResultListener;

    private RequestHttpSessionListener requestHttpSessionListener;

    public LoginHttpApp(Context context, RequestHttpSessionListener requestHttpSessionListener) {
        this.context = context;
        this.requestHttpSessionListener = requestHttpSessionListener;
    }

    /**
     * Asked for a new request session each time one is sent: by request() when a session id
     * exists, and after each successful login.
     */
    public interface RequestHttpSessionListener {
        public HttpSession getRequestHttpSession();
    }

    public void setOnHttpResultListener(OnHttpResultListener onHttpResultListener) {
        this.onHttpResultListener = onHttpResultListener;
    }

    private Context getContext() {
        return context;
    }

    /**
     * HttpApp is created on the first call and reused after that, with this object as its result
     * listener.
     */
    public void request() {
        if (httpApp == null) {
            httpApp = new HttpApp(context);
            httpApp.setOnHttpResultListener(this);
        }

        if (sessionId == null) {
            createLoginSession();

            // Auto-dismiss is off so the progress dialog stays up through the login and the
            // request that follows it.
            httpApp.setDialogAutoDismiss(false);

            httpApp.request(loginSession);
        } else {
            requestSession = requestHttpSessionListener.getRequestHttpSession();

            httpApp.setDialogAutoDismiss(false);
            httpApp.request(requestSession);
        }
    }

    /**
     * Accounts of type type.common or type.random log in with account and password; every other
     * type gets the third-party login session, built without arguments.
     */
    private void createLoginSession() {
        String accountString = AccountManager.getCurrentAccount().getAccount();
        String pwdString = AccountManager.getCurrentAccount().getPwd();
        String type = AccountManager.getCurrentAccount().getType();
        Log.d(TAG, "accountString=" + accountString + ",type=" + type);
        if (type.equals("type.common") || type.equals("type.random")) {
            loginSession = new BillingLoginSessionAbroad(accountString, pwdString);
        } else {
            loginSession = new BillingLoginThirdSessionAbroad();
        }
    }

    @Override
    public void onHttpResult(HttpResult httpResult) {
        if (httpResult.isSuccess()) {
            HttpSession httpSession = httpResult.getHttpSession();
            String responseString = (String) httpSession.getResponseData();

            // Results are routed by matching the returned session against the two held sessions. One
            // that matches neither is ignored.
            if (httpSession.equals(loginSession)) {
                BaseJsonResponse baseJsonResponse = new BaseJsonResponse(responseString);
                // Code 1 means the login succeeded; any other code closes the dialog and shows the
                // server's message.
                if (baseJsonResponse.getCode() == 1) {
                    String type = AccountManager.getCurrentAccount().getType();
                    // Uses the same type test as createLoginSession, so the parser matches the
                    // kind of login session that was sent.
                    if (type.equals("type.common") || type.equals("type.random")) {
                        BillingLoginResponse billingLoginResponse = new BillingLoginResponse(
                                responseString);
                        sessionId = billingLoginResponse.getSessionId();
                    } else {
                        BillingLoginThirdResponse thirdResponse = new BillingLoginThirdResponse(
                                responseString);
                        sessionId = thirdResponse.getSessionId();
                    }

                    // A null or empty session id is treated as a failed login.
                    if (!TextUtils.isEmpty(sessionId)) {
                        requestSession = requestHttpSessionListener.getRequestHttpSession();

                        // Auto-dismiss is turned on so HttpApp can close the dialog when this
                        // follow-up request ends.
                        httpApp.setDialogAutoDismiss(true);
                        httpApp.request(requestSession);
                    } else {
                        httpApp.dialogDismiss();
                        Toast.makeText(getContext(),
                                Res.getString("login_fail"),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    httpApp.dialogDismiss();
                    Toast.makeText(getContext(),
                            baseJsonResponse.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (httpSession.equals(requestSession)) {
                BaseSessionResponse response = new BaseSessionResponse(responseString);
                // Taken from every request response. When the JSON has no sessionId key this
                // becomes null, so the next request() logs in again.
                sessionId = response.getSessionId();

                // These codes mean the session expired and a new login is needed
                boolean reLogin = false;
                if (response.getCode() == 211002 || response.getCode() == 211003)
                    reLogin = true;

                if (reLogin) {
                    // The login result comes back through the loginSession branch, which on
                    // success resends the request session, so the caller hears nothing from this
                    // round.
                    createLoginSession();
                    httpApp.setDialogAutoDismiss(false);
                    httpApp.request(loginSession);
                } else {
                    httpApp.dialogDismiss();

                    // The caller receives this result of the request session; a successful login
                    // never reaches it.
                    if (onHttpResultListener != null) {
                        onHttpResultListener.onHttpResult(httpResult);
                    }
                }
            }
        } else {
            // A failed login or request ends the wait: HttpApp has closed the dialog, and the caller
            // is told.
            if (onHttpResultListener != null) {
                onHttpResultListener.onHttpResult(httpResult);
            }
        }
    }

    /**
     * Hands the raw JSON to the base class, then reads an optional top-level sessionId. A missing
     * key or text that is not JSON leaves it null, and a parse error is only printed.
     */
    private class BaseSessionResponse extends AbstractBaseResponse {
        private String sessionId;

        public BaseSessionResponse(String responseString) {
            setResponseJson(responseString);

            try {
                JSONObject jsonObject = new JSONObject(responseString);
                if (jsonObject.has("sessionId")) {
                    sessionId = jsonObject.getString("sessionId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getSessionId() {
            return sessionId;
        }
    }
}
