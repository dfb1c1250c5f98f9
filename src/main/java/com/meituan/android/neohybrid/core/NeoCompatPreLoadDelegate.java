/*
 * NeoCompatDelegate that can begin loading before any Activity exists. Its context is a
 * MutableContextWrapper over the application context, later rebased onto the real Activity by
 * attachContext. The started flag ensures loadNow and onActivityCreated reach super.loadNow at
 * most once between them. The contextAttached flag makes the Activity attach a one-time step.
 */
package com.meituan.android.neohybrid.core;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.sankuai.meituan.android.knb.KNBWebCompat;

public class NeoCompatPreLoadDelegate extends NeoCompatDelegate {

    /**
     * started is set just before the only super.loadNow call; contextAttached is set once an
     * Activity becomes the wrapper's base.
     */
    public boolean started, contextAttached;

    public NeoCompatPreLoadDelegate(NeoCompat neo) {
        super(neo);
    }


    @Override
    public final Activity getActivity() {
        // Unwraps the wrapper and returns its base only when it is an Activity; before an Activity
        // is attached this gives null.
        Context baseContext = context;
        if (baseContext instanceof MutableContextWrapper) {
            baseContext = ((MutableContextWrapper) baseContext).getBaseContext();
        }
        if (baseContext instanceof Activity) {
            return (Activity) baseContext;
        }
        return null;
    }

    @Override
    public final void attachContext(Context context) {
        // Calls after an Activity is attached, or with a null context, do nothing.
        if (!contextAttached && context != null) {
            if (context instanceof Activity) {
                ((MutableContextWrapper) this.context).setBaseContext(context);
                KNBWebCompat knbWebCompat = this.knbWebCompat;
                if (knbWebCompat != null) {
                    knbWebCompat.setActivity((Activity) context);
                }
                pending = null;
                contextAttached = true;
            } else if (this.context == null) {
                // A non-Activity context creates the wrapper only if none exists yet; later ones
                // keep the existing wrapper.
                this.context = new MutableContextWrapper(context.getApplicationContext());
            }
        }
    }

    @Override
    public final void loadNow() {
        // Whichever of loadNow or onActivityCreated runs first starts the load; the other then
        // skips it.
        if (!started) {
            started = true;
            super.loadNow();
        }
    }


    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {

        //这部分做兜底动作
        if (!started) {
            started = true;
            super.loadNow();
        }

        WebView webView = getWebView();

        // 2 即 View.OVER_SCROLL_NEVER
        if (webView != null && webView.getOverScrollMode() != 2) {
            webView.setOverScrollMode(2);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {

        // When no loadingView is set the superclass builds the view; otherwise the held rootView
        // is returned without calling it.
        if (loadingView == null) {
            return super.onCreateView(inflater, container);
        }

        return rootView;
    }
}
