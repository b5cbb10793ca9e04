/*
 * Builds the list of entries for a floating menu and handles a tap on one of them. The constructor
 * picks the entries once, from the game id in DataCache, the Kakao login check and the billing
 * version. Each entry is a map of resource names under the four keys below. Callers read the list
 * through getData and pass the tapped index back to onClick, which either opens the user center
 * page or opens a URL. Index positions in onClick are only valid against the list returned by
 * getData.
 */
package com.cyrorel.page.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cyrorel.BillingActivity;
import com.cyrorel.BillingFunction;
import com.cyrorel.BillingVersion;
import com.cyrorel.data.DataCache;
import com.cyrorel.os.MyEngine;
import com.cyrorel.page.abroad.UserCenterPage;
import com.cyrorel.page.abroad.WebViewPage;
import com.cyrorel.util.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatData {

    public static final String FLOAT_ICON  = "icon";
    public static final String FLOAT_TEXT  = "text";
    public static final String FLOAT_CLICK = "click";
    public static final String FLOAT_URL   = "url";

    /**
     * Filled only by the constructor; each entry holds names that are resolved through Res when
     * the entry is clicked, not the display strings themselves.
     */
    private List<Map<String, String>> data = new ArrayList<>();

    public FloatData() {
        DataCache dataCache = DataCache.getInstance();
        // Integer.valueOf throws NumberFormatException if gameId is not a decimal number, so a
        // non-numeric id fails construction.
        int       gameId = Integer.valueOf(dataCache.gameId);
        switch (gameId) {

            case 73:
                data.add(newMap("float_icon_user_center", "float_text_user_center", "1", ""));
                data.add(newMap("float_icon1", "float_text1", "0", "float_url1"));
                data.add(newMap("float_icon2", "float_text2", "0", "float_url2"));
                data.add(newMap("float_icon_fb", "float_text_fb", "0", "float_url_fb"));
                break;

            // With Kakao login, game 84 gets two entries (user center, then link 1 with its Kakao
            // URL name); otherwise it gets three.
            case 84:
                data.add(newMap("float_icon_user_center", "float_text_user_center", "1", ""));
                if (BillingFunction.hasLoginKaKao()) {
                    data.add(newMap("float_icon1", "float_text1", "0", "float_url1_kakao"));
                } else {
                    data.add(newMap("float_icon1", "float_text1", "0", "float_url1"));
                    data.add(newMap("float_icon2", "float_text2", "0", "float_url2"));
                }
                break;

            case 88:
                // Here the user center entry is left out entirely when either condition holds, so
                // the list starts with link 1.
                if (BillingFunction.hasLoginKaKao() || DataCache.getInstance().billingVersion
                        .equals(BillingVersion.ONE_STORE)) {
                    data.add(newMap("float_icon1", "float_text1", "0", "float_url1"));
                    data.add(newMap("float_icon2", "float_text2", "0", "float_url2"));
                } else {
                    data.add(newMap("float_icon_user_center", "float_text_user_center", "1", ""));
                    data.add(newMap("float_icon1", "float_text1", "0", "float_url1"));
                    data.add(newMap("float_icon2", "float_text2", "0", "float_url2"));
                }
                break;

            case 98:
                data.add(newMap("float_icon_user_center", "float_text_user_center", "1", ""));
                data.add(newMap("float_icon1", "float_text1", "0", "float_url1"));
                break;

            // Any game id not listed above behaves exactly like game 84.
            default:
                data.add(newMap("float_icon_user_center", "float_text_user_center", "1", ""));
                if (BillingFunction.hasLoginKaKao()) {
                    data.add(newMap("float_icon1", "float_text1", "0", "float_url1_kakao"));
                } else {
                    data.add(newMap("float_icon1", "float_text1", "0", "float_url1"));
                    data.add(newMap("float_icon2", "float_text2", "0", "float_url2"));
                }
                break;
        }
        // Appended after the per-game entries, so it is always last and its index depends on how
        // many entries the switch added.
        if (BillingFunction.needFloatButton4()) {
            data.add(newMap("float_icon3", "float_text3", "0", "float_url3"));
        }
    }

    private Map<String, String> newMap(String icon, String text, String click, String url) {
        Map<String, String> map = new HashMap<>();
        map.put(FLOAT_ICON, icon);
        map.put(FLOAT_TEXT, text);
        map.put(FLOAT_CLICK, click);
        map.put(FLOAT_URL, url);
        return map;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it also change what onClick
     * sees.
     */
    public List<Map<String, String>> getData() {
        return data;
    }

    /**
     * The list lookup sits outside the try, so an out-of-range pos throws; failures while
     * resolving or opening a URL are only printed.
     */
    public void onClick(int pos) {
        Map<String, String> map = data.get(pos);
        // Click type "0" opens the entry's URL and "1" opens the user center; any other value does
        // nothing.
        if (map.get(FLOAT_CLICK).equals("0")) {
            try {
                String title = Res.getString(map.get(FLOAT_TEXT));
                String url   = Res.getConfigString(map.get(FLOAT_URL));
                openUrl(title, url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (map.get(FLOAT_CLICK).equals("1")) {
            BillingActivity.startPage(UserCenterPage.class);
        }
    }

    private void openUrl(String title, String url) {
        DataCache dataCache = DataCache.getInstance();
        // Game "84" hands the URL to an external ACTION_VIEW intent, so the title is unused there;
        // other games open it in WebViewPage with both values in the bundle.
        if (dataCache.gameId.equals("84")) {
            Uri    uri    = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            MyEngine.getEngine().getActivity().startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", url);
            BillingActivity.startPage(WebViewPage.class, bundle);
        }
    }
}
