/*
 * Builds the server's API endpoint URLs and wraps two calls: an order payment sent as a POST and a
 * common-info lookup sent as a GET. Each call packs its arguments into a string map and hands it,
 * with the caller's listeners, to HttpHelper.
 */
package com.bramevio.uva.net;

import android.text.TextUtils;

import com.android.volley.Response;

import java.util.HashMap;

public class ApiHelper {

    /**
     * The system property uva.server points the app at another server.
     */
    public static final String SERVER_BASE_URL = System.getProperty("uva.server", "http://203.0.113.10:92/");
    /**
     * Every endpoint is this prefix plus a path, so changing the server base changes them all.
     */
    public static final String API_BASE_URL = SERVER_BASE_URL + "api/";
    /**
     * 获取公共信息
     */
    public static final String API_GET_COMMON_INFO = API_BASE_URL
            + "Common/GetCommonInfoByIndex";
    public static final String API_POST_ORDER_PAY = API_BASE_URL + "Order/PostOrderPay";
    public static final int API_FROM_TYPE = 2;
    public static final int GET_VERIFY_TYPE_REGISTER = 1; // 注册
    public static final int GET_VERIFY_TYPE_BIND_USER = 2; // 绑定手机
    public static final int GET_VERIFY_TYPE_GET_PWD_BACK = 3; // 忘记密码

    public static void postOrderPay(int payType, String orderCode,
                                    Response.Listener<String> listener, Response.ErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // payType is sent as its decimal string, e.g. 3 becomes "3".
        params.put("payType", String.valueOf(payType));
        params.put("orderCode", orderCode);
        HttpHelper.post(API_POST_ORDER_PAY, params, listener, errorListener);
    }

    public static void getCommonInfoByIndex(String checksum,
                                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null or empty checksum is sent as an empty value, so the checksum key is always
        // present and its value is never null.
        if (TextUtils.isEmpty(checksum)) {
            params.put("checksum", "");
        } else {
            params.put("checksum", checksum);
        }
        HttpHelper
                .get(API_GET_COMMON_INFO, params, listener, errorListener);
    }


}
