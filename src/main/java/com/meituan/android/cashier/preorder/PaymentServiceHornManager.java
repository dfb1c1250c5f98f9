package com.meituan.android.cashier.preorder;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.LoganUtils;

public class PaymentServiceHornManager {

    /**
     * Replaces config only when the update is flagged true and parses. A parse failure keeps the
     * previous config, and config stays null until the first successful update.
     */
    public final HornCallback hornCallback = new HornCallback() {
        @Override
        public void onChanged(boolean b, String content) {
            LoganUtils.reportHornConfig("payment_service", b, content);
            if (b) {
                try {
                    config = GsonProvider.getGson().fromJson(content, PaymentServiceHornConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public PaymentServiceHornConfig config;

    /**
     * Holder class, so the singleton is created on the first getInstance call under the JVM's
     * class-initialization guarantee.
     */
    public static class Inner {
        public static final PaymentServiceHornManager instance = new PaymentServiceHornManager();
    }

    public static PaymentServiceHornManager getInstance() {
        return Inner.instance;
    }

}
