// Stand-in for MRN's base page fragment (the fragment form of MRNBaseActivity's container): the delegate loads the
// page named by the "mrn_arg"/data Uri argument; the bridge monitor tells this class apart by class.
package com.meituan.android.mrn.container;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.react.MRNRootView;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.meituan.android.mrn.containerplugin.stage.IContainerLifeCycleStage;
import com.meituan.android.mrn.event.listeners.IMRNContainerLifecycleObserver;
import com.meituan.android.mrn.router.MRNURL;

import java.util.ArrayList;
import java.util.List;

public class MRNBaseFragment extends Fragment implements IMRNScene {
    /** Told of this page's container lifecycle; set by whoever opens the page. */
    public IMRNContainerLifecycleObserver lifecycleObserver;
    public MRNSceneCompatDelegate mrnDelegate;
    public FrameLayout rootLayout;
    public ReactRootView reactRootView;
    private View progressView;
    private View errorView;

    public MRNSceneCompatDelegate createSceneDelegate() {
        return new MRNSceneCompatDelegate(getActivity(), this, MRNContainerType.CONTAINER_TYPE_BASE_FRAGMENT);
    }

    /** The view shown while the page loads. */
    public View onCreateView(Context context) {
        return new ProgressBar(context);
    }

    /** The page's layout: its root view, with the loading view and an error text over it. */
    public View createRootView(Context context) {
        rootLayout = new FrameLayout(context);
        MRNRootView rootView = new MRNRootView(context);
        rootView.setMRNScene(this);
        reactRootView = rootView;
        rootLayout.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressView = onCreateView(context);
        if (progressView != null) {
            rootLayout.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        TextView error = new TextView(context);
        error.setText("Page unavailable");
        error.setGravity(Gravity.CENTER);
        errorView = error;
        rootLayout.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setViewState(0);
        return rootLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mrnDelegate = createSceneDelegate();
        Uri uri = getArguments() != null ? (Uri) getArguments().getParcelable("mrn_arg") : null;
        if (uri == null && getActivity() != null && getActivity().getIntent() != null) {
            uri = getActivity().getIntent().getData();
        }
        if (uri != null) {
            mrnDelegate.mrnUrl = new MRNURL(uri);
        }
        View root = createRootView(inflater.getContext());
        mrnDelegate.onCreateContainer(new IContainerLifeCycleStage.IContainerCreateStage.CreateContainerParams());
        return root;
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
        return getArguments() != null ? new Bundle(getArguments()) : new Bundle();
    }

    @Override
    public List<ReactPackage> getRegistPackages() {
        return new ArrayList<>();
    }

    @Override
    public DefaultHardwareBackBtnHandler getDefaultHardwareBackBtnHandler() {
        return getActivity() instanceof DefaultHardwareBackBtnHandler ? (DefaultHardwareBackBtnHandler) getActivity() : null;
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
    public void onResume() {
        super.onResume();
        if (mrnDelegate != null) {
            mrnDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mrnDelegate != null) {
            mrnDelegate.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mrnDelegate != null) {
            mrnDelegate.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mrnDelegate != null) {
            mrnDelegate.onDestroy();
        }
        super.onDestroy();
    }
}
