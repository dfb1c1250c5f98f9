/*
 * Hosts a ViewPager above a bottom-centred container for page dots and turns the pages
 * automatically. The constructor posts the first tick. Each tick handled by ViewPagerHandler
 * schedules the next one with the current loopConfig interval, then moves one page forward,
 * wrapping from the last page to the first. The handler holds both views only weakly, so the loop
 * ends once either one is collected.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

public abstract class AutoPlayViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {

    public Context context;
    public ViewPager viewPager;
    public LinearLayout pointContainer;
    public LoopConfig loopConfig;

    public AutoPlayViewPager(Context context) {
        super(context);
        this.context = context;
        viewPager = new ViewPager(context);
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout pointContainer = new LinearLayout(this.context);
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        pointContainer.setLayoutParams(lp);
        this.pointContainer = pointContainer;

        addView(viewPager);
        addView(this.pointContainer);
        // The first tick fires 4000 ms after construction, so setPagerAdapter must be called by
        // then; a tick that finds no adapter returns without rescheduling, and the loop ends.
        Handler handler = new ViewPagerHandler(viewPager, this);
        LoopConfig config = new LoopConfig();
        config.interval = 4000;
        loopConfig = config;
        handler.sendEmptyMessageDelayed(1, loopConfig.interval);
    }

    /**
     * A static class holding weak references, so pending delayed messages don't keep the widget
     * alive.
     */
    public static class ViewPagerHandler extends Handler {
        public WeakReference<ViewPager> viewPagerRef;
        public WeakReference<AutoPlayViewPager> autoPlayViewPagerRef;

        public ViewPagerHandler(ViewPager viewPager, AutoPlayViewPager autoPlayViewPager) {
            this.viewPagerRef = new WeakReference<>(viewPager);
            this.autoPlayViewPagerRef = new WeakReference<>(autoPlayViewPager);
        }

        @Override
        public final void handleMessage(Message msg) {
            ViewPager viewPager = viewPagerRef.get();
            AutoPlayViewPager autoPlayViewPager = autoPlayViewPagerRef.get();
            // Once either view has been collected the message is dropped and nothing more is
            // scheduled.
            if (viewPager == null || autoPlayViewPager == null)
                return;
            switch (msg.what) {
                case 1:
                    if (viewPager.getAdapter() == null) {
                        return;
                    }
                    // Scheduling before the page moves keeps ticks evenly spaced, and reading the
                    // interval on each tick lets a changed loopConfig.interval apply from the next
                    // tick on.
                    if (autoPlayViewPager.getmConfig() != null)
                        sendEmptyMessageDelayed(1, autoPlayViewPager.getmConfig().interval);
                    int max = viewPager.getAdapter().getCount();
                    // With 3 pages, page 2 wraps to page 0 and page 0 moves to page 1; both moves
                    // are animated.
                    if (viewPager.getCurrentItem() == max - 1) {
                        viewPager.setCurrentItem(0, true);
                    } else {
                        int current = viewPager.getCurrentItem();
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                    break;
            }
        }
    }

    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        if (viewPager == null) {
            return;
        }
        viewPager.setAdapter(pagerAdapter);
    }

    // -----------------------------------------------------------
    // Abstract methods
    // -----------------------------------------------------------
    public abstract View getPointView();
    public abstract LinearLayout.LayoutParams getPointViewLayoutParams();

    // -----------------------------------------------------------
    // OnPageChangeListener
    // -----------------------------------------------------------
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {

    }

    public LoopConfig getmConfig() {
        return loopConfig;
    }

    /**
     * This is a non-static inner class, so an instance can only be created through an enclosing
     * AutoPlayViewPager.
     */
    public class LoopConfig {
        public int interval;
    }
}
