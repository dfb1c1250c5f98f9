// Stands in for the pay common web-container (Titans) page that loads a hybrid business url; no web container here, so the page stays empty.
package com.meituan.android.paycommon.lib.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class HybridBusinessInvocationTitansFragment extends Fragment {

    /** The url given in the arguments, or null. */
    public String getUrl() {
        Bundle arguments = getArguments();
        Object url = arguments != null ? arguments.getSerializable("url") : null;
        return url != null ? url.toString() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
