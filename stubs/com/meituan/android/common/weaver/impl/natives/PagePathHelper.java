// Stands in for the page-speed monitor SDK's page path helper: names a page (activity class, sub-page), finds the view to inspect and tags its first-frame event.
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.Collections;
import java.util.List;

public abstract class PagePathHelper {
    public final Activity activity;
    public final String path;
    public String pagePath;
    public String pageId;
    public boolean fullPage = true;
    public double sampleRate = 1.0;
    /** Cached page-list answers: 0 not yet looked up, 1 listed, -1 not. */
    public int gridState;
    public int imageState;
    public int clsState;
    public int ignoreState;
    public int imageRuleState;
    public int textRuleState;

    public PagePathHelper(@NonNull Activity activity) {
        this.activity = activity;
        this.path = getBasePath();
        this.pagePath = path;
    }

    /** The activity's class name. */
    public final String getBasePath() {
        return activity == null ? "" : activity.getClass().getName();
    }

    public String getPath() {
        return path;
    }

    public String getPagePath() {
        return getPath();
    }

    public final String getActivityName() {
        return getBasePath();
    }

    public String getPageKey() {
        return getPath();
    }

    public String getSubPageKey() {
        return pageId;
    }

    public boolean isSubPage() {
        return false;
    }

    public boolean isMachPro() {
        return false;
    }

    public boolean isMrnOrMsc() {
        return false;
    }

    public boolean isChanging() {
        return false;
    }

    /** 1: a native page whose first frame is measured. */
    public int getPageType() {
        return 1;
    }

    /** 1: the page-list switches (grids, ignore views) apply. */
    public int getState() {
        return 1;
    }

    /** 1: the custom image and text rules apply to listed pages. */
    public int getRuleType() {
        return 1;
    }

    public List<AbstractViewMatcher> getExtraViewMatchers() {
        return Collections.emptyList();
    }

    @Nullable
    public View getContentView() {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return activity.getWindow().findViewById(android.R.id.content);
    }

    /** The tagged inspect view under the content view, else the content view; fullPage tells which. */
    @Nullable
    public View getInspectView() {
        View content = getContentView();
        if (content == null) {
            return null;
        }
        View inspect = FFPUtil.findInspectView(content);
        fullPage = inspect == content;
        return inspect;
    }

    /** The tech stack and page name of the report. */
    public void appendTags(NativeFFPEvent event) {
        event.putExtra("tType", isMachPro() ? "machpro" : "native");
        event.putExtra("nPage", getPath());
        event.putExtra("fType", "native");
    }

    public static class NativePathHelper extends PagePathHelper {
        /** MRN's container activity class, when MRN is in the app. */
        public static volatile Class<?> mrnActivityClass;

        public NativePathHelper(@NonNull Activity activity) {
            super(activity);
        }

        @Override
        public boolean isMrnOrMsc() {
            return mrnActivityClass != null && mrnActivityClass.isInstance(activity);
        }
    }
}
