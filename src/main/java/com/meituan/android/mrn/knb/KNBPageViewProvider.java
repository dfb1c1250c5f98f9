package com.meituan.android.mrn.knb;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.component.pageview.IMRNPageViewCallback;
import com.meituan.android.mrn.component.pageview.IMRNPageViewProvider;
import com.sankuai.meituan.android.knb.KNBWebFragment;

import java.util.regex.Pattern;

public class KNBPageViewProvider implements IMRNPageViewProvider {
    @Override
    public final Fragment createFragment(Context context,
            String url,
            IMRNPageViewCallback iMRNPageViewCallback) {
        Fragment fragment = null;
        FLog.i("KNBPageViewProvider", "createFragment url:" + url);
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("https://")
                    || url.startsWith("http://")
                    || Pattern.matches("^[a-zA-Z]+://[a-zA-Z0-9]+\\.[a-zA-Z0-9]+\\.[a-zA-Z0-9]+/web.*",
                    url)) {
                // Only the literal query value "0" selects the plain KNBWebFragment. A missing
                // parameter or any other value, such as "1" or "false", picks
                // WebContainerFragment.
                if ("0".equals(Uri.parse(url).getQueryParameter("enableLifecycleCompat"))) {
                    fragment = new KNBWebFragment();
                } else {
                    fragment = new WebContainerFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                fragment.setArguments(bundle);
            }
        } else {
            FLog.c("KNBPageViewProvider", "createFragment error because url is empty!");
        }
        // Null comes back both for an empty URL, which is logged as an error, and for a
        // non-matching URL, which is not logged, so callers must handle null.
        return fragment;
    }
}
