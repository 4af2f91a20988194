/*
 * Holds one static Volley queue that init must create before any get or post. Both helpers add the
 * current user's sid to the caller's map and then queue a MyStringRequest. GET writes every
 * parameter into the query string, while POST sends them as the form body through getParams.
 */
package com.bramevio.uva.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.bramevio.uva.common.App;

import java.util.HashMap;
import java.util.Map;

/**
 * One Volley queue for the whole app. A saved user's sid goes with every request, so the server
 * can answer an invalid login (see MyStringRequest).
 */
public class HttpHelper {
    private static RequestQueue sRequestQueue;

    public static void init(Context context) {
        sRequestQueue = Volley.newRequestQueue(context);
    }

    public static RequestQueue getRequestQueue() {
        return sRequestQueue;
    }

    private static Map<String, String> withSid(HashMap<String, String> params) {
        if (App.getCurrentUser() != null) {
            // Writes into the caller's own map, so after a call that map also holds "sid". With no
            // current user, nothing is added.
            params.put("sid", App.getCurrentUser().getSid());
        }
        return params;
    }

    public static void get(String url, HashMap<String, String> params,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // appendQueryParameter encodes each pair. For example, url "/list" with {page=1} and sid
        // "a" becomes "/list?page=1&sid=a", in HashMap iteration order.
        for (Map.Entry<String, String> entry : withSid(params).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        sRequestQueue.add(new MyStringRequest(Request.Method.GET, builder.build().toString(), listener, errorListener));
    }

    public static void post(String url, HashMap<String, String> params,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The final map is captured so the anonymous request can return it when Volley asks for
        // the body.
        final Map<String, String> body = withSid(params);
        sRequestQueue.add(new MyStringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return body;
            }
        });
    }
}
