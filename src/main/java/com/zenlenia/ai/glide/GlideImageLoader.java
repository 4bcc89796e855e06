/*
 * Loads images into an ImageView with Glide through one shared instance, cropping them to circles
 * and using the app icon as fallback. loadImage sets the icon directly for an empty URL and skips
 * loading when the Context is a destroyed Activity. Otherwise Glide shows the icon while loading
 * and on failure.
 */
package com.zenlenia.ai.glide;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenlenia.ai.R;

public  class GlideImageLoader {

    private static GlideImageLoader instance;

    private GlideImageLoader() {
        new LruCache<>(5);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

     public static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        }
        return false;
    }

    public void loadImage(final Context context, ImageView imageView, final String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.appicon);
            return;
        }
        // Glide.with rejects a destroyed Activity, so the load is skipped there; non-Activity
        // contexts always pass.
        if (isActivityDestroyed(context)) {
            return;
        }
        // RESOURCE stores the circle-cropped result on disk rather than the downloaded source.
        Glide.with(context).load(url).apply(new RequestOptions().transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.mipmap.appicon).error(R.mipmap.appicon).priority(Priority.NORMAL)).into(imageView);
    }
}
