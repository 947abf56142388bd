package com.dalvania.android.screen.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class WrapHeightListView extends ListView {
    boolean expanded = true;

    public WrapHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so that every row is laid out, then fix the height to the result.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightSpec);

        // Pins the list to its full content height, so it shows every row instead of scrolling.
        // Layout params must already exist, meaning the view needs a parent.
        getLayoutParams().height = getMeasuredHeight();
    }
}
