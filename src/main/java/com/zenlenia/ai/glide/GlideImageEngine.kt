/*
 * Implements PictureSelector's ImageEngine on top of Glide, so the picker's images, album covers
 * and grid thumbnails load through Glide. Each load method first checks the context with
 * ActivityCompatHelper.assertValidRequest and returns without loading when that check fails. The
 * variants differ in whether they decode to a Bitmap, in their size overrides and in their
 * transforms. BitmapTarget adapts a Glide CustomTarget to an OnCallbackListener, passing on the
 * loaded bitmap, or null on failure.
 */
package com.zenlenia.ai.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.interfaces.OnCallbackListener
import com.luck.picture.lib.utils.ActivityCompatHelper

/**
 * Description: <Glide加载图片引擎><br></br>
 */
object GlideImageEngine : ImageEngine {

    const val TAG = "GlideEngine"

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context)
                .load(url)
                .into(imageView)
    }

    override fun resumeRequests(context: Context?) {
        // context!! throws NullPointerException for a null context, here and in pauseRequests.
        Glide.with(context!!).resumeRequests()
    }

    override fun pauseRequests(context: Context?) {
        Glide.with(context!!).pauseRequests()
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // Requested at 180×180, scaled by sizeMultiplier 0.5 to 90×90, then center-cropped with 8
        // px rounded corners.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(CenterCrop(), RoundedCorners(8))
                .into(imageView)
    }

    /**
     * asBitmap decodes a still bitmap, so an animated image shows a single frame.
     */
    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // The size is limited to maxWidth by maxHeight.
        Glide.with(context)
                .asBitmap()
                .override(maxWidth, maxHeight)
                .load(url).into(imageView)
    }


    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // Grid thumbnails are requested at 200×200 and center-cropped to fill the cell.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .into(imageView)
    }

    /**
     * The listener may be null, in which case results are dropped.
     */
    class BitmapTarget(private val listener: OnCallbackListener<Bitmap>?) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            listener?.onCall(resource)
        }

        /**
         * Nothing is released here and the listener is not told that the load was cleared.
         */
        override fun onLoadCleared(placeholder: Drawable?) {

        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // A failure is reported as null, so the listener must accept null.
            listener?.onCall(null)
        }
    }
}
