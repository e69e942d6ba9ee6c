package com.cyvotia.app482341.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app482341.tracking.ManagerModule;

public class CustomSlidingDrawer extends SlidingDrawer {

    /**
     * Creates a new SlidingDrawer from a specified set of attributes defined in XML.
     *
     * @param context      The application's environment.
     * @param attrs        The attributes defined in XML.
     * @param defStyleAttr The default style to apply.
     */
    public CustomSlidingDrawer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates a new SlidingDrawer from a specified set of attributes defined in XML.
     *
     * @param context The application's environment.
     * @param attrs   The attributes defined in XML.
     */
    public CustomSlidingDrawer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left to SlidingDrawer, so it still decides when to take touches from the children.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every touch is logged and consumed without calling super. The drawer itself never drags
        // or toggles from touch, and touches never pass through to views beneath it.
        ManagerModule.getLogger().info("CustomSlidingDrawer touched");
        return true;
    }
}
