/*
 * Extends ScrollView with one optional listener that receives every scroll position change,
 * together with the view that moved, so a screen can react to scrolling.
 */
package com.dalvania.android.screen.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to its listener.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollViewListener {
        void onScrollChanged(MyScrollView view, int l, int t, int oldl, int oldt);
    }

    private OnScrollViewListener onScrollViewListener;

    /**
     * The only constructor takes attributes, so the view is built by inflating a layout.
     */
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(OnScrollViewListener onScrollViewListener) {
        this.onScrollViewListener = onScrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling still works and nothing is reported.
        if (onScrollViewListener != null)
            onScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
    }
}
