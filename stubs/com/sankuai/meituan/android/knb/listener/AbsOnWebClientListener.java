// Stand-in for the KNB container's page-load listener.
package com.sankuai.meituan.android.knb.listener;

import android.graphics.Bitmap;

public abstract class AbsOnWebClientListener {
    public void onPageStarted(String url, Bitmap favicon) {
    }

    public void onPageFinished(String url) {
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }
}
