/*
 * Extends Volley's string request so that each response is checked for a lost login before the
 * caller's listener sees it. When a user is signed in and the body parses as a response marked
 * auth-invalid, it shows a dialog on the last resumed screen and clears the stored session and
 * user. It then passes the original body on unchanged.
 */
package com.bramevio.uva.net;

import android.app.Activity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramevio.uva.common.App;
import com.bramevio.uva.common.AppManager;
import com.bramevio.uva.common.MyConstants;
import com.bramevio.uva.entity.ResponseEntity;
import com.bramevio.uva.util.DialogUtils;
import com.bramevio.uva.util.PrefUtils;

import java.lang.reflect.Type;

public class MyStringRequest extends StringRequest {

    public MyStringRequest(int method, String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public MyStringRequest(String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(url, listener, errorListener);

    }

    @Override
    protected void deliverResponse(String response) {
        // 登录失效时提示并清除本地登录信息
        if (App.getCurrentUser() != null) {

            try {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseEntity>() {
                }.getType();
                ResponseEntity respEntity = gson.fromJson(response, type);
                if (respEntity != null && respEntity.isAuthInvalid()) {
                    Activity curActivity = AppManager.getInstance().currentActivity();
                    // Acts only when the top activity is also the last resumed one, so no dialog
                    // is shown over a background screen; otherwise the session is left as it is.
                    if (curActivity != null && curActivity.getClass() == AppManager.getInstance().getLastResumeActivityClass()){
                        String phone = "";

                        // The phone is read before the user is cleared below.
                        if (App.getCurrentUser() != null) {
                            phone = App.getCurrentUser().getMobile();
                        }

                        DialogUtils.showAuthInvalidDialog(curActivity, respEntity.getMessage(), phone);

                        PrefUtils.putString(App.getContext(), MyConstants.PREF_KEY_SID, "");
                        PrefUtils.putString(App.getContext(), MyConstants.PREF_KEY_USER_JSON, "");
                        PrefUtils.putInt(App.getContext(), MyConstants.KEY_NO_VIEW_COUNT, 0);
                        App.setUser(null);

                    }


                }
            } catch (Exception e) {
                // Parse failures are only logged, so a body that is not JSON still reaches the
                // listener.
                e.printStackTrace();
            }
        }

        // Runs in every case, so the listener gets the body even after the session was cleared.
        super.deliverResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
}
