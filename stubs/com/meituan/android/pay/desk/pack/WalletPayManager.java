// Stands in for the pay desk's wallet pay entry (pay.desk.pack.WalletPayManager): wallet pay runs against the pay
// server, so starting it only records the source; nothing is paid.
package com.meituan.android.pay.desk.pack;

import android.app.Activity;

public final class WalletPayManager {
    private static final WalletPayManager INSTANCE = new WalletPayManager();
    public String lastSource;

    public static WalletPayManager getInstance() {
        return INSTANCE;
    }

    public Object lastRefresh;

    /** Installment amounts come from the pay server; the request is only recorded. */
    public void refreshInstallment(com.meituan.android.pay.desk.payment.bean.standarddesk.RefreshInstallment installment,
            java.util.HashMap<String, String> extraParams, com.meituan.android.pay.common.payment.bean.MTPayment payment) {
        lastRefresh = installment;
    }

    public void startWalletPay(Activity activity, String source) {
        lastSource = source;
    }
}
