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
    /** The session page's display switches. */
    public SessionConfig sessionConfig = new SessionConfig();

    public static class SessionConfig {
        /** Whether a long text is folded until tapped. */
        public boolean unfoldEnabled;
    }

    private static final SessionContext DEFAULT = new SessionContext(null, null);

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

    /** The session page context bound to the context, else one with the default switches. */
    public static SessionContext fromContext(Context context) {
        SessionContext sessionContext = from(context);
        return sessionContext == null ? DEFAULT : sessionContext;
    }

    /** The session page's common adapter for a view of a message row; none without a bound session page. */
    public static <T> T getCommonAdapter(View view) {
        return getAdapter(view);
    }

    /** The session page's plugin of the type for a view; none without a bound session page. */
    public static <T> T getPlugin(View view, Class<T> type) {
        return null;
    }

    /** Hands an event to the session page's listeners (a page here has none). */
    public void dispatchEvent(Object event) {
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
