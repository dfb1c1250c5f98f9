/*
 * Serves as the base web view for Recce: a FrameLayout that stores the URL or HTML to show, a
 * pending-load flag, error and load-end callbacks and a scroll flag, while the Titans wrapper
 * subclasses built by the manager do the loading. The manager's property visitors write these
 * fields during an update and then call onAfterUpdateTransaction, so subclasses can act on the
 * stored state once per batch of changes.
 */
package com.meituan.android.recce.views.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.recce.views.base.rn.viewmanager.ICommonViewStyle;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceCommonStyleSetter;
import com.meituan.android.recce.views.view.RecceViewBackground;

public class RecceWebViewImpl extends FrameLayout implements IRecceWebView, RecceCommonStyleSetter {

    /**
     * Set by setUrl and cleared by resetPendingSource, so a URL assigned since the last reset can
     * be told apart from one already handled.
     */
    private boolean isPendingLoad;

    private String mUrl;

    private String mHtml;

    private OnErrorCallback mOnErrorCallback;

    private OnLoadEndCallback mOnLoadEndCallback;

    /**
     * Returned by getCommonStyleDelegate as the common style delegate for this view.
     */
    private RecceViewBackground mRecceViewBackground = new RecceViewBackground(this);

    public RecceWebViewImpl(@NonNull Context context) {
        super(context);
    }

    public static final String BLANK_URL = "about:blank";

    public static final String HTML_ENCODING = "UTF-8";

    public static final String HTML_MIME_TYPE = "text/html";

    private boolean mScrollEnabled;

    public void onAfterUpdateTransaction() {
        // Hook for subclasses, called after all properties of an update have been applied.
    }

    public RecceWebViewImpl(@NonNull Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears only the URL and the flag; any HTML stored through setHTML stays.
     */
    public void resetPendingSource() {
        this.mUrl = null;
        isPendingLoad = false;
    }

    public @Nullable
    String getHTML() {
        return mHtml;
    }

    public void setHTML(String HTML) {
        mHtml = HTML;
    }

    public @Nullable
    String getUrl() {
        return mUrl;
    }

    @Override
    public void setUrl(String url) {
        mUrl = url;
        isPendingLoad = true;
    }

    public void setPendingLoad(boolean pendingLoad) {
        this.isPendingLoad = pendingLoad;
    }

    public boolean isPendingLoad() {
        return isPendingLoad;
    }


    /**
     * Builds a javascript: URL that calls setBodyHTML, escaping each double quote so the body
     * stays inside the string literal; for example the body a"b gives
     * javascript:setBodyHTML("a\"b"). A null body throws NullPointerException.
     */
    public String getUpdateBodyJS(String newBodyHtml) {
        return new StringBuilder()
                .append("javascript:setBodyHTML(\"")
                .append(newBodyHtml.replace("\"", "\\\""))
                .append("\")")
                .toString();
    }


    public IRecceWebView.OnErrorCallback getOnErrorCallback() {
        return mOnErrorCallback;
    }

    @Override
    public void setOnError(IRecceWebView.OnErrorCallback errorCallback) {
        this.mOnErrorCallback = errorCallback;
    }

    @Override
    public void setOnLoadEnd(IRecceWebView.OnLoadEndCallback loadEnd) {
        this.mOnLoadEndCallback = loadEnd;
    }

    public IRecceWebView.OnLoadEndCallback getOnLoadEndCallback() {
        return mOnLoadEndCallback;
    }

    @Override
    public ICommonViewStyle getCommonStyleDelegate() {
        return mRecceViewBackground;
    }


    public boolean isScrollEnabled() {
        return mScrollEnabled;
    }

    @Override
    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // On the first touch of a gesture, asks every ancestor not to intercept, so an enclosing
        // scroll container does not take the gesture away from the web content.
        if (action == MotionEvent.ACTION_DOWN) {
            ViewParent parent = this.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // The request only affects ancestors; this view's own interception is still decided by
        // FrameLayout.
        return super.onInterceptTouchEvent(ev);

    }

}
