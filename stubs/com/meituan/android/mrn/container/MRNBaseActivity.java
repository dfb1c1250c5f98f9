// Stand-in for MRN's page container activity (MRN URIs such as longcat://www.meituan.com/mrn?mrn_biz=..&mrn_entry=..&mrn_component=..):
// it makes the page's delegate from the URI and shows loading, error or content. No JS engine runs (engines are not
// rebuilt), so a page shows its error view.
package com.meituan.android.mrn.container;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.MRNRootView;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.meituan.android.mrn.config.IMRNLoadingViewProvider;
import com.meituan.android.mrn.containerplugin.stage.IContainerLifeCycleStage;
import com.meituan.android.mrn.router.MRNURL;

import java.util.ArrayList;
import java.util.List;

public class MRNBaseActivity extends AppCompatActivity implements IMRNScene, DefaultHardwareBackBtnHandler {
    /** The MSI toast shown over this page, once one was shown. */
    public com.meituan.msi.view.ToastView toastView;

    /** Read by monitors to load this class early. */
    public static int loadMarker;
    /** Container activities created in this process. */
    public static int count;

    public MRNSceneCompatDelegate mrnDelegate;
    public FrameLayout rootLayout;
    public ReactRootView reactRootView;
    public IMRNLoadingViewProvider loadingViewProvider;
    public boolean isTransparent;
    private View progressView;
    private View errorView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count++;
        mrnDelegate = createSceneDelegate();
        if (getIntent() != null && getIntent().getData() != null) {
            mrnDelegate.mrnUrl = new MRNURL(getIntent().getData());
        }
        setContentView(createRootView(this));
        mrnDelegate.onCreateContainer(new IContainerLifeCycleStage.IContainerCreateStage.CreateContainerParams());
    }

    public MRNSceneCompatDelegate createSceneDelegate() {
        return new MRNSceneCompatDelegate(this, this, MRNContainerType.CONTAINER_TYPE_BASE_ACTIVITY);
    }

    /** The page's layout: its root view, with a loading spinner and an error text over it. */
    public View createRootView(Context context) {
        rootLayout = new FrameLayout(context);
        MRNRootView rootView = new MRNRootView(context);
        rootView.setMRNScene(this);
        reactRootView = rootView;
        rootLayout.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        rootLayout.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView error = new TextView(context);
        error.setText("Page unavailable");
        error.setGravity(Gravity.CENTER);
        errorView = error;
        rootLayout.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setViewState(0);
        return rootLayout;
    }

    /** 0 loading, 1 error, 2 content. */
    public void setViewState(int state) {
        if (progressView != null) {
            progressView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }
    }

    public boolean hasCustomStatusBar() {
        return false;
    }

    public String getName() {
        return mrnDelegate != null ? mrnDelegate.getSceneName() : null;
    }

    public boolean isLxReportEnabled() {
        return true;
    }

    @Override
    public String getJSBundleName() {
        return mrnDelegate != null && mrnDelegate.getMrnUrl() != null ? mrnDelegate.getMrnUrl().bundleName : "";
    }

    @Override
    public String getMainComponentName() {
        return mrnDelegate != null && mrnDelegate.getMrnUrl() != null ? mrnDelegate.getMrnUrl().component : "";
    }

    @Override
    public View getProgressView() {
        return progressView;
    }

    @Override
    public View getErrorView() {
        return errorView;
    }

    @Override
    public ViewGroup getRootView() {
        return rootLayout;
    }

    @Override
    public Bundle getLaunchOptions() {
        return getIntent() != null && getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
    }

    @Override
    public List<ReactPackage> getRegistPackages() {
        return new ArrayList<>();
    }

    @Override
    public DefaultHardwareBackBtnHandler getDefaultHardwareBackBtnHandler() {
        return this;
    }

    @Override
    public ReactRootView getReactRootView() {
        return reactRootView;
    }

    @Override
    public boolean unmountReactApplicationWhenHidden() {
        return false;
    }

    @Override
    public long unmountReactApplicationDelayMillisWhenHidden() {
        return 0;
    }

    @Override
    public void refreshRootView() {
        if (mrnDelegate != null) {
            mrnDelegate.reload(false, false);
        }
    }

    @Override
    public boolean renderApplicationImmediately() {
        return true;
    }

    @Override
    public void showLoadingView() {
        setViewState(0);
    }

    @Override
    public void showErrorView() {
        setViewState(1);
    }

    @Override
    public void showRootView() {
        setViewState(2);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mrnDelegate.onResume();
    }

    @Override
    protected void onPause() {
        mrnDelegate.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mrnDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mrnDelegate.onDestroy();
        super.onDestroy();
    }
}
