/*
 * Runs a JCard payment as soon as the page is created. onCreate calls init first: init reads the
 * service code and the sandbox or live service key from string resources, picks the return and
 * notify URLs by the sandbox flag and initializes the SDK. It then calls pay, which hands the
 * cached order, account, price and a signed memo to the SDK. init must come before pay because pay
 * and md5Memo read the fields it fills. The SDK listener closes the host activity on every outcome
 * and shows a toast on all but a cancel, and only the success branch reports the order to the
 * billing callback kept in DataCache.
 */
package com.cyrorel.page.payment;

import android.os.Bundle;
import android.widget.Toast;

import com.jcard.JCardSdk;
import com.jcard.listener.JCardListener;
import com.jcard.vo.JCardResultVo;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.page.abroad.AbstractEmptyDialogPage;
import com.cyrorel.session.base.BillingEncode;
import com.cyrorel.util.Res;
import com.cyrorel.utils.ResUtil;

/**
 * @Description:把订单信息, 支付回调地址等参数传入 Jcard sdk ,
 * 使用sdk自带的响应方法 onSuccess onError等方法对不同的支付情况作出响应
 */
public class JCardPage extends AbstractEmptyDialogPage {
    private static final String TAG = "@CyroRel." + JCardPage.class.getSimpleName();
    // JCard相关的参数
    private String returnURL;
    private String callbackURL;
    /**
     * Filled by init and read again by md5Memo; each stays null when its resource lookup throws.
     */
    private String serviceCode = null;
    private String serviceKey = null;

    public JCardPage() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        pay();
    }

    public void init() {
        // md5Memo reads the same flag again, so the memo prefix follows the same sandbox or live
        // choice as the keys and URLs picked here.
        boolean isTest = DataCache.getInstance().isSandbox;
        try {
            serviceCode = ResUtil.getString("jcard_service_code");
        } catch (Exception exception) {
            Toast.makeText(
                    getContext(),
                    "Can't find <string name=\"jcard_service_code\"></string> in your string.xml",
                    Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
        try {
            // Sandbox and live differ in both the endpoints and which key resource is read;
            // serviceCode comes from one resource for both.
            if (isTest == true) {
                returnURL = "http://203.0.113.10:90/payment/jcard/return.post";
                callbackURL = "http://203.0.113.10:90/payment/jcard/notify.post";
                serviceKey = ResUtil.getString("jcard_sandbox_service_key");
            }else {
                returnURL = "http://payments.host.example/payment/jcard/return.post";
                callbackURL = "http://payments.host.example/payment/jcard/notify.post";
                serviceKey = ResUtil.getString("jcard_service_key");
            }
        } catch (Exception exception) {
            Toast.makeText(
                    getContext(),
                    "Can't find <string name=\"jcard_service_key\"></string> in your string.xml",
                    Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
        JCardSdk.initSdk(getActivity(), serviceCode, serviceKey, isTest);
    }


    public void pay() {
        // Order id, product id and price all come from DataCache.importParams; the product id is
        // passed to the SDK in the game-code slot.
        String orderId = DataCache.getInstance().importParams.order;
        String uid = AccountManager.getCurrentAccount().getAid();
        final String md5Memo = md5Memo(orderId);
        String demo = "";
        String gameCode = DataCache.getInstance().importParams.productId;
        // The price string must parse as a whole number: "30" is sent as 30, while "30.5" or null
        // throws NumberFormatException before the SDK is called.
        int currency = Integer.valueOf(DataCache.getInstance().importParams.productPrice);
        JCardSdk.pay(getActivity(),orderId,uid, md5Memo, returnURL, callbackURL, currency, demo, gameCode, new JCardListener() {
            @Override
            public void onSuccess(JCardResultVo _jCardResultVo) {
                if (JCardSdk.secVerify && _jCardResultVo.Flag.equals("1") || (!JCardSdk.secVerify  && _jCardResultVo.Flag.equals("1") && _jCardResultVo.SignCodeVerifyResult)) {
                    getActivity().finish();
                    Toast.makeText(getContext(), Res.getString("payment_ok"), Toast.LENGTH_SHORT).show();
                    String action = "action.payment";
                    // Callback code 1 with action "action.payment" and the order id as the only
                    // array element; no failure path below calls the callback.
                    DataCache.getInstance().importParams.billingCallback.onCallback(1, action, new String[]{DataCache.getInstance().importParams.order});
                } else {
                    getActivity().finish();
                    Toast.makeText(getContext(), Res.getString("payment_fail") + "-" + _jCardResultVo.Outstring, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(JCardResultVo _jCardResultVo) {
                getActivity().finish();
                Toast.makeText(getContext(), Res.getString("payment_fail") + "-" + _jCardResultVo.Outstring, Toast.LENGTH_SHORT).show();
            }

            //使用者中斷動作
            @Override
            public void onCancel() {
                // A user cancel closes the page silently, with no toast and no callback.
                getActivity().finish();
            }

            //連線中斷動作
            @Override
            public void onConnTimeout() {
                getActivity().finish();
                // A connection timeout is shown as the failure message followed by "-Timeout".
                Toast.makeText(getContext(), Res.getString("payment_fail") + "-Timeout", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String _errorCode) {
                getActivity().finish();
                Toast.makeText(getContext(), Res.getString("payment_fail") + "-" + _errorCode, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Signs the order as a prefix plus the MD5 of the environment word, service code, order and
     * service key joined in that order. For order A1 in sandbox the hashed text is "test" +
     * serviceCode + "A1" + serviceKey, and the result starts with "test_". It depends on init
     * having set both fields.
     */
    private String md5Memo(String order) {
        String _md5Memo = "";
        if (DataCache.getInstance().isSandbox) {_md5Memo = "test_" + BillingEncode.MD5("test" + serviceCode + order + serviceKey);}
        else {_md5Memo = "live_" + BillingEncode.MD5("live" + serviceCode + order + serviceKey);}
        return _md5Memo;
    }
}
