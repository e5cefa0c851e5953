// Stand-in for the xUtils library: HttpUtils, form POSTs on a thread pool with callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final int TIMEOUT = 15000;

    private int poolSize = 3;
    private String charset = "utf-8";
    private ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    public void configRequestThreadPoolSize(int size) {
        if (size > 0) {
            poolSize = size;
        }
    }

    public void configResponseTextCharset(String charset) {
        if (charset != null && charset.length() > 0) {
            this.charset = charset;
        }
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(poolSize);
        }
        return executor;
    }

    public void send(final String url, final Map<String, String> params, final RequestCallBack callBack) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post(url, params, callBack);
                } catch (IOException e) {
                    fail(callBack, new HttpException(e.getMessage()), e.getMessage());
                }
            }
        });
    }

    private void post(String url, Map<String, String> params, final RequestCallBack callBack) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        byte[] body = form.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                final String text = read(conn.getInputStream());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(text);
                    }
                });
            } else {
                String message = conn.getResponseMessage();
                fail(callBack, new HttpException(code, message), message);
            }
        } finally {
            conn.disconnect();
        }
    }

    private String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), charset);
        } finally {
            in.close();
        }
    }

    private void fail(final RequestCallBack callBack, final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
