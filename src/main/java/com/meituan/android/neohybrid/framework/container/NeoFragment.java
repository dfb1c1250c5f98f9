/*
 * Hosts a hybrid container in a fragment: onCreate creates a NeoCompat, and each fragment
 * lifecycle callback is forwarded to it. Apart from onDestroy, the callbacks assume onCreate
 * produced a compat.
 */
package com.meituan.android.neohybrid.framework.container;

import android.content.Intent;
import android.meituan.com.neohybrid.R;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.framework.compat.NeoCompat;
import com.meituan.android.neohybrid.framework.context.ContainerContextImpl;
import com.meituan.android.neohybrid.protocol.config.LoadingConfig;
import com.meituan.android.neohybrid.protocol.config.UIConfig;
import com.meituan.android.neohybrid.protocol.utils.UriUtils;
import com.meituan.android.privacy.aop.ActivityResultAOP;

public class NeoFragment extends Fragment {
    public NeoCompat compat;

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        compat.activityCreated(savedInstanceState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultAOP.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        compat.activityResult(requestCode, resultCode, data);
        ActivityResultAOP.afterActivityResult();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A compat set before onCreate is kept. Otherwise its arguments come from the fragment
        // arguments or, failing that, from the query parameters of the activity's intent URI.
        if (compat == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                FragmentActivity activity = getActivity();
                arguments = getArguments();
                this.compat = new NeoCompat(activity, arguments);
            } else if (getActivity().getIntent().getData() != null) {
                String uri = getActivity().getIntent().getData().toString();
                Bundle bundle = new Bundle();
                // Each query parameter of the launch URI becomes a bundle entry; an empty URI
                // string leaves the bundle empty.
                if (!TextUtils.isEmpty(uri)) {
                    UriUtils.parseQueryIntoBundle(Uri.parse(uri), bundle);
                }
                this.compat = new NeoCompat(getActivity(), bundle);
            } else if (Neo.appContext.appEnvProvider.isDebugMode()) {
                throw new RuntimeException("Url is null");
            } else {
                getActivity().finish();
                return;
            }
        }
        // The ui and loading plugin configs are cast to their types and dereferenced below, so
        // both must be present in the container config.
        UIConfig uiConfig = (UIConfig) ((ContainerContextImpl) compat.getContainerContext()).containerConfig.getNeoConfig().getPluginConfig("ui");
        LoadingConfig loadingConfig = (LoadingConfig) ((ContainerContextImpl) compat.getContainerContext()).containerConfig.getNeoConfig().getPluginConfig("loading");
        // Push animation picks the window animation: the close-animation style when the loading
        // view is visible, the other pair otherwise, each in its RTL or LTR variant.
        if (uiConfig.isPushAnimation()) {
            if (loadingConfig.isLoadingVisible()) {
                getActivity().getWindow().getAttributes().windowAnimations = Neo.appContext.appEnvProvider.isRTL() ? R.style.neoActivityCloseAnimationRTL : R.style.neoActivityCloseAnimationLTR;
            } else {
                getActivity().getWindow().getAttributes().windowAnimations = Neo.appContext.appEnvProvider.isRTL() ? R.style.MyRTLAnimationStyle : R.style.MyLTRAnimationStyle;
            }
        }
        // create runs after the window animation is set and receives the fragment's saved state,
        // from which it may restore its arguments.
        compat.create(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        // Covers the path where onCreate finished the activity without creating a compat.
        if (compat != null) {
            compat.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The compat pauses before the fragment, the reverse of onResume, where the fragment
        // resumes first.
        compat.pause();
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        compat.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        super.onResume();
        compat.resume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        compat.saveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        compat.start();
    }

    @Override
    public final void onStop() {
        compat.stop();
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        compat.viewCreated(view);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the kernel's view built by createView, which has already started loading the
        // configured URL.
        return compat.createView(inflater, container);
    }
}
