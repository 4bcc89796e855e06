/*
 * A RelativeLayout that inflates an exception layout holding an empty-state block and a retry
 * block. Each constructor inflates first, then reads the optional empty image and text from XML
 * attributes, then runs initViews. That order lets initViews find the child views and apply the
 * attribute values over the layout defaults.
 */
package com.zenlenia.ai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenia.ai.R;

public class ExceptionView extends RelativeLayout {

    private Drawable emptyDrawable;
    private String emptyTxt;

    private LinearLayout retryLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView retryText;


    public ExceptionView(Context context) {
        super(context);
        inflateLayout(context);
        initViews();
    }

    public ExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        // Attributes are read by index in the ExceptionView styleable: index 0 is the empty
        // drawable and index 1 the empty text, following the styleable's declaration order.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExceptionView);

        emptyDrawable = ta.getDrawable(0);
        emptyTxt = ta.getString(1);

        // After recycle the TypedArray goes back to the pool and must not be read again, so both
        // values are copied into fields first.
        ta.recycle();
        initViews();
    }

    public ExceptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExceptionView);

        emptyDrawable = ta.getDrawable(0);
        emptyTxt = ta.getString(1);

        ta.recycle();
        initViews();
    }

    private void inflateLayout(Context context) {
        // attachToRoot true adds the layout's views as direct children of this view, which is what
        // lets findViewById on this view find them.
        LayoutInflater.from(context).inflate(R.layout.layout_exception, this, true);
    }

    private void initViews() {
        retryLayout = findViewById(R.id.lr_retry_layout);
        LinearLayout emptyLayout = findViewById(R.id.lr_empty_layout);
        retryText = findViewById(R.id.tv_retry_tip);
        emptyText = findViewById(R.id.tv_empty);
        emptyImage = findViewById(R.id.image_empty);

        // A null value means the attribute was absent, so the text and image defined in the layout
        // stay.
        if (emptyTxt != null) {
            emptyText.setText(emptyTxt);
        }
        if (emptyDrawable != null) {
            emptyImage.setImageDrawable(emptyDrawable);
        }
    }

    public String getEmptyTxt() {
        return emptyTxt;
    }

    public void setEmptyTxt(String emptyTxt) {
        this.emptyTxt = emptyTxt;
        // Relies on initViews having found emptyText, which every constructor ensures.
        emptyText.setText(emptyTxt);
    }

    public void setRetryClickListener(View.OnClickListener onClickListener) {
        // Setting the same listener on the text and on its surrounding layout makes a tap on
        // either one trigger the retry.
        retryText.setOnClickListener(onClickListener);
        retryLayout.setOnClickListener(onClickListener);
    }

}
