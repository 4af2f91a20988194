/*
 * Pairs an ImageLoader with a listener bound to one ImageView. A load starts when that listener is
 * handed to the loader's get. Every instance shares one static in-memory cache and HttpHelper's
 * queue, so HttpHelper.init must run before the constructor.
 */
package com.bramevio.uva.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.bramevio.uva.R;
import com.bramevio.uva.net.HttpHelper;

/**
 * Loads a picture into one ImageView through Volley, with a placeholder while loading and on error.
 */
public class VolleyLoadPicture {
    /**
     * LruCache counts entries by default, so at most 20 bitmaps stay cached whatever their size.
     */
    private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(20);
    private ImageLoader mImageLoader;
    private ImageLoader.ImageListener one_listener;

    public VolleyLoadPicture(Context context, ImageView imageView) {
        mImageLoader = new ImageLoader(HttpHelper.getRequestQueue(), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return sCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                sCache.put(url, bitmap);
            }
        });
        // The listener shows img_loading at once and swaps in img_error if the request fails.
        // NewsTest checks both.
        one_listener = ImageLoader.getImageListener(imageView, R.drawable.img_loading, R.drawable.img_error);
    }

    public ImageLoader getmImageLoader() {
        return mImageLoader;
    }

    public ImageLoader.ImageListener getOne_listener() {
        return one_listener;
    }
}
