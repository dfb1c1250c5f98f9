package com.meituan.android.pay.desk.pack;

import android.view.View;

/**
 *  @ClassName: IMtDeskClick
 *  @Description: 点击收银台的事件
 */
public interface IMtDeskClick {
    /**
     *    点击支付列表事件
     * @param view
     */
    void onClickChangePayment(View view);

    /**
     * toCheck carries the checked state requested for the bottom agreement.
     */
    void onCheckedBottomAgreementListener(boolean toCheck);

}
