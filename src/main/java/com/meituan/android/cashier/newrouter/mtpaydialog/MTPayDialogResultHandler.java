/*
 * Callbacks from the MT pay dialogs: channel chosen, request succeeded, cancelled with a reason,
 * or block window closed.
 */
package com.meituan.android.cashier.newrouter.mtpaydialog;

import com.meituan.android.cashier.model.bean.MTPaymentURL;

public interface MTPayDialogResultHandler {

    void onMTPaySelected(String channelCode);

    void onMTPayRequestSuccess(MTPaymentURL mtPayPayload);

    void onMTPayCancel(String reason);

    void onBlockWindowFinished();

}
