/*
 * A Runnable whose run method does nothing, so running it has no effect.
 */
package com.zenlenia.ai.widget;

class PlaceholderTask implements Runnable {

	public void run() {
	}
}
