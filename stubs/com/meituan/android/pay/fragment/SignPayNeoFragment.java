// Stands in for the pay SDK's sign-pay page in the Neo web container: a Neo page given the sign-pay url.
package com.meituan.android.pay.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.neohybrid.container.NeoBaseFragment;

public class SignPayNeoFragment extends NeoBaseFragment {
    /** Set when the page was opened through the pay router. */
    public boolean fromRouter;
    public Object routerData;

    /** Adds a new page with the url as argument into the container view. */
    public static SignPayNeoFragment show(FragmentActivity activity, int containerId, String url, Object routerData) {
        SignPayNeoFragment fragment = new SignPayNeoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        fragment.setArguments(arguments);
        fragment.routerData = routerData;
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        return fragment;
    }
}
