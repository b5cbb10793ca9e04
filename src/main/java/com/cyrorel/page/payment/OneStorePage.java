/*
 * Buys a One Store product in stages, with each stage handed on through a main-looper Handler.
 * requestPayment sends the purchase to the IAP plugin. A successful reply stores the transaction
 * id and receipt and posts WHAT_SAVE, and save then posts them to the game server. On server code
 * 1, requestCommand asks the plugin to mark the product used, and its reply posts WHAT_CONSUME so
 * that consume reports the order to the server. Only a consume answered with code 1 fires the
 * billing callback. Plugin errors, server errors, cancels and exhausted retries each end by
 * finishing the host activity.
 */
package com.cyrorel.page.payment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;
import com.skplanet.dodo.helper.PaymentParams;
import com.cyrorel.data.DataCache;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.onestore.helper.CommandBuilder;
import com.cyrorel.onestore.helper.JsonConverter;
import com.cyrorel.onestore.helper.ParamsBuilder;
import com.cyrorel.onestore.helper.Response;
import com.cyrorel.page.abroad.AbstractEmptyDialogPage;
import com.cyrorel.session.base.BillingEncode;
import com.cyrorel.session.payment.OneStoreConsumeSession;
import com.cyrorel.session.payment.OneStoreSaveSession;
import com.cyrorel.session.response.BaseJsonResponse;
import com.cyrorel.util.Res;
import com.cyrorel.utils.ResUtil;

public class OneStorePage extends AbstractEmptyDialogPage {
    // 通过One Store支付的用户向云端同步的重试次数
    private final static int MAX_RETRY = 3;
    /**
     * Message codes for mUiHandler; WHAT_SAVE and WHAT_CONSUME each start a fresh retry budget of
     * MAX_RETRY.
     */
    private final static int WHAT_TOAST = 1;
    private final static int WHAT_SAVE = 100;
    private final static int WHAT_CONSUME = 101;
    private static final String TAG = "@CyroRel." + OneStorePage.class.getSimpleName();

    /**
     * Read from a string resource in onCreate and used in the purchase parameters, the bpInfo hash
     * and both server sessions.
     */
    private String appId; // One Store 应用 ID
    /**
     * txid and signdata stay null until a "0000" purchase reply stores them, and save and consume
     * both send them to the server.
     */
    private String txid;  // One Store订单号
    private String signdata;  // 购买凭证
    /**
     * A single HttpApp is shared by save and consume; each call replaces its one result listener
     * before sending.
     */
    private HttpApp httpApp;
    private IapPlugin mPlugin;

    /**
     * Plugin callbacks post here, so toasts, finishing and the HTTP stages run on the main looper
     * whatever thread posted. msg.obj is read only for WHAT_TOAST, where it must be a String.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_TOAST) {
                Toast.makeText(getContext(), (String) msg.obj, Toast.LENGTH_SHORT)
                        .show();
                Log.d(TAG, "toast= " + msg.obj);
                getActivity().finish();
            } else if (msg.what == WHAT_SAVE) {
                save(MAX_RETRY);
            } else if (msg.what == WHAT_CONSUME) {
                consume(MAX_RETRY);
            }
        }

    };




    public OneStorePage() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = ResUtil.getString("one_store_app_id");
        Log.d(TAG, "appId=" + appId);
        String environment = "";
        // Sandbox selects the plugin's "development" environment; otherwise "release" is used.
        if (DataCache.getInstance().isSandbox) {
            environment = "development";
        } else {
            environment = "release";
        }
        mPlugin = IapPlugin.getPlugin(getContext(), environment);
        httpApp = new HttpApp(getContext());

        // The purchase starts straight from onCreate; there is no user step in this page.
        requestPayment();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the plugin obtained in onCreate.
        mPlugin.exit();
    }


    /**
     * Builds the plugin's purchase parameters from DataCache.importParams: app id and product id,
     * bpInfo, the product name (an empty string when it is null or empty), and the order as tid.
     */
    private PaymentParams makeRequestNew() {

        PaymentParams.Builder paramsBuilder = new PaymentParams.Builder(appId, DataCache.getInstance().importParams.productId);
        // bpInfo is characters 10 through 25 of the MD5 of app id plus order, so the same app and
        // order always give the same 16-character value.
        String bpInfo = BillingEncode.MD5(appId + DataCache.getInstance().importParams.order).substring(10, 26);

        paramsBuilder.addBpInfo(bpInfo);
        String name = DataCache.getInstance().importParams.productName;
        if (!TextUtils.isEmpty(name))
            paramsBuilder.addProductName(name);
        else
            paramsBuilder.addProductName("");
        paramsBuilder.addTid(DataCache.getInstance().importParams.order);

        return paramsBuilder.build();

    }


