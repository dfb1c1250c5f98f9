/*
 * Turns a page URL into an MRN fragment and routes that page's load result to an
 * IMRNPageViewCallback. createFragment rejects URLs that lack the component or business markers
 * and stores the parsed URI as the fragment's "mrn_arg" argument. It then picks one of three
 * fragment classes from query flags and the standard-container configuration. Finally it registers
 * a PageLoadObserver, keyed by the fragment's hash code, with the global container lifecycle
 * manager. That observer forwards only load-success and load-failure events whose sceneId matches
 * the key.
 */
package com.meituan.android.mrn.component;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.component.pageview.IMRNPageViewCallback;
import com.meituan.android.mrn.component.pageview.IMRNPageViewProvider;
import com.meituan.android.mrn.component.pageview.MRNPageViewStatus;
import com.meituan.android.mrn.config.horn.MRNStandardContainerHornConfig;
import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.mrn.container.MRNStandardContainerManager;
import com.meituan.android.mrn.container.MRNStandardFragment;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.event.MRNContainerLifeCycleManager;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNContainerLifecycleParams;
import com.meituan.android.mrn.event.listeners.IMRNContainerLifecycleObserver;

import java.util.Locale;

public class MRNPageViewProvider implements IMRNPageViewProvider {

    @Override
    public final Fragment createFragment(Context context, String url, IMRNPageViewCallback callback) {
        FLog.i("MRNPageViewProvider", "createFragment url:" + url);
        if (TextUtils.isEmpty(url)) {
            FLog.c("MRNPageViewProvider", "createFragment error because url is empty!");
            return null;
        }

        // These are plain substring checks: "mrn_component" and "mrn_biz" must both appear
        // somewhere in the URL, not necessarily as query keys; otherwise null is returned without
        // logging.
        if (!url.contains("mrn_component") || !url.contains("mrn_biz")) {
            return null;
        }

        Uri.Builder builder = Uri.parse(url).buildUpon();
        Bundle bundle = new Bundle();
        // builder.build() yields an immutable Uri, so the value stored under "mrn_arg" is fixed at
        // this point.
        bundle.putParcelable("mrn_arg", builder.build());
        Uri uri = Uri.parse(url);

        String isTrans = uri.getQueryParameter("isTransparent");
        String hideLoading = uri.getQueryParameter("hideLoading");
        MRNBaseFragment fragment;
        // Either flag equal to "true", in any case, selects the fragment with an empty FrameLayout
        // view and skips the standard-container decision. A missing parameter is null, and
        // equalsIgnoreCase returns false for it.
        if ("true".equalsIgnoreCase(isTrans) || "true".equalsIgnoreCase(hideLoading)) {
            fragment = new NoLoadingMRNFragment();
        } else {
            new Uri.Builder();
            Uri.Builder builder2 = builder.scheme(uri.getScheme());
            Uri.Builder builder3 = builder2.authority(uri.getAuthority());
            builder3.path(uri.getPath());
            boolean isStandard;
            String app = MRNStandardContainerManager.getBundleKey(uri);
            String mrnComponent = uri.getQueryParameter("mrn_component");
            // With the config off the page gets a plain MRNBaseFragment. With the config on and
            // all pages open, every page gets the standard fragment.
            if (MRNStandardContainerHornConfig.instance.getEnableStandardContainer()) {
                if (MRNStandardContainerHornConfig.instance.getStandardContainerAllPagesOpen()) {
                    isStandard = true;
                } else {
                    // Pages are matched as "app#component"; for example app "foo" and component
                    // "home" give "foo#home". A missing component gives "foo#null".
                    String compoundPage = String.format(Locale.ENGLISH, "%s#%s", app, mrnComponent);
                    MRNBundle mrnBundle = MRNBundleManager.sharedInstance().getBundle(app);
                    // A page in the default list qualifies when getBundle returns null or the
                    // bundle is marked standard. A page only in the explicit list needs a non-null
                    // bundle marked standard.
                    isStandard = (MRNStandardContainerHornConfig.instance.isInDefaultStandardPageList(compoundPage) && (mrnBundle == null || mrnBundle.isStandard))
                            || (MRNStandardContainerHornConfig.instance.isInStandardPageList(compoundPage) && (mrnBundle != null && mrnBundle.isStandard));
                }
            } else {
                isStandard = false;
            }

            if (isStandard) {
                fragment = new MRNStandardFragment();
            } else {
                fragment = new MRNBaseFragment();
            }
        }
        // The arguments bundle will use the chosen fragment class's loader when it unmarshals the
        // parcelled Uri.
        bundle.setClassLoader(fragment.getClass().getClassLoader());

        fragment.setArguments(bundle);
        // The fragment's hash code becomes the page id. Events reach the callback only when the
        // container reports that same value as sceneId.
        int pageId = fragment.hashCode();
        // The observer is kept on the fragment's lifecycleObserver field and registered with the
        // process-wide lifecycle manager.
        fragment.lifecycleObserver = new PageLoadObserver(pageId, callback);
        MRNContainerLifeCycleManager.getInstance().addObserver(fragment.lifecycleObserver);
        return fragment;
    }

    static class PageLoadObserver implements IMRNContainerLifecycleObserver {
        @Override
        public final void onEvent(MRNContainerLifecycle mrnContainerLifecycle, MRNContainerLifecycleParams mrnContainerLifecycleParams) {
            FLog.i("MRNPageView", "MRNContainerLifecycle " + mrnContainerLifecycle + " " + pageId + " " + mrnContainerLifecycleParams.sceneId);
            // Events for other pages and a null callback are ignored, and other lifecycle kinds
            // cause no call. A failure is reported with code 0 and the message "failed".
            if (callback != null && mrnContainerLifecycleParams.sceneId == pageId) {
                if (mrnContainerLifecycle == MRNContainerLifecycle.ON_PAGE_LOAD_SUCCESS) {
                    callback.onStatusChanged(MRNPageViewStatus.STATUS_LOAD_SUCCESS, 0, null);
                } else if (mrnContainerLifecycle == MRNContainerLifecycle.ON_PAGE_LOAD_FAILED) {
                    callback.onStatusChanged(MRNPageViewStatus.STATUS_LOAD_FAIL, 0, "failed");
                }
            }
        }

        public final IMRNPageViewCallback callback;
        public final int pageId;

        public PageLoadObserver(int pageId, IMRNPageViewCallback callback) {
            this.pageId = pageId;
            this.callback = callback;
        }

    }
}
