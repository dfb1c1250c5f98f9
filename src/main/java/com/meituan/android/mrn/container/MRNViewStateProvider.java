/*
 * Drives the loading and error overlays of an MRN container. setViewState runs on the UI thread:
 * state 0 shows the loading view and any other state hides it. State 1 also shows the error view,
 * inflating it into containerView on first use when showErrorView is set, and fills in the
 * delegate's error code plus the app name and version. The retry and close buttons use the two
 * listener classes, which read the nested scene, back handler and retry counter back from this
 * provider. Callers fill the public fields; no error view is built without context, and it is
 * attached only when containerView is set.
 */
package com.meituan.android.mrn.container;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.config.IMRNLoadingViewProvider;
import com.meituan.android.mrn.config.MRNStrategyProvider;
import com.meituan.android.mrn.video.R;

public class MRNViewStateProvider {
    public IMRNLoadingViewProvider loadingViewProvider;
    public View loadingView;
    public View errorView;
    public ViewGroup containerView;
    public Context context;
    public IMRNNestedScene nestedScene;
    public DefaultHardwareBackBtnHandler backBtnHandler;
    public boolean showLoadingView = false;
    public boolean showErrorView = false;
    public boolean wrapContentWidth = false;
    public boolean wrapContentHeight = false;
    /**
     * Incremented only by RetryClickListener here and never reset by this class; it decides when
     * retry turns into closing the page.
     */
    public int retryCount = 0;

    /**
     * For example, wrapContentWidth true and wrapContentHeight false give WRAP_CONTENT by
     * MATCH_PARENT.
     */
    public final FrameLayout.LayoutParams createLayoutParams() {
        int width = wrapContentWidth ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = !wrapContentHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new FrameLayout.LayoutParams(width, height);
    }

    public final void setViewState(@MRNViewState final int state) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
                }
                // 首次展示错误页时创建错误页
                if (state == 1 && errorView == null && context != null) {
                    View view = null;
                    if (showErrorView) {
                        view = LayoutInflater.from(context).inflate(R.layout.mrn_common_error_layout, null);
                        int errorImageSource = MRNStrategyProvider.getStrategyProvider().getErrorImageSource();
                        // A positive resource id from the strategy provider replaces the layout's
                        // default error image.
                        if (errorImageSource > 0) {
                            view.findViewById(R.id.error_img).setBackgroundResource(errorImageSource);
                        }
                        view.findViewById(R.id.mrn_retry).setOnClickListener(new RetryClickListener(MRNViewStateProvider.this));
                        view.findViewById(com.meituan.android.mrn.R.id.btnClose)
                                .setOnClickListener(new CloseClickListener(MRNViewStateProvider.this));
                    }
                    errorView = view;
                    if (view != null && containerView != null) {
                        containerView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
                if (errorView != null && state == 1) {
                    errorView.setVisibility(View.VISIBLE);
                    TextView messageView = (TextView) errorView.findViewById(R.id.error_message);
                    if (messageView != null && nestedScene != null && nestedScene.getMRNDelegate() != null) {
                        // Shows the delegate's error code in parentheses; for example, code 12
                        // becomes "(12)".
                        messageView.setText(String.format("(%s)", nestedScene.getMRNDelegate().getErrorCode()));
                    }
                    TextView indistinctMessageView = (TextView) errorView.findViewById(R.id.indistinct_error_message);
                    if (indistinctMessageView != null) {
                        String message;
                        try {
                            // Any failure, such as a label with no string resource, is logged and
                            // the text is left empty.
                            ApplicationInfo applicationInfo = context.getApplicationInfo();
                            IAppProvider appProvider = AppProvider.getInstance();
                            message = String.format("App Name: %s\nApp Version: %s",
                                    context.getResources().getString(applicationInfo.labelRes),
                                    Integer.valueOf(appProvider.getVersionCode()));
                        } catch (Throwable e) {
                            FLog.d("MRNBaseFragment@getIndistinctErrorMessage", null, e);
                            message = "";
                        }
                        indistinctMessageView.setText(message);
                    }
                }
            }
        });
    }

    static class RetryClickListener implements View.OnClickListener {
        public final MRNViewStateProvider provider;

        @Override
        public void onClick(View view) {
            // Clicks do nothing until both a nested scene and a back handler are set.
            if (this.provider.nestedScene == null || this.provider.backBtnHandler == null) {
                return;
            }
            MRNSceneCompatDelegate delegate = this.provider.nestedScene.getMRNDelegate();
            if (delegate == null) {
                return;
            }
            // Click 1 retries and sets the count to 1. Click 2 retries, sets it to 2 and relabels
            // the button "关闭页面". Click 3 and later go back instead of retrying.
            if (this.provider.retryCount <= 1) {
                delegate.retry();

                MRNViewStateProvider mRNViewStateProvider = this.provider;
                mRNViewStateProvider.retryCount ++;
                if (this.provider.retryCount >= 2) {
                    ((TextView) view).setText("关闭页面");
                }
            } else {
                this.provider.backBtnHandler.invokeDefaultOnBackPressed();
            }

        }

        public RetryClickListener(MRNViewStateProvider mRNViewStateProvider) {
            this.provider = mRNViewStateProvider;
        }
    }

    static class CloseClickListener implements View.OnClickListener {
        public final MRNViewStateProvider provider;

        @Override
        public void onClick(View view) {
            // Without a back handler the close button does nothing.
            if (provider.backBtnHandler != null) {
                provider.backBtnHandler.invokeDefaultOnBackPressed();
            }
        }

        public CloseClickListener(MRNViewStateProvider mRNViewStateProvider) {
            this.provider = mRNViewStateProvider;
        }
    }
}
