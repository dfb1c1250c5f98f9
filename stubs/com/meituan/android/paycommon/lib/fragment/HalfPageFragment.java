// Stands in for the pay common half-screen web page (paycommon.lib.fragment.HalfPageFragment): its page runs in
// the web container (an engine not here), so showing it records the request and the page never loads;
// results come back through handleResult as the page would send them.
package com.meituan.android.paycommon.lib.fragment;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class HalfPageFragment extends Fragment {
    public static final String RESULT_ACTION_PREFIX = "com.meituan.android.paycommon.lib.fragment.HalfPageFragment_";
    public static final int RESULT_SUCCESS = -1;
    public static final int RESULT_LOAD_FAIL = 1;

    public HalfPageFragmentConfig config;

    public interface HalfPageListener {
        void onSuccess(@Nullable String result);

        void onLoadFail(int errCode, String errorMessage);
    }

    public static class HalfPageFragmentConfig {
        public final String name;
        public final String url;
        public final String data;
        public final int requestCode;
        public String hostParams;

        public HalfPageFragmentConfig(String name, String url, String data, int requestCode) {
            this.name = name;
            this.url = url;
            this.data = data;
            this.requestCode = requestCode;
        }
    }

    /** The host page's parameters passed to the half page (its class name here). */
    public static String getHostParams(Activity activity) {
        return activity == null ? null : activity.getClass().getName();
    }

    /** Attaches a half page for config to the host fragment; returns it. */
    public static HalfPageFragment show(Fragment host, HalfPageFragmentConfig config) {
        HalfPageFragment fragment = new HalfPageFragment();
        fragment.config = config;
        if (host != null && host.isAdded() && !host.getChildFragmentManager().isStateSaved()) {
            host.getChildFragmentManager().beginTransaction().add(fragment, config == null ? null : config.name).commitAllowingStateLoss();
        }
        return fragment;
    }

    /** Reads a half page result: "result" extra on success, "err_code"/"err_msg" on load failure. */
    public static void handleResult(int resultCode, Intent data, HalfPageListener listener) {
        if (listener == null) {
            return;
        }
        if (resultCode == RESULT_SUCCESS) {
            listener.onSuccess(data == null ? null : data.getStringExtra("result"));
        } else if (resultCode == RESULT_LOAD_FAIL) {
            listener.onLoadFail(data == null ? -1 : data.getIntExtra("err_code", -1), data == null ? null : data.getStringExtra("err_msg"));
        }
    }

    /** Closes the half page. */
    public void onBackPressed() {
        if (isAdded() && !getParentFragmentManager().isStateSaved()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
