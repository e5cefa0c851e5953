/*
 * Lazily creates and hands out one app-wide HttpUtils, one BitmapUtils and one display config.
 * Each getter is static synchronized, so the first caller builds and configures the object and
 * later callers get that same object.
 */
package com.tornelor.al.xutilstool.httptools;

import android.graphics.Bitmap;

import com.tornelor.al.MyApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

/**
 * 保证HttpUtils、BitmapUtils等在整個應用中是同一個實例
 * 
 */
public class SingleInstanceUtils {

    // 避免外部new
    private SingleInstanceUtils() {
    }

    private static HttpUtils httpUtils = null;
    private static BitmapUtils bitmapUtils = null;
    private static BitmapDisplayConfig bitmapDisplayConfig = null;


    /**
     * 以下是xUtils框架相关
     */

    public static synchronized HttpUtils getHttpUtilsInstance() {

        // The check runs under the class lock, so two threads calling at once cannot build two
        // clients.
        if (null == httpUtils) {
            httpUtils = new HttpUtils();
            // Up to ten requests run at the same time, and response text is decoded as UTF-8.
            httpUtils.configRequestThreadPoolSize(10);
            httpUtils.configResponseTextCharset("utf-8");
        }
        return httpUtils;
    }

    public static synchronized BitmapUtils getBitmapUtilsInstance() {

        // 83886080 bytes is 80 × 1024 × 1024, so the disk cache is 80 MiB, stored in the SD card
        // image directory.
        if (null == bitmapUtils) {
            // 传入磁盘缓存目录和缓存大小
            bitmapUtils = new BitmapUtils(MyApplication.getContext(), SDCardUtils.IMAGE_DIR, 0, 83886080);
            bitmapUtils.configDefaultReadTimeout(4000);//4秒超时
            // 360 days in milliseconds is 31,104,000,000, which is too large for an int. That is
            // why the expiry below is computed as a long.
            bitmapUtils.configDiskCacheEnabled(true);
            // 设置磁盘缓存时间为360天
            bitmapUtils.configDefaultCacheExpiry(360 * 24 * 60 * 60 * 1000L);
            bitmapUtils.configDiskCacheFileNameGenerator(new MD5FileNameGenerator());
        }
        return bitmapUtils;
    }

    public static synchronized BitmapDisplayConfig getBitmapDisplayConfigInstance() {

        if (null == bitmapDisplayConfig) {
            // RGB_565 takes 2 bytes per pixel and has no alpha, which halves memory compared with
            // ARGB_8888. The size cap keeps decoded images no larger than the screen.
            bitmapDisplayConfig = new BitmapDisplayConfig();
            // 设置图片的显示格式
            bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
            // 设置图片的最大尺寸为屏幕尺寸
            bitmapDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(MyApplication.getContext()));
        }
        return bitmapDisplayConfig;
    }

}