    private String makeRequest() {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("appid", appId);
        paramsBuilder.put("tid", DataCache.getInstance().importParams.order);
        paramsBuilder.put("product_id", DataCache.getInstance().importParams.productId);
        String name = DataCache.getInstance().importParams.productName;
        if (!TextUtils.isEmpty(name))
            paramsBuilder.put("product_name", name);
        else
            paramsBuilder.put("product_name", "");
        String bpInfo = BillingEncode.MD5(appId + DataCache.getInstance().importParams.order).substring(10, 26);
        paramsBuilder.put("bpinfo", bpInfo);
        return paramsBuilder.build();

    }

    private void requestPayment() {
        final PaymentParams paymentParams = makeRequestNew();

        IapPlugin.RequestCallback requestListener = new IapPlugin.RequestCallback() {
            @Override
            public void onError(String id, String errorcode, String errormsg) {
                mUiHandler.obtainMessage(WHAT_TOAST, "onError() identifier:"
                        + id + " code:" + errorcode + " msg:" + errormsg)
                        .sendToTarget();

            }

            @Override
            public void onResponse(IapResponse ipcObject) {
                // A null or empty reply and one that JsonConverter cannot turn into a Response
                // each post a different toast text.
                if (ipcObject != null && ipcObject.getContentLength() > 0) {
                    JsonConverter converter = new JsonConverter();
                    Response paymentResult = converter.fromJson(ipcObject.getContentToString());
                    if (paymentResult != null) {
                        // Only result code "0000" counts as a purchase. txid and receipt are
                        // stored before WHAT_SAVE is posted so that save, running later on the
                        // main looper, can read them.
                        if (!paymentResult.result.code.equals("0000")) {
                            mUiHandler.obtainMessage(WHAT_TOAST, "Failed to request to purchase a item")
                                    .sendToTarget();
                        } else {
                            txid = paymentResult.result.txid;
                            signdata = paymentResult.result.receipt;
                            mUiHandler.obtainMessage(WHAT_SAVE, paymentResult).sendToTarget();
                        }
                    } else {
                        mUiHandler.obtainMessage(WHAT_TOAST, "onResponse() invalid response data")
                                .sendToTarget();
                    }
                } else {
                    mUiHandler.obtainMessage(WHAT_TOAST, "onResponse() response data is null")
                            .sendToTarget();
                }

            }
        };
        mPlugin.sendPaymentRequest(requestListener, paymentParams);
    }

