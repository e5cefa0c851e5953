/*
 * Keeps the application Context in a static field so code without one, such as Futil's requests
 * and toasts, can reach it.
 */
package com.tornelor.al;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口; getContext() 在 onCreate 之后返回应用的 Context。
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
