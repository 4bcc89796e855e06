package com.zenlenia.ai.glide.c;

/**
 * Marker type with no methods.
 */
public interface ProgressListener {
}
