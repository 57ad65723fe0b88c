package com.mohammedalaa.gifloading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the gifloading library's LoadingView, which is not served here: a spinner that
 * showLoading() makes visible.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
    }
}
