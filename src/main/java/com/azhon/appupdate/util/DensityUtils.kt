/*
 * Converts dp to pixels by multiplying by the screen density.
 */
package com.azhon.appupdate.util

import android.content.Context

class DensityUtils {
    companion object {
        fun dpToPx(context: Context, dp: Float):Float{
            val scale = context.resources.displayMetrics.density
            // The added 0.5 rounds when a caller truncates to Int; 10dp at density 1.5 returns
            // 15.5.
            return dp * scale + 0.5f
        }
    }
}
