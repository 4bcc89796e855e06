package com.zenlenia.ai.util;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenlenia.ai.glide.ProgressInterceptor;

import java.io.File;

/**
 * Removes the ProgressInterceptor listener for one URL once Glide's load ends, whether it fails or
 * succeeds.
 */
class GlideLoadListener implements RequestListener<File> {
    final String path;

    GlideLoadListener(ImageDownloader downloader, String path) {
        this.path = path;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
        ProgressInterceptor.removeListener(this.path);
        // Returning false lets Glide still deliver the failure or file to its target and the
        // waiting future.
        return false;
    }

    @Override
    public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
        ProgressInterceptor.removeListener(this.path);
        return false;
    }
}
