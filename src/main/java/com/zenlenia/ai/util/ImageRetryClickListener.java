package com.zenlenia.ai.util;

import android.view.View;

import com.zenlenia.ai.bean.ImagesBean;
import com.zenlenia.ai.widget.ViewListeners;
import com.zenlenia.ai.widget.ViewClickListener;

/**
 * Retry dialog listener; the left button hands this listener to ViewListeners, the right one
 * restarts the download of bean.
 */
public final class ImageRetryClickListener implements ViewClickListener {
    public final ImageDownloader downloader;
    public final ImagesBean bean;
    public ImageRetryClickListener(ImageDownloader downloader, ImagesBean bean) {
        this.downloader = downloader;
        this.bean = bean;
    }
    @Override
    public void onLeftClick(View view) {
        ViewListeners.bind(this, view);
    }
    @Override
    public final void onRightClick(View view) {
        this.downloader.onRetryClick(this.bean, view);
    }
}
