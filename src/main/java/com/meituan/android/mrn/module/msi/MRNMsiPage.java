/*
 * Adapts a React Native surface to the MSI page interface so MSI can locate native views and show
 * or hide a toast overlay. Views are resolved from React tags through UIManagerModule, both by the
 * inner view group and by getAndCreateView. Toast state lives in two places: a per-root-view cache
 * in the shared toast view manager, used when the page has a root view id, and otherwise the
 * toastView field of an MRNBaseActivity. showView stores and attaches the toast, findView reads it
 * back, and hideView detaches it and clears whichever slot still points at it; both showView and
 * hideView post their work to the UI thread.
 */
package com.meituan.android.mrn.module.msi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.facebook.common.logging.FLog;
import com.facebook.react.MRNRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.google.gson.JsonObject;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.module.msi.msiviews.MRNMSIViewGroup;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.msi.page.IKeyBoard;
import com.meituan.msi.page.IPage;
import com.meituan.msi.page.IViewGroup;
import com.meituan.msi.page.IViewListener;
import com.meituan.msi.view.ToastView;

public class MRNMsiPage implements IPage {
    public ReactApplicationContext reactContext;
    public MSIViewGroup viewGroup;
    @NonNull
    public MSIPageToastViewManager toastViewManager;
    /**
     * Key into the toast manager's cache; -1 marks a page built without a root view, for which
     * findView skips the cache and showView falls back to the activity's toast.
     */
    public int viewId = -1;

    public MRNMsiPage(ReactApplicationContext reactContext, @NonNull MSIPageToastViewManager toastViewManager) {
        this.reactContext = reactContext;
        this.toastViewManager = toastViewManager;
        this.viewGroup = new MSIViewGroup();
    }

    public MRNMsiPage(ReactApplicationContext reactContext, int rootViewId, @NonNull MSIPageToastViewManager toastViewManager) {
        this.reactContext = reactContext;
        this.toastViewManager = toastViewManager;
        this.viewId = rootViewId;
        this.viewGroup = new MSIViewGroup();
    }

