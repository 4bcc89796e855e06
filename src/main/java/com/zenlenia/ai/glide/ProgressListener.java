package com.zenlenia.ai.glide;

/**
 * Receives the download progress of one URL, in percent.
 */
public interface ProgressListener {
    void onProgress(int progress);
}
