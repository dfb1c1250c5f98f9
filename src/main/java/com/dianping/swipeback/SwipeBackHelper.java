/*
 * Acts as Application lifecycle callbacks to track created activities and give swipe-back to those
 * that ask for it. The first creation fills a default config. Each creation then copies the
 * config's URL lists and skips activities whose intent scheme and host appear in swipeBackUrls.
 * Other activities are recorded in activityStack. SwiperInterface activities that support swipe
 * back get a SwipeBackLayout. Its GoBackView asks activityStack for the previous activity, both to
 * decide whether going back is allowed and to draw that activity behind the page. Destruction
 * removes the activity from both the stack's list and map.
 */
package com.dianping.swipeback;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.swipeback.transform.SwipeBackTransform;
import com.dianping.swipeback.widget.LinkedStack;
import com.dianping.swipeback.widget.SwipeBackConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class SwipeBackHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * GoBackView reads this field directly, not through getInstance, so it must already be set by
     * the time a swipe happens.
     */
    public static SwipeBackHelper instance;

    public LinkedStack<Activity, TraceInfo> activityStack;
    public List<String> swipeBackUrls;

    public List<String> noSwipeBackUrls;

    public SwipeBackConfig config;
    public HashSet ignoredViewClasses;

    public SwipeBackHelper() {
        activityStack = new LinkedStack<>();
        ignoredViewClasses = new HashSet();
        ignoredViewClasses.add(SurfaceView.class);
        ignoredViewClasses.add(TextureView.class);
        swipeBackUrls = new ArrayList<>();
        noSwipeBackUrls = new ArrayList<>();
    }

    public static SwipeBackHelper getInstance() {
        if (instance == null) {
            instance = new SwipeBackHelper();
        }
        return instance;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Without a config set beforehand, one is built once, holding only a fixed list of
        // swipe-back URLs.
        if (this.config == null) {
            SwipeBackConfig.Builder builder = new SwipeBackConfig.Builder();
            String[] strArr = {"dianping://takeawayshoplist", "dianping://takeawaychannel", "dianping://takeawaydishlist", "dianping://takeawayorderdetail", "dianping://takeawayreview", "dianping://takeawayshopsearch"};
            SwipeBackConfig swipeBackConfig = builder.config;
            swipeBackConfig.swipeBackUrls = strArr;
            this.config = swipeBackConfig;
        }
        Objects.requireNonNull(this.config);
        // The lists are copied again on every creation. A null array keeps the previous list.
        if (this.config.swipeBackUrls != null) {
            this.swipeBackUrls = Arrays.asList(this.config.swipeBackUrls);
        }
        if (this.config.noSwipeBackUrls != null) {
            this.noSwipeBackUrls = Arrays.asList(this.config.noSwipeBackUrls);
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            String str = "";
            Uri data = intent.getData();
            if (data != null) {
                str = intent.getScheme() + "://" + data.getHost();
            }
            // A match returns early. Such an activity is never put on activityStack and never gets
            // a swipe-back layout. An empty list matches nothing.
            if (this.swipeBackUrls != null && this.swipeBackUrls.size() > 0 ? this.swipeBackUrls.contains(str) : false) {
                return;
            }
        }
        TraceInfo traceInfo = new TraceInfo();
        this.activityStack.list.add(activity);
        this.activityStack.map.put(activity, traceInfo);
        if (activity instanceof SwiperInterface) {
            SwiperInterface swiperInterface = (SwiperInterface) activity;
            if (this.activityStack.list.size() > 0 && swiperInterface.isSupportSwipeBack()) {
                SwipeBackLayout swipeBackLayout = new SwipeBackLayout(activity);
                swipeBackLayout.attachToActivity(activity);
                swipeBackLayout.setBackgroundView(new GoBackView(activity));
                swipeBackLayout.setEdgeFlag(1);
                swipeBackLayout.setEdgeMode(0);
                swipeBackLayout.swipeMode = 1;
                swipeBackLayout.transform = new SwipeBackTransform();
                swipeBackLayout.setSwipeBackListener(swiperInterface);
            }
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        this.activityStack.list.remove(activity);
        this.activityStack.map.remove(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }


    public static class GoBackView implements SwipeBackLayout.IBackgroundView {
        public Activity activity;

        public GoBackView(Activity activity) {
            this.activity = activity;
        }

        /**
         * Refuses when there is no previous activity. Allows when the previous one is not a
         * SwiperInterface. Otherwise it needs supportBeSwipeBacked, and below API 24 the previous
         * activity must also have no visible child found by findChildView in its SwipeBackLayout.
         */
        @Override
        public final boolean canGoBack() {
            Activity activity = SwipeBackHelper.instance.activityStack.previous(this.activity);
            if (activity == null) {
                Log.e("SwipeBackHelper", "mActivityBack is null");
                return false;
            } else if (!(activity instanceof SwiperInterface)) {
                return true;
            } else {
                SwiperInterface swiperInterface = (SwiperInterface) activity;
                View view = null;
                boolean z = false;
                if (Build.VERSION.SDK_INT < 24) {
                    View childAt = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
                    if (childAt instanceof SwipeBackLayout) {
                        SwipeBackLayout swipeBackLayout = (SwipeBackLayout) childAt;
                        view = swipeBackLayout.findChildView(swipeBackLayout);
                        z = view != null && view.getVisibility() == View.VISIBLE;
                    }
                }
                return swiperInterface.supportBeSwipeBacked() && !(view != null && z);
            }
        }

        @Override
        public final void drawPreContentView(Canvas canvas) {
            // Lays out and draws the previous activity's whole decor view onto the canvas, behind
            // the swiped page. Failures are printed and logged, not thrown.
            Activity activity = SwipeBackHelper.instance.activityStack.previous(this.activity);
            if (activity != null) {
                try {
                    activity.getWindow().getDecorView().requestLayout();
                    activity.getWindow().getDecorView().draw(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                    NovaCodeLog.logNormal(SwipeBackHelper.class, "swipe-back", e.getMessage());
                }
            }
        }

    }

    public static class TraceInfo {
    }
}
