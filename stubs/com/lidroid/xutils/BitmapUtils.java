// Stand-in for xUtils 2 (not served): shows pictures from local files in views, with a memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.HashMap;
import java.util.Map;

public class BitmapUtils {

    private final Context context;
    private final Map<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        BitmapLoadFrom from = BitmapLoadFrom.MEMORY_CACHE;
        Bitmap bitmap = memoryCache.get(uri);
        if (bitmap == null) {
            // Decodes the picture at once on the calling thread, and only from a local file path.
            // xUtils 2 loads in a background task and can also fetch network URIs.
            bitmap = BitmapFactory.decodeFile(uri);
            from = BitmapLoadFrom.DISK_CACHE;
            if (bitmap != null) {
                memoryCache.put(uri, bitmap);
            }
        }
        if (bitmap == null) {
            if (callBack != null) {
                callBack.onLoadFailed(container, uri, null);
            }
            return;
        }
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    public void clearCache(String uri) {
        memoryCache.remove(uri);
    }

    public void clearMemoryCache(String uri) {
        memoryCache.remove(uri);
    }
}
