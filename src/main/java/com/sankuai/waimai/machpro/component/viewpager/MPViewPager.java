/*
 * Wraps the AndroidX ViewPager so that swiping can be switched off, and so that selecting a page
 * also fills it with content. The touch handlers defer to ViewPager only while scrollEnable is
 * true. setAdapter keeps a typed reference to the MPViewPagerAdapter, and setCurrentItem later
 * uses it to build the selected page.
 */
package com.sankuai.waimai.machpro.component.viewpager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class MPViewPager extends ViewPager {

    /**
     * 是否可以滑动
     */
    public boolean scrollEnable = true;
    public MPViewPagerAdapter adapter;

    public MPViewPager(Context context) {
        super(context);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (scrollEnable) {
                return super.onInterceptTouchEvent(ev);
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception from ViewPager's interception is swallowed and treated as not
            // intercepting, so the child view keeps the gesture.
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        try {
            if (scrollEnable) {
                return super.onTouchEvent(ev);
            } else {
                return false;
            }
        } catch (Exception e) {
            // On failure the event is reported as consumed, unlike the interception path, which
            // returns false.
            return true;
        }
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be an MPViewPagerAdapter. Any other type throws ClassCastException
        // after super has already installed it.
        this.adapter = (MPViewPagerAdapter) adapter;
    }

    @Override
    public void setCurrentItem(int i) {
        super.setCurrentItem(i);
        if (this.adapter != null) {
            // pages holds only pages that instantiateItem has created. For a position not created
            // yet this is null, and loadPage does nothing.
            ViewGroup viewGroup = this.adapter.pages.get(i);
            this.adapter.loadPage(viewGroup, i);
        }
    }
}
