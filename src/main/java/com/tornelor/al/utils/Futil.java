package com.tornelor.al.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tornelor.al.MyApplication;
import com.tornelor.al.event.Exit;
import com.tornelor.al.xutilstool.httptools.AddStableParams;
import com.tornelor.al.xutilstool.httptools.SingleInstanceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 网络请求与本地保存的工具方法
 */
public class Futil {
    /**
     * The private preferences file that Infor.Mation_ reads too.
     */
    private static final String PREFS_NAME = "Mation";

    /**
     * Adds did, dkey, dsecret and the logged-in user's member_id and session_key ("" when
     * logged out) to map, and returns the same map.
     */
    public static HashMap<String, String> AddHashMap(HashMap<String, String> map) {
        AddStableParams.addStableParams(map);
        map.put("member_id", getValue(MyApplication.getContext(), "member_id", 2));
        map.put("session_key", getValue(MyApplication.getContext(), "session_key", 2));
        return map;
    }

    /**
     * Posts map (plus AddHashMap's fields) to url. On the main thread afterwards:
     * state "1": handler gets a message with this what and the whole JSON object as obj;
     * state "-1" (not logged in): return_data is shown and an Exit event is posted;
     * any other state: return_data is shown and handler gets what 1000;
     * network failure or a body that is not JSON: "请检查网络连接" is shown.
     */
    public static void xutils(String url, HashMap<String, String> map, final Handler handler, final int what) {
        AddHashMap(map);
        SingleInstanceUtils.getHttpUtilsInstance().send(url(url), map, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject json;
                String state;
                try {
                    json = new JSONObject(result);
                    state = json.getString("state");
                } catch (JSONException e) {
                    toast("请检查网络连接");
                    return;
                }
                if ("1".equals(state)) {
                    handler.sendMessage(handler.obtainMessage(what, json));
                } else if ("-1".equals(state)) {
                    toast(json.optString("return_data"));
                    EventBus.getDefault().post(new Exit());
                } else {
                    toast(json.optString("return_data"));
                    handler.sendEmptyMessage(1000);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                toast("请检查网络连接");
            }
        });
    }

    /**
     * The one place for the API server setting: when the system property "api.server" (e.g.
     * "http://127.0.0.1:8080") is set, it replaces the scheme and host[:port] of url; the path
     * and query are kept. Otherwise url is returned unchanged.
     */
    public static String url(String url) {
        String server = System.getProperty("api.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-z]+://[^/?#]+", server);
    }

    /**
     * Saves a String in the private "Mation" preferences. mode is always 2 in this app.
     */
    public static void saveValue(Context context, String key, String value, int mode) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Reads a String saved by saveValue (or Mation_); "" when unset, never null.
     */
    public static String getValue(Context context, String key, int mode) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    private static void toast(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
