// Stands in for the payment channel's web pay page (third-party wap pay in the web container; no web container here).
package com.meituan.android.paymentchannel.webpay;

import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;

public class MTCPayWebFragment extends PayBaseWebViewWithTitansFragment {
}
