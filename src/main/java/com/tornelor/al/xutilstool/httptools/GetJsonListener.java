/*
 * Callback interface that receives a request's result parsed as a JSON object, or its failure.
 */
package com.tornelor.al.xutilstool.httptools;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONObject;

public interface GetJsonListener {

    void onSuccessed(JSONObject jsonObject);

    void onFailed(HttpException error, String info);

}
