/*
 * Web activity whose web fragment is always an MTCPayWebFragment, built by Fragment.instantiate
 * from this activity's fragment arguments and cast to the base fragment type the parent expects.
 */
package com.meituan.android.paymentchannel.webpay;

import androidx.fragment.app.Fragment;

import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paybase.webview.WebViewActivity;

public class MTCPayWebActivity extends WebViewActivity {

    @Override
    public final PayBaseWebViewWithTitansFragment createWebFragment() {
        return (MTCPayWebFragment) Fragment.instantiate(this, MTCPayWebFragment.class.getName(), getFragmentArguments());
    }
}