    private void save(final int times) {
        // Sends appId, txid and signdata through OneStoreSaveSession. Server code 1 moves on to
        // requestCommand with an item-use command for the cached product id; any other code shows
        // the server message and finishes.
        Log.d(TAG, "save:  start-times-" + times);

        HttpSession session = new OneStoreSaveSession(appId, txid, signdata);
        // The retry below calls save again, which installs a fresh listener on httpApp before its
        // request goes out.
        httpApp.setOnHttpResultListener(new OnHttpResultListener() {

            @Override
            public void onHttpResult(HttpResult httpResult) {
                if (httpResult.isSuccess()) {
                    HttpSession oSession = httpResult.getHttpSession();
                    Object data = oSession.getResponseData();
                    String responseData = (String) data;
                    BaseJsonResponse oBaseJsonResponse = new BaseJsonResponse(responseData);
                    if (oBaseJsonResponse.getCode() == 1) {
                        Log.d(TAG, "save:  " + oBaseJsonResponse.getCode() + "-times-" + times);
                        String jsonCmd = new CommandBuilder()
                                .itemUse(appId, new String[]{DataCache.getInstance().importParams.productId});
                        requestCommand(jsonCmd);
                    } else {
                        Log.d(TAG, "save:  " + oBaseJsonResponse.getCode() + "-times-" + times);
                        Toast.makeText(getContext(), oBaseJsonResponse.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                        getActivity().finish();
                    }
                } else {
                    // A cancelled request ends the flow at once and is not retried.
                    if(httpResult.getHttpError() == HttpResult.HttpError.CANCEL){
                        Log.d(TAG, "save:  cancel-times-" + times);
                        getActivity().finish();
                    }else {
                        Log.d(TAG, "save:  fail-times-" + times);
                        // With times 3, requests run at times 3, 2 and 1, and a third failure
                        // finishes the activity.
                        if (times > 1)
                            save(times - 1);
                        else
                            getActivity().finish();
                    }
                }
                return;
            }
        });
        httpApp.request(session);


    }

    /**
     *  request consume product 信息发送给 one store 服务端
     * */
    private boolean requestCommand(final String jsonCmd) {

        // Sends the item-use command to the plugin. A non-empty reply posts WHAT_CONSUME, but the
        // handler ignores the posted text and consume uses the stored txid and signdata; an error
        // or empty reply shows a toast and finishes.
        Log.d(TAG, "requestCommand: start ");

        boolean b = false;
        Bundle data = mPlugin.sendCommandRequest(jsonCmd, 
        		new IapPlugin.RequestCallback() {
		            @Override
		            public void onError(String id, String errorcode, String errormsg) {
		                Log.d(TAG, "requestCommand: onError " + "onError() identifier:"
		                        + id + " code:" + errorcode + " msg:" + errormsg);
		                mUiHandler.obtainMessage(WHAT_TOAST, "onError() identifier:"
		                        + id + " code:" + errorcode + " msg:" + errormsg)
		                        .sendToTarget();
		            }
		
		            @Override
		            public void onResponse(IapResponse ipcObject) {
		                Log.d(TAG, "requestCommand: onResponse ");
		                if (ipcObject != null && ipcObject.getContentLength() != 0) {
		                    Log.d(TAG, "requestCommand: onResponse data is not null");
		                	mUiHandler.obtainMessage(WHAT_CONSUME, ipcObject.getContentToString()).sendToTarget();
		
		                } else {
		                	Log.d(TAG, "requestCommand: onResponse data is null");
		                    mUiHandler.obtainMessage(WHAT_TOAST, "onResponse() response data is null")
		                            .sendToTarget();
		                }
		            }
		        });
       
        // The returned flag is true only when the plugin's Bundle holds a non-empty "req.id"; a
        // null Bundle also gives false.
        if (data != null) {
            String identifier = data.getString("req.id");
            if (identifier == null || identifier.length() == 0)
                b = false;
            else {
                b = true;
            }
        }

        return b;
    }

    /**
     * 从商店商品的商品买卖申请注销。
     *
     * @param times 重试次数
     */
    private void consume(final int times) {

        Log.d(TAG, "requestCommand: consume ");
        // Unlike save, this session also carries the order id alongside txid and signdata.
        HttpSession session = new OneStoreConsumeSession(appId, DataCache.getInstance().importParams.order, txid, signdata);
        httpApp.setOnHttpResultListener(new OnHttpResultListener() {

            @Override
            public void onHttpResult(HttpResult httpResult) {
                if (httpResult.isSuccess()) {
                    HttpSession oSession = httpResult.getHttpSession();
                    Object data = oSession.getResponseData();
                    String responseData = (String) data;
                    BaseJsonResponse oBaseJsonResponse = new BaseJsonResponse(responseData);
                    // From the caller's view the purchase succeeds only here: code 1 shows
                    // payment_ok, finishes, then sends callback code 1 with "action.payment" and
                    // the order id.
                    if (oBaseJsonResponse.getCode() == 1) {
                        Toast.makeText(getContext(), Res.getString("payment_ok"), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                        String action = "action.payment";
                        DataCache.getInstance().importParams.billingCallback.onCallback(1, action, new String[]{DataCache.getInstance().importParams.order});
                    } else {
                        Toast.makeText(getContext(), oBaseJsonResponse.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                        getActivity().finish();
                    }
                } else {
                    // Same retry rules as save: a cancel finishes at once, and other failures
                    // retry until times reaches 1.
                    if(httpResult.getHttpError() == HttpResult.HttpError.CANCEL){
                        getActivity().finish();
                    }else {
                        if (times > 1) {
                            consume(times - 1);
                        }else {
                            getActivity().finish();
                        }
                    }
                }
                return;
            }
        });
        httpApp.request(session);
    }

}
