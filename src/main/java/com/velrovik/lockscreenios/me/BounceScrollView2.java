/*
 * ScrollView that always allows vertical overscroll, up to a fixed distance, and reports each
 * overscroll to a listener so a caller can react to pulls past the top. The listener receives
 * whether the scroll was clamped, whether the view is at or above the top, and the pull distance,
 * which is positive above the top.
 */
package com.velrovik.lockscreenios.me;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BounceScrollView2 extends ScrollView {
    private static final int MAX_OVER_SCROLL_DP = 150;
    private OnOverScrollListener listener;

    public BounceScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The caller's vertical limit is replaced by 150 dp in pixels, e.g. 450 px at density 3.0;
        // the horizontal limit passes through unchanged.
        int maxOverScroll = (int) (MAX_OVER_SCROLL_DP * getResources().getDisplayMetrics().density);
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScroll, isTouchEvent);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (listener != null) {
            // Negating turns a pull above the top, such as scrollY -120, into 120.
            listener.onOverScroll(clampedY, scrollY <= 0, -scrollY);
        }
    }

    public interface OnOverScrollListener {
        void onOverScroll(boolean clampedY, boolean atTop, int scrollY);
    }
}
