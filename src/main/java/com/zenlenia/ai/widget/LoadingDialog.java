/*
 * Wraps a Dialog that shows the loading layout in the customDialog style. The dialog is built once
 * in the constructor, and an outside touch does not close it. dismiss() closes it only while it is
 * showing.
 */
package com.zenlenia.ai.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenia.ai.R;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;


    public LoadingDialog(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.customDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);

        CircularProgressView progressView = v.findViewById(R.id.progressView);
        ImageView mFrameImage = v.findViewById(R.id.iv_frame);
        TextView loadingText = v.findViewById(R.id.loading_text);

        dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(v);
        // Only outside touches are blocked; cancelability itself is not changed here, so the back
        // key can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
    }



    public void dismiss() {
        // The checks make a call on a dialog that is not showing do nothing, so dismiss() can be
        // called repeatedly.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
