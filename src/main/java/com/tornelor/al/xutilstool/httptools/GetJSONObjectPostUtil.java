package com.tornelor.al.xutilstool.httptools;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tornelor.al.utils.Futil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Posts map to url as soon as it is constructed and hands the answer, parsed as a JSON object,
 * to listener on the main thread. map is sent as given: callers add the stable and login fields
 * first with Futil.AddHashMap. A body that is not a JSON object counts as a failure.
 */
public class GetJSONObjectPostUtil {

    public GetJSONObjectPostUtil(String url, HashMap<String, String> map, final GetJsonListener listener) {
        SingleInstanceUtils.getHttpUtilsInstance().send(Futil.url(url), map, new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    listener.onFailed(new HttpException(e.getMessage()), e.getMessage());
                    return;
                }
                listener.onSuccessed(jsonObject);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                listener.onFailed(error, msg);
            }
        });
    }
}
