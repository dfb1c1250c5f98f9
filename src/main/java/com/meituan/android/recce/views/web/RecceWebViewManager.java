/*
 * Maps the Recce "WebView" component onto RecceWebViewImpl views. Each property update goes
 * through PropVisitorAcceptIndex, which calls back the visit methods here to store the HTML, URL,
 * scroll flag and event callbacks on the view; when an update transaction ends, the view's
 * onAfterUpdateTransaction hook runs. View creation picks a Titans wrapper subclass according to
 * which Titans libraries have been initialised and the context's preference.
 */
package com.meituan.android.recce.views.web;

import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContextCompat;
import com.meituan.android.recce.events.ViewRecceEvent;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.meituan.android.recce.views.base.rn.viewmanager.AbstractRecceViewGroupManager;
import com.meituan.android.recce.views.web.props.gens.PropVisitor;
import com.meituan.android.recce.views.web.props.gens.PropVisitorAcceptIndex;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.titans.base.Titans;

public class RecceWebViewManager extends AbstractRecceViewGroupManager<RecceWebViewImpl> implements PropVisitor<RecceWebViewImpl> {

    public static final String RECCE_CLASS = "WebView";

    private static String TAG = "RecceWebView";

    @Override
    @NonNull
    public String getName() {
        return RECCE_CLASS;
    }

    @Override
    public boolean onUpdateSelfProperty(@NonNull View view, int index, BinReader in) {
        // Dispatches by property index to PropVisitorAcceptIndex, which calls the matching visit
        // method on this manager; its boolean result is returned unchanged.
        return PropVisitorAcceptIndex.accept(index, view, in, this);
    }

    /**
     * Chooses the view class from the Boolean preferNewTitans: true tries new then old Titans,
     * false or absent tries old then new. For example, preferring new with only the old one
     * initialised yields RecceOldTitansWrapper, and with neither initialised the plain
     * RecceWebViewImpl is kept.
     */
    private RecceWebViewImpl titansDecision(@NonNull RecceContext context) {
        RecceContextCompat contextCompat = context.compat;
        // Default kept when no Titans library reports itself initialised.
        RecceWebViewImpl recceWebViewImpl = new RecceWebViewImpl(context);
        if (contextCompat != null && contextCompat.preferNewTitans != null) {
            if (contextCompat.preferNewTitans) {
                // prefer the new Titans, fall back to the old one
                if (isSupportNewTitans()) {
                    recceWebViewImpl = new RecceNewTitansWrapper(context);
                } else if (isSupportOldTitans()) {
                    recceWebViewImpl = new RecceOldTitansWrapper(context);
                }
            } else {
                // prefer the old Titans, fall back to the new one
                if (isSupportOldTitans()) {
                    recceWebViewImpl = new RecceOldTitansWrapper(context);
                } else if (isSupportNewTitans()) {
                    recceWebViewImpl = new RecceNewTitansWrapper(context);
                }
            }
        } else {
            if (isSupportOldTitans()) {
                recceWebViewImpl = new RecceOldTitansWrapper(context);
            } else if (isSupportNewTitans()) {
                recceWebViewImpl = new RecceNewTitansWrapper(context);
            }
        }
        return recceWebViewImpl;
    }

    @Override
    @NonNull
    public RecceWebViewImpl createViewInstance(@NonNull RecceContext context) {
        return titansDecision(context);
    }

    @Override
    public void recceOnAfterUpdateTransaction(RecceWebViewImpl view) {
        super.recceOnAfterUpdateTransaction(view);
        view.onAfterUpdateTransaction();
    }

    @Override
    public void visitHtml(RecceWebViewImpl object, String value) {
        object.setHTML(value);
    }

    @Override
    public void visitOnError(RecceWebViewImpl object) {
        // Sends an onError event with code 1001 carrying the error text, then removes all child
        // views of the web view.
        object.setOnError(s -> {
            RecceUIManagerUtils.getRecceEventDispatcher(object).dispatchEvent(ViewRecceEvent.createWithData(object.getId(), 1001, "onError", s));
            object.removeAllViews();
        });
    }

    @Override
    public void visitOnLoadEnd(RecceWebViewImpl object) {
        // Sends an onLoadEnd event with code 1002 and no data.
        object.setOnLoadEnd(() ->
                RecceUIManagerUtils.getRecceEventDispatcher(object).dispatchEvent(ViewRecceEvent.create(object.getId(),
                        1002, "onLoadEnd")));
    }

    @Override
    public void visitScrollEnabled(RecceWebViewImpl object, boolean value) {
        super.visitScrollEnabled(object, value);
        object.setScrollEnabled(value);
    }

    @Override
    public void visitUrl(RecceWebViewImpl object, String value) {
        object.setUrl(value);
    }

    /**
     * Any Throwable, including a missing Titans class, counts as not supported, so choosing a view
     * never fails on this check.
     */
    private boolean isSupportNewTitans() {
        try {
            return Titans.hasInit();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Same rule as isSupportNewTitans, applied to KNBConfig.
     */
    private boolean isSupportOldTitans() {
        try {
            return KNBConfig.hasInited();
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public RecceShadowNodeImpl createShadowNodeInstance() {
        // Web views use their own shadow node type; getShadowNodeClass below names the same class.
        return new RecceWebViewShadowNode();
    }

    @Override
    public Class<? extends RecceShadowNodeImpl> getShadowNodeClass() {
        return RecceWebViewShadowNode.class;
    }
}
