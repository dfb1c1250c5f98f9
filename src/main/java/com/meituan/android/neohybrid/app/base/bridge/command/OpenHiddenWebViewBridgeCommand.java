/*
 * Handles the "openHiddenWebView" bridge action by loading a URL in a page the user does not see.
 * handle checks the "url" parameter on the calling thread and answers at once. The view work is
 * posted to the main thread, where showHiddenWebView attaches a placeholder to the window and
 * places a fragment loading the URL inside it. The returned 200 only means the URL was accepted,
 * not that the page loaded.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.meituan.com.neohybrid.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.sankuai.titans.base.TitansFragment;
import com.sankuai.titans.protocol.services.IContainerAdapter;

public class OpenHiddenWebViewBridgeCommand extends NeoBridge {
    @Override
    @NonNull
    public final String getAction() {
        return "openHiddenWebView";
    }

    @Override
    public final JsonObject handle(ContainerContext containerContext, JsonObject jsonObject) {
        // A missing key and an empty string both give 400, with different messages, and neither
        // reaches the main thread.
        if (!jsonObject.has("url")) {
            return buildResult(400, "url not exist", null);
        }

        String url = jsonObject.get("url").getAsString();
        if (TextUtils.isEmpty(url)) {
            return buildResult(400, "url is null", null);
        }

        runOnMainThread(() -> {
            showHiddenWebView(containerContext, url);
        });

        return buildResult(200, null, null);
    }

    public void showHiddenWebView(ContainerContext containerContext, String url) {
        View placeholderView =
                containerContext.getActivity().getLayoutInflater().inflate(R.layout.neo_placeholder_container, null);

        // zero-sized placeholder that hosts the hidden web view
        ViewGroup decorView = (ViewGroup) containerContext.getActivity().getWindow().getDecorView();
        // It is attached to the activity window's decor view rather than the container's own
        // layout, with width and height both 0.
        decorView.addView(placeholderView, 0, 0);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        TitansFragment titansFragment = TitansFragment.newInstance(bundle, new IContainerAdapter() {
            @Override
            public String scheme() {
                return "";
            }

            @Override
            public boolean showTitleBar() {
                return false;
            }

            @Override
            public String h5UrlParameterName() {
                // Names the same "url" key that the bundle above stores the address under.
                return "url";
            }
        });

        try {
            FragmentManager fragmentManager = (((FragmentActivity) containerContext.getActivity())).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The fragment goes into the placeholder by its view id, so the inflated layout's root
            // needs an id. commitAllowingStateLoss lets the commit run even after the activity has
            // saved its state. Any exception here, such as a failed FragmentActivity cast, is
            // swallowed, and the caller has already had its 200.
            fragmentTransaction.replace(placeholderView.getId(), titansFragment).commitAllowingStateLoss();
        } catch (Exception ignore) {

        }
    }
}
