package com.tornelor.al.xutilstool.httptools;

import android.os.Environment;

public class SDCardUtils {

    /**
     * Disk cache folder of the downloaded images.
     */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/tornelor/image/";
}
