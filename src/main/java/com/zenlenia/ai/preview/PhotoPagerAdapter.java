/*
 * Builds one zoomable image page per ImagesBean. Each page loads the bean's originalPath with
 * Glide at full source size. A SectorView shows download percent, fed by a ProgressInterceptor
 * listener keyed by that same URL. The static placeholderCache gives each page a drawable to show
 * before the load finishes. Inflated pages are kept in views by position, so getPhotoView can
 * reach them later.
 */
package com.zenlenia.ai.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zenlenia.ai.R;
import com.zenlenia.ai.bean.ImagesBean;
import com.zenlenia.ai.glide.ProgressInterceptor;
import com.zenlenia.ai.util.ActivityStateUtils;
import com.zenlenia.ai.util.BitmapUtil;
import com.zenlenia.ai.widget.PhotoView;
import com.zenlenia.ai.widget.SectorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * An LRU of at most 3 drawables keyed by URL, shared by every adapter instance. This class
     * only reads from it. A miss returns null, which means no placeholder.
     */
    public static LruCache<String, Drawable> placeholderCache = new LruCache<>(3);
    private Context context;
    /**
     * Only the first page ever instantiated has its load postponed by 500 ms. Every later page
     * loads at once.
     */
    private boolean firstLoad = true;

    private List<ImagesBean> images;
    /**
     * Sized once from the constructor's list, one slot per image. destroyItem does not clear
     * slots, so a slot keeps the last view inflated for that position.
     */
    public View[] views;

    public PhotoPagerAdapter(Context context, List<ImagesBean> images) {
        this.context = context;
        // Copies the caller's list, so later changes to it do not change getCount.
        this.images = new ArrayList<>();
        this.images.addAll(images);
        views = new View[images.size()];
    }

    private void applyDrawable(Drawable resource, PhotoView imageView) {
        // A GIF is started and shown as-is so it animates. Any other drawable is redrawn into a
        // Bitmap and wrapped in a new BitmapDrawable using this context's resources.
        boolean isGif = resource instanceof GifDrawable;
        if (isGif) {
            GifDrawable drawable = (GifDrawable) resource;
            drawable.start();
        }
        Drawable result;
        if (isGif) {
            result = resource;
        } else {
            Bitmap bitmap = BitmapUtil.drawableToBitmap(resource);
            result = new BitmapDrawable(context.getResources(), bitmap);
        }
        imageView.setImageDrawable(result);
    }

    @SuppressLint("CheckResult")
    private void loadImage(final Context context, final String url, final PhotoView imageView) {
        // Glide.with throws on a destroyed Activity, so the load is skipped. This check also
        // covers the delayed call posted from instantiateItem.
        if(context instanceof Activity  && ((Activity)context).isDestroyed()) return;
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholderCache.get(url));
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        // On both failure and success, the progress listener for this URL is removed. Returning
        // false lets Glide go on to deliver the result to the target below.
        requestBuilder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                ProgressInterceptor.removeListener(url);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                ProgressInterceptor.removeListener(url);
                return false;
            }
        }).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                applyDrawable(resource, imageView);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, rather than
        // reusing existing ones.
        return POSITION_NONE;
    }
    @SuppressLint("CheckResult")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent. It is attached by the addView call further down.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pager_image, null);
        PhotoView imageView = itemView.findViewById(R.id.item_fragment_imageview_photo);
        SectorView sectorView = itemView.findViewById(R.id.sector_view);
        imageView.enable();
        boolean contextAlive = ActivityStateUtils.isContextAlive(context);
        String url = images.get(position).getOriginalPath();
        // A weak reference, so the progress subscription does not keep a removed page's SectorView
        // alive.
        WeakReference<SectorView> sectorWef = new WeakReference<>(sectorView);
        // Download progress of the image, reported in percent
        Observable.<Integer>create(emitter -> ProgressInterceptor.addListener(url, emitter::onNext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(percent -> {
                    if(sectorWef.get()==null) return;
                    int p = percent;
                    if(p<10) p = 10;
                    sectorWef.get().setVisibility(View.VISIBLE);
                    sectorWef.get().setPercent(p);
                    if(p==100) {
                        sectorWef.get().setVisibility(View.GONE);
                    }
                });
        // The cached placeholder shows at once. On a cache miss, null leaves the view empty until
        // Glide delivers.
        imageView.setImageDrawable(placeholderCache.get(url));
        // If the context is no longer alive, no load starts and the page keeps only the
        // placeholder.
        if (contextAlive) {
            if (firstLoad) {
                firstLoad = false;
                // A no-argument Handler posts to the looper of the current thread, normally the
                // main thread here.
                Handler handler = new Handler();
                handler.postDelayed(() -> loadImage(context, url, imageView), 500);
            } else {
                loadImage(context, url, imageView);
            }
        }
        views[position] = itemView;
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        PhotoView imageView = ((View) object).findViewById(R.id.item_fragment_imageview_photo);
        // Each time a page becomes the primary one, its scale type is reset to CENTER_INSIDE.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }


    public PhotoView getPhotoView(int position) {
        // Returns null for a position at or past the array end, or for a page never instantiated.
        if (views != null && views.length > position && views[position] != null)
            return views[position].findViewById(R.id.item_fragment_imageview_photo);
        return null;
    }

}
