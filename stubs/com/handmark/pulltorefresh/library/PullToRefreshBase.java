// Stand-in for the pull-to-refresh library (the maker's fork): a vertical layout of a header over the refreshable
// view that the subclass makes (d); the subclass says when its content is at the top (h) or bottom (i).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final LoadingView headerLayout;
    private final LoadingView footerLayout;
    private final T refreshableView;
    private boolean disableScrollingWhileRefreshing = true;
    private boolean showViewWhileRefreshing = true;
    private Mode currentMode = Mode.PULL_FROM_START;
    /** 0 at rest, 8 refreshing. */
    private int state;

    /** Which edges may be pulled; a(): the start edge (header), b(): the end edge (footer). */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        public boolean a() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean b() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    @SuppressWarnings("unchecked")
    public PullToRefreshBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        headerLayout = new LoadingView(context);
        headerLayout.setVisibility(GONE);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = (T) d(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        footerLayout = new LoadingView(context);
        footerLayout.setVisibility(GONE);
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the refreshable view. */
    public abstract View d(Context context);

    /** Whether the content is scrolled to its start, where a pull may begin. */
    public boolean h() {
        return isReadyForPullStart();
    }

    /** Whether the content is scrolled to its end. */
    public boolean i() {
        return isReadyForPullEnd();
    }

    /** The same question under the library's unshrunk name; subclasses answer one of the two. */
    public boolean isReadyForPullStart() {
        return false;
    }

    public boolean isReadyForPullEnd() {
        return false;
    }

    public LoadingView getFooterLayout() {
        return footerLayout;
    }

    public boolean getShowViewWhileRefreshing() {
        return showViewWhileRefreshing;
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public int getState() {
        return state;
    }

    public int getHeaderHeight() {
        return headerLayout.getHeight();
    }

    public void setHeaderScroll(int value) {
        scrollTo(0, value);
    }

    /** Scrolls the layout to value (the pulled header's offset). */
    public void u(int value) {
        scrollTo(0, value);
    }

    /** Re-measures after a loading layout changed its images. */
    public void p() {
        requestLayout();
    }

    /** Back to rest: both layouts reset and the header scrolls away. */
    public void onReset() {
        state = 0;
        headerLayout.e();
        footerLayout.e();
        u(0);
    }

    /** Refreshing: the pulled edge's layout shows its refreshing state; doScroll scrolls it into view. */
    public void setRefreshingInternal(boolean doScroll) {
        state = 8;
        LoadingView layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        layout.c();
        if (doScroll && showViewWhileRefreshing) {
            u(currentMode == Mode.PULL_FROM_END ? getHeaderHeight() : -getHeaderHeight());
        }
    }

    public void setPullLabel(String label) {
        headerLayout.setPullLabel(label);
        footerLayout.setPullLabel(label);
    }

    public void setRefreshingLabel(String label) {
        headerLayout.setRefreshingLabel(label);
        footerLayout.setRefreshingLabel(label);
    }

    public void setReleaseLabel(String label) {
        headerLayout.setReleaseLabel(label);
        footerLayout.setReleaseLabel(label);
    }

    public void setLoadingDrawable(Drawable drawable) {
        headerLayout.setLoadingDrawable(drawable);
        footerLayout.setLoadingDrawable(drawable);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingView getHeaderLayout() {
        return headerLayout;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        this.disableScrollingWhileRefreshing = disable;
    }

    public boolean isDisableScrollingWhileRefreshing() {
        return disableScrollingWhileRefreshing;
    }

    /** Told when the list is pulled down (from the start) or up (from the end). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
