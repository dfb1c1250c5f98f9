/*
 * Locates the activity's web view and decides whether and where a white-screen screenshot should
 * be taken. shouldScreenshot searches the decor view for the first IWebView, caches it weakly, and
 * declines when the page content is taller than the view. checkRect reads that cached view, so it
 * depends on shouldScreenshot having run first, and returns the view's window rectangle minus a
 * 3dp strip at the top. Every failure path reports through cancelCallback instead of throwing.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.titans.adapter.base.white.ILogger;
import com.sankuai.titans.protocol.utils.AppUtils;
import com.sankuai.titans.protocol.webcompat.IWebView;

import java.lang.ref.WeakReference;

public class TitansCheckerStrategyImpl extends BaseTitansCheckerStrategy {

    public WeakReference<View> webViewHolder;

    public TitansCheckerStrategyImpl(WhiteScreenConfig config, ILogger logger, long startTimestamp, WeakReference<Activity> activityHolder) {
        super(config, logger, startTimestamp, activityHolder);
    }

    /**
     * Depth-first search in child index order: a nested ViewGroup is searched completely before
     * its next sibling, and the first IWebView found wins.
     */
    private static View doGetWebView(ViewGroup viewGroup) {
        for (int i = 0, childCnt = viewGroup.getChildCount(); i < childCnt; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof IWebView) {
                return child;
            } else if (child instanceof ViewGroup) {
                View ret = doGetWebView((ViewGroup) child);
                if (ret != null) {
                    return ret;
                }
            }
        }
        return null;
    }

    private static View getWebView(Activity activity) {
        if (!AppUtils.isActivityAlive(activity)) {
            return null;
        }
        // Starts at the decor view so web views anywhere in the window, including outside the
        // content area, are found.
        return doGetWebView((ViewGroup) activity.getWindow().getDecorView());
    }

    @Override
    public Rect checkRect() {
        try {
            // The reference is filled in by shouldScreenshot, and it is null or cleared if that
            // has not run or the view was collected.
            View webView = webViewHolder == null ? null : webViewHolder.get();
            if (webView == null) {
                cancelCallback.onCancel(true, "fail to find WebView in activity");
                return null;
            }

            // Shift the top edge down by 3dp.
            int[] location = new int[2];
            // Window coordinates, so the rectangle lines up with a screenshot of the whole window
            // rather than the view's parent.
            webView.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + webView.getMeasuredWidth();
            int bottom = top + webView.getMeasuredHeight();
            // A cleared activity reference throws here; the catch below turns that into a cancel
            // with reportFail null.
            Context context = activityHolder.get().getApplicationContext();
            // 3dp rounded to pixels, e.g. density 2.75 gives 8.25 + 0.5 = 8.75, truncated to 8 px.
            int deltaScreenY = (int) (context.getResources().getDisplayMetrics().density * 3.0f + 0.5f);
            return new Rect(left, top + deltaScreenY, right, bottom);
        } catch (Throwable t) {
            cancelCallback.onCancel(null, "checkRect error: " + t.getCause() + " " + Log.getStackTraceString(t));
            return null;
        }
    }

    @Override
    public boolean shouldScreenshot() {
        boolean ret = true;
        try {
            View webView = getWebView(activityHolder.get());
            if (webView == null) {
                cancelCallback.onCancel(true, "fail to find WebView in activity");
                return false;
            }
            // Cached for checkRect, which runs after this decision.
            webViewHolder = new WeakReference<View>(webView);

            IWebView webViewRef = (IWebView) webView;
            // Content height times zoom, with 10 units of slack: content 1000 at scale 2.0 gives
            // 990 * 2 = 1980, which beats a 1900 px view and skips the check.
            int contentHeight = (int) Math.floor((webViewRef.getContentHeight() - 10) * webViewRef.getScale());
            if (contentHeight > webView.getHeight()) {
                ret = false;
            }
            if (!ret) {
                cancelCallback.onCancel(false, "WebView content height > WebView height");
            }
            return ret;
        } catch (Throwable t) {
            cancelCallback.onCancel(true, "shouldScreenshot error: " + Log.getStackTraceString(t));
            return false;
        }
    }
}