    @Override
    public final View findView(int id, ViewParam param) {
        View root = null;
        ToastView rootView = viewId != -1 ? toastViewManager.getToastView(viewId) : null;
        if (rootView != null) {
            return rootView;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (activity instanceof MRNBaseActivity) {
            MRNBaseActivity mrnBaseActivity = (MRNBaseActivity) activity;
            root = mrnBaseActivity.toastView;
        }
        return root;
    }

    @Override
    public final IViewGroup getViewGroup() {
        return viewGroup;
    }

    /**
     * Reads the context's current activity on each call, so the result can change or be null as
     * activities come and go.
     */
    public final Activity getActivity() {
        return reactContext.getCurrentActivity();
    }

    @Override
    public final String getPagePath() {
        return null;
    }

    public class MSIViewGroup implements IViewGroup {
        @Override
        public View findView(int id, int option) {
            if (MRNMsiPage.this.reactContext == null) {
                return null;
            }
            UIManagerModule uiManagerModule = MRNMsiPage.this.reactContext.getNativeModule(UIManagerModule.class);
            if (uiManagerModule == null) {
                return null;
            }
            View view = uiManagerModule.resolveView(id);
            if (view instanceof MRNMSIViewGroup) {
                return ((MRNMSIViewGroup) view).getMsiView();
            }
            return view;
        }

        @Override
        public void insertView(View view, JsonObject param) {
        }

        @Override
        public void removeView(View view) {
        }

        @Override
        public void updateView(int id, JsonObject param) {
        }
    }

    @Override
    public final IKeyBoard getKeyBoard() {
        return null;
    }

    @Override
    public View getAndCreateView(int viewID, String instruction, final IViewListener listener) {
        final UIManagerModule uiManagerModule = reactContext.getNativeModule(UIManagerModule.class);
        if (uiManagerModule == null) {
            return null;
        }
        View view = null;
        try {
            if (!TextUtils.isEmpty(instruction)) {
                view = uiManagerModule.resolveView(Integer.valueOf(instruction));
            }
        } catch (NumberFormatException ie) {
            FLog.c("MRNMsiPage", "转换异常:" + instruction);
        }
        if (view != null) {
            final View finalView = view;
            // The boolean tag marks views that already carry the listener, so repeated calls for
            // the same view add it once instead of stacking duplicate callbacks.
            Object isAddListener = finalView.getTag(R.id.has_add_layout_change_listener);
            if (isAddListener == null || !(isAddListener instanceof Boolean) || !(Boolean) isAddListener) {
                View.OnLayoutChangeListener changeListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Only size changes notify: moving from left 0, right 100 to left 10,
                        // right 110 keeps the width at 100 and is ignored, while ending at right
                        // 120 makes it 110 and triggers onViewChanged.
                        if (oldRight - oldLeft != right - left
                                || oldBottom - oldTop != bottom - top) {
                            listener.onViewChanged(finalView);
                        }
                    }
                };
                finalView.addOnLayoutChangeListener(changeListener);
                finalView.setTag(R.id.has_add_layout_change_listener, true);
            }
        }
        return view;
    }

    @Override
    public void showView(final int viewId, final View view, ViewParam param) {
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup container = null;
                // The per-root path is taken only when the page has a root id and that tag still
                // resolves to a ViewGroup; otherwise the activity-level toast is used.
                if (MRNMsiPage.this.reactContext != null && MRNMsiPage.this.viewId != -1) {
                    UIManagerModule uiManagerModule = MRNMsiPage.this.reactContext.getNativeModule(UIManagerModule.class);
                    if (uiManagerModule != null) {
                        View contentView = uiManagerModule.resolveView(MRNMsiPage.this.viewId);
                        if (contentView instanceof ViewGroup) {
                            container = (ViewGroup) contentView;
                        }
                    }
                }
                if (container != null) {
                    ToastView cacheToast = MRNMsiPage.this.toastViewManager.getToastView(MRNMsiPage.this.viewId);
                    // The first view shown for this root becomes the cached toast and starts GONE
                    // so it stays hidden until attached; later calls reuse the cached instance and
                    // ignore view.
                    if (cacheToast == null) {
                        cacheToast = (ToastView) view;
                        if (cacheToast != null) {
                            MRNMsiPage.this.toastViewManager.toastViewMap.put(MRNMsiPage.this.viewId, cacheToast);
                        }
                        cacheToast.setVisibility(View.GONE);
                    }
                    // The toast is attached only while it has no parent, so repeated shows do not
                    // add it twice; if the container is not an MRNRootView with a ViewGroup
                    // parent, nothing is attached but visibility is still set.
                    if (cacheToast.getParent() == null) {
                        // 加到rootView的父容器中
                        if (container instanceof MRNRootView && container.getParent() instanceof ViewGroup) {
                            ((ViewGroup) container.getParent()).addView(cacheToast);
                        }
                    }
                    cacheToast.setVisibility(View.VISIBLE);
                } else {
                    Activity activity = MRNMsiPage.this.getActivity();
                    // Without a usable root container the toast belongs to the activity;
                    // activities that are not MRNBaseActivity get nothing shown.
                    if (activity == null || !(activity instanceof MRNBaseActivity)) {
                        return;
                    }
                    MRNBaseActivity mrnActivity = (MRNBaseActivity) activity;
                    ToastView toast = mrnActivity.toastView;
                    // Same reuse rule as the cached path: the activity keeps its first toast, and
                    // later views are ignored until hideView clears the field.
                    if (toast == null) {
                        toast = (ToastView) view;
                        mrnActivity.toastView = toast;
                        toast.setVisibility(View.GONE);
                    }
                    if (toast.getParent() == null) {
                        mrnActivity.rootLayout.addView(toast);
                    }
                    toast.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void hideView(final int viewId, final View view, ViewParam param) {
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view instanceof ToastView) {
                    ToastView cacheView = (ToastView) view;
                    cacheView.setVisibility(View.GONE);
                    ViewParent viewParent = cacheView.getParent();
                    if (viewParent instanceof ViewGroup) {
                        ((ViewGroup) viewParent).removeView(cacheView);
                    }
                    ToastView cacheToast = MRNMsiPage.this.toastViewManager.getToastView(MRNMsiPage.this.viewId);
                    // Clears only the slot holding this exact instance: the page's cache entry
                    // when it matches, or, when the page has no cached toast, the activity's
                    // field. A cached toast that differs from view leaves both slots untouched.
                    if (cacheToast != null && cacheToast == cacheView) {
                        if (MRNMsiPage.this.toastViewManager.toastViewMap.containsKey(MRNMsiPage.this.viewId)) {
                            MRNMsiPage.this.toastViewManager.toastViewMap.remove(Integer.valueOf(MRNMsiPage.this.viewId));
                        }
                    } else if (cacheToast == null) {
                        Activity activity = MRNMsiPage.this.getActivity();
                        if (activity instanceof MRNBaseActivity) {
                            MRNBaseActivity mrnActivity = (MRNBaseActivity) activity;
                            if (mrnActivity.toastView == cacheView) {
                                mrnActivity.toastView = null;
                            }
                        }
                    }
                }
            }
        });
    }
}
