/*
 * Callback interface that receives a raw response string, or the request's failure.
 */
package com.tornelor.al.xutilstool.httptools;

import com.lidroid.xutils.exception.HttpException;

public interface GetStringListener {

    void onSuccessed(String jsonString);

    void onFailed(HttpException error, String info);

}
