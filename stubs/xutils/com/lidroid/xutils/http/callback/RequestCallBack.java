// Stand-in for the xUtils library: callback of HttpUtils.send, called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;

public abstract class RequestCallBack {

    public abstract void onSuccess(String result);

    public abstract void onFailure(HttpException error, String msg);
}
