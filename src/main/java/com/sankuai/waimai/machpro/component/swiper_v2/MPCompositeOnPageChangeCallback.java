/*
 * Broadcasts each page-change event to a list of callbacks, in the order they were added, so one
 * pager can serve several listeners. All three dispatch methods walk the shared list with a fresh
 * iterator. If the list is changed while a walk is in progress, the LinkedList iterator throws
 * ConcurrentModificationException, which is caught and turned into a logged report instead of
 * propagating.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import androidx.annotation.NonNull;

import com.sankuai.waimai.machpro.util.MPLog;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedList;

final class MPCompositeOnPageChangeCallback extends MPViewPager.OnPageChangeCallback {
    /**
     * Public and shared by all three dispatch methods, so change it only when no event is being
     * dispatched.
     */
    @NonNull
    public final LinkedList<MPViewPager.OnPageChangeCallback> callbacks = new LinkedList<>();

    public MPCompositeOnPageChangeCallback() {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            Iterator<MPViewPager.OnPageChangeCallback> iterator = this.callbacks.iterator();

            while(iterator.hasNext()) {
                MPViewPager.OnPageChangeCallback callback = iterator.next();
                callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        } catch (ConcurrentModificationException e) {
            // The walk stops at the first failed iterator step, so callbacks after that point miss
            // this event.
            this.reportConcurrentModification();
        }

    }

    @Override
    public final void onPageSelected(int position) {
        try {
            Iterator<MPViewPager.OnPageChangeCallback> iterator = this.callbacks.iterator();

            while(iterator.hasNext()) {
                MPViewPager.OnPageChangeCallback callback = iterator.next();
                callback.onPageSelected(position);
            }
        } catch (ConcurrentModificationException e) {
            this.reportConcurrentModification();
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        try {
            Iterator<MPViewPager.OnPageChangeCallback> iterator = this.callbacks.iterator();

            while(iterator.hasNext()) {
                MPViewPager.OnPageChangeCallback callback = iterator.next();
                callback.onPageScrollStateChanged(state);
            }
        } catch (ConcurrentModificationException e) {
            this.reportConcurrentModification();
        }

    }

    /**
     * There is no duplicate check, so a callback added twice receives every event twice.
     */
    public final void addCallback(MPViewPager.OnPageChangeCallback callback) {
        this.callbacks.add(callback);
    }

    public final void reportConcurrentModification() {
        MPLog.logAndReport("Adding and removing callbacks during dispatch to callbacks is not supported");
    }
}
