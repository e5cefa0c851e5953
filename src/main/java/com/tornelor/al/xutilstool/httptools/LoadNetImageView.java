/*
 * An ImageView that can show a picture fetched from a URL. It hands the download to the app-wide
 * BitmapUtils with the shared display config, so all such views share one disk cache and one
 * decoding setup.
 */
package com.tornelor.al.xutilstool.httptools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadNetImageView extends ImageView {

    public LoadNetImageView(Context context) {
        super(context);
    }

    public LoadNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadNetImageView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The context argument is not used, since the shared instances already hold the application
     * context.
     */
    public void setImageUrl(Context context, String url){
        SingleInstanceUtils.getBitmapUtilsInstance().display(this, url, SingleInstanceUtils.getBitmapDisplayConfigInstance());
    }

}
