/*
 * A ViewPager subclass that only forwards the inflation constructor and adds no behaviour of its
 * own.
 */
package com.belmero.solutions.SarkariResult.So_widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The main screen's pager, inflated from activity_main. */
public class So_SwipeableViewPager extends ViewPager {
    public So_SwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
