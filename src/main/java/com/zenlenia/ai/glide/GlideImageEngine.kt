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
import d.e.a.r.d_2
import d.e.a.x.c_2

/**
 * Description: <Glide加载图片引擎><br></br>
 */
object GlideImageEngine : d_2 {

    const val TAG = "GlideEngine"

    override fun a(context: Context, url: String, imageView: ImageView) {
        // Loads are skipped when the check on the context fails, so nothing is requested for it.
        if (!c_2.a(context)) {
            return
        }
        Glide.with(context)
                .load(url)
                .into(imageView)
    }

    override fun b(context: Context?) {
        Glide.with(context!!).resumeRequests()
    }

    override fun c(context: Context?) {
        Glide.with(context!!).pauseRequests()
    }

    override fun d(context: Context, url: String, imageView: ImageView) {
        if (!c_2.a(context)) {
            return
        }
        // Thumbnails are capped at 180x180 and then halved by the size multiplier, so about 90x90
        // pixels are decoded before cropping and rounding by 8.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(CenterCrop(), RoundedCorners(8))
                .into(imageView)
    }

    override fun e(context: Context, url: String, maxWidth: Int, maxHeight: Int, call: d.e.a.t.c_2<Bitmap>?) {
        if (!c_2.a(context)) {
            return
        }
        // The result goes to the listener rather than a view; the size is limited to maxWidth by
        // maxHeight.
        Glide.with(context)
                .asBitmap()
                .override(maxWidth, maxHeight)
                .load(url).into(BitmapTarget(call))
    }


    override fun f(context: Context, url: String, imageView: ImageView) {
        if (!c_2.a(context)) {
            return
        }
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .into(imageView)
    }

    class BitmapTarget(private val listener: d.e.a.t.c_2<Bitmap>?) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            listener?.a(resource)
        }

        /**
         * Nothing to release: the bitmap is handed to the listener, not held by this target.
         */
        override fun onLoadCleared(placeholder: Drawable?) {

        }

        /**
         * Failure is reported as a null bitmap, so a listener must handle null.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            listener?.a(null)
        }
    }
}
