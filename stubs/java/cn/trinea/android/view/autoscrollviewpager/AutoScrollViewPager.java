package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for Trinea's AutoScrollViewPager, which no registry serves. The app only inflates it
 * from a layout and uses ViewPager's own members, and never starts the automatic scrolling.
 */
public class AutoScrollViewPager extends ViewPager {
    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
