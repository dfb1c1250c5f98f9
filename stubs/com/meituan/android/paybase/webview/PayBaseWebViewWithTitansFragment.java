// Stands in for the pay base's web page in the Titans web container; no web container here, so the page stays empty.
package com.meituan.android.paybase.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class PayBaseWebViewWithTitansFragment extends Fragment {
    /** The url given in the arguments, or null. */
    public String getUrl() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
