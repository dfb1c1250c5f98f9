/*
 * Supplies a fixed number of empty, full-size FrameLayout pages to the ViewPager and fills each
 * one lazily through a callback. instantiateItem creates pages and caches them by position in
 * pages, and destroyItem removes them. loadPage fires "createPage" on the callback, then attaches
 * the view of the cell component that registered itself in MPViewPagerCellComponent.current during
 * that call. callback must be set before loadPage reaches an empty page.
 */
package com.sankuai.waimai.machpro.component.viewpager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.component.MPComponent;

public class MPViewPagerAdapter extends PagerAdapter {
    public final int pageCount;
    public final SparseArray<FrameLayout> pages;
    public ViewGroup parent;

    public Callback callback;

    public MPViewPagerAdapter(int pageCount) {
        this.pageCount = pageCount;
        this.pages = new SparseArray<>();
    }

    public final void loadPage(ViewGroup page,int position) {
        // Only an empty page is filled, so calling this again for the same page adds nothing. A
        // page recreated after destroyItem starts empty and is filled again.
        if (page != null && page.getChildCount() == 0){
            MachArray arg = new MachArray();
            arg.add(position);
            callback.handleEvent("createPage", arg);
            // The cell component registers itself while the page is being created
            MPComponent current = MPViewPagerCellComponent.current;
            // Clearing the static slot stops a later page from picking up this component when its
            // own createPage call registers none.
            MPViewPagerCellComponent.current = null;
            if (current != null){
                page.addView(current.getView());
            }
        }
    }

    public interface Callback {
        void handleEvent(String eventName, MachArray args);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        FrameLayout page = (FrameLayout)this.pages.get(position);
        if (page != null) {
            container.removeView(page);
            this.pages.remove(position);
        }

    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        this.parent = container;
        FrameLayout page = this.pages.get(position);
        if (page == null) {
            page = new FrameLayout(this.parent.getContext());
            // -1 is MATCH_PARENT, so each page fills the pager in both directions.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            page.setLayoutParams(layoutParams);
            this.pages.put(position, page);
            container.addView(page);
        }
        return page;
    }

    @Override
    public final int getCount() {
        return this.pageCount;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so a reference
        // comparison is enough.
        return view == object;
    }
}
