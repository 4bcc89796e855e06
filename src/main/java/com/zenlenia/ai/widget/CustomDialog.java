/*
 * Builds styled two-button confirmation dialogs through a fluent Builder. Setters only store
 * texts, colour resource ids and a click listener. create() then inflates the default layout, or
 * the diary layout chosen earlier by useCustomView, and fills its title, subtitle, message and
 * button views. It also wires both buttons so that a tap dismisses the dialog before the listener
 * is told which side was pressed.
 */
package com.zenlenia.ai.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.zenlenia.ai.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String subTitle;
        private String leftText;
        private String rightText;
        /**
         * Colour resource ids for the buttons; the default 0 means "not set", and create() applies
         * only positive ids, so the layout's own colours stay otherwise.
         */
        private int leftColor;
        private int rightColor;
        private ViewClickListener listener;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setListener(ViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setLeftColor(int leftColor) {
            this.leftColor = leftColor;
            return this;
        }

        public Builder setRightColor(int rightColor) {
            this.rightColor = rightColor;
            return this;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Each call makes a new CustomDialog with the customDialog style and binds the Builder's
         * current values into the view. Values set after create() do not reach an already built
         * dialog.
         */
        public CustomDialog create() {
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.customDialog);
            // The default layout is inflated only when no view was chosen, so useCustomView must
            // be called before create() to take effect.
            if (customView == null)
                customView = LayoutInflater.from(context).inflate(R.layout.layout_custom_dialog, null);
            dialog.addContentView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // message, left and right are used without null checks and must exist in whichever
            // layout is used; title and sub_title are checked, so a layout may omit them.
            TextView messageText = customView.findViewById(R.id.message);
            TextView titleText = customView.findViewById(R.id.title);
            TextView leftTextTV = customView.findViewById(R.id.left);
            TextView rightTextTV = customView.findViewById(R.id.right);
            TextView subTitleText = customView.findViewById(R.id.sub_title);

            messageText.setText(message);
            if (titleText != null) {
                // isTrimEmpty counts null, "" and whitespace-only text as empty, so a title of "
                // " hides the title view instead of showing blanks.
                if (StringUtils.isTrimEmpty(title)) {
                    titleText.setVisibility(View.GONE);
                } else {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(title);
                }
            }

            if (subTitleText != null) {
                if (!StringUtils.isTrimEmpty(subTitle)) {
                    subTitleText.setText(subTitle);
                    subTitleText.setVisibility(View.VISIBLE);
                } else {
                    subTitleText.setVisibility(View.GONE);
                }
            }

            // Empty button texts leave the label defined in the layout unchanged.
            if (!StringUtils.isTrimEmpty(rightText)) {
                rightTextTV.setText(rightText);
            }

            if (!StringUtils.isTrimEmpty(leftText)) {
                leftTextTV.setText(leftText);
            }

            if (rightColor > 0) {
                // The stored value is resolved as a colour resource id, not used as a raw ARGB
                // colour.
                rightTextTV.setTextColor(context.getResources().getColor(rightColor));
            }

            if (leftColor > 0) {
                leftTextTV.setTextColor(context.getResources().getColor(leftColor));
            }

            leftTextTV.setOnClickListener(view -> {
                // Dismissal happens first, so the listener runs after the dialog is closed, and it
                // still closes when no listener was set.
                dialog.dismiss();
                if (listener != null) {
                    listener.onLeftClick(view);
                }
            });

            rightTextTV.setOnClickListener(view -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onRightClick(view);
                }
            });

            // Replaces the content that addContentView set with the same view, so the inflated
            // layout ends up as the dialog's content once.
            dialog.setContentView(customView);
            return dialog;
        }

        public Builder useCustomView() {
            // The diary layout must provide the same view ids that create() looks up.
            customView = LayoutInflater.from(context).inflate(R.layout.layout_custom_dialog_diary, null);
            return this;
        }
    }

    /**
     * Takes a resource id and does nothing; having a parameter, it does not override the
     * no-argument onContentChanged callback of Dialog.
     */
    public void onContentChanged(int resId) {
    }

}
