// Stand-in for the pull-to-refresh library's header: the view shown above the content while pulling.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class LoadingView extends FrameLayout {
    public LoadingView(Context context) {
        super(context);
    }

    /** Pulled by this share of the header's height. */
    public void a(float scaleOfLayout) {
    }

    /** Pull far enough to refresh. */
    public void b() {
    }

    /** Refreshing. */
    public void c() {
    }

    /** Release to refresh. */
    public void d() {
    }

    /** Back to rest. */
    public void e() {
    }

    public void setFrameImageVisibility(int visibility) {
    }

    public void setFrameImageBackground(Drawable drawable) {
    }

    public void setPullImageVisibility(int visibility) {
    }

    public void setPullImageDrawable(Drawable drawable) {
    }

    public void setPullLabel(CharSequence label) {
    }

    public void setRefreshingLabel(CharSequence label) {
    }

    public void setReleaseLabel(CharSequence label) {
    }

    public void setHeaderTextVisibility(int visibility) {
    }

    public void setLoadingDrawable(Drawable drawable) {
    }

    public void setLoadingVisibility(int visibility) {
    }

    public void setTextColor(int color) {
    }
}
