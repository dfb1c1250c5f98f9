// Stands in for the page-speed monitor SDK's blank-page detector: after the config's delay, a page whose content shows no visible view is counted blank and kept locally.
package com.meituan.android.common.weaver.impl.blank;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlankPageDetector implements Runnable {
    /** Pages found blank, as activity descriptions. */
    public static final List<String> blankPages = Collections.synchronizedList(new ArrayList<String>());

    public final Activity activity;
    public final PagePathHelper page;
    public final BlankConfig config;
    public volatile boolean cancelled;

    public BlankPageDetector(Activity activity, PagePathHelper page, BlankConfig config) {
        this.activity = activity;
        this.page = page;
        this.config = config;
    }

    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void run() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && !hasVisibleLeaf(page.getContentView())) {
                    blankPages.add(FFPUtil.describeObject(activity));
                }
            }
        }, config.delayMs);
    }

    static boolean hasVisibleLeaf(View view) {
        if (!FFPUtil.isViewVisible(view, false)) {
            return false;
        }
        if (!(view instanceof ViewGroup)) {
            return view.getWidth() > 0 && view.getHeight() > 0;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (hasVisibleLeaf(group.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
