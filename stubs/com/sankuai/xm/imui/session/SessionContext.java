// Stands in for the IM UI kit's session page context: the session shown, its parameters and trace.
package com.sankuai.xm.imui.session;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.base.trace.TraceInfo;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.entity.SessionParams;

public class SessionContext {
    public final SessionId a;
    public SessionParams sessionParams;
    public TraceInfo f;

    public SessionContext(SessionId sessionId, SessionParams sessionParams) {
        this.a = sessionId;
        this.sessionParams = sessionParams;
    }

    public SessionId getSessionId() {
        return a;
    }

    /** No session page is bound to a plain context here. */
    public static SessionContext from(Context context) {
        return null;
    }

    /** The session page's adapter for a view of a message row; none without a bound session page. */
    public static <T> T getAdapter(View view) {
        return null;
    }

    /** The session page's text-link adapter for a message view; none without a bound session page. */
    public static com.sankuai.xm.imui.session.view.adapter.ICommonTextAdapter getCommonTextAdapter(View view) {
        return getAdapter(view);
    }

    /** The session page fragment shown in the activity; null when it shows none. */
    public static SessionFragment i(android.app.Activity activity) {
        if (activity instanceof androidx.fragment.app.FragmentActivity) {
            for (androidx.fragment.app.Fragment fragment : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SessionFragment) {
                    return (SessionFragment) fragment;
                }
            }
        }
        return null;
    }
}
