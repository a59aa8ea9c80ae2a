package com.mivorio.dev623844.app815284;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The viewer's pager (R.id.pager in photo_main). */
public class PhotoViewPager extends ViewPager {
    /** The touch that began the gesture in progress; the screen drops it once a page is selected. */
    MotionEvent downEvent;

    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A copy is kept because the framework recycles the event after dispatch.
            downEvent = MotionEvent.obtain(ev);
        }
        // Recording the touch does not change interception; the pager decides as usual.
        return super.onInterceptTouchEvent(ev);
    }
}
