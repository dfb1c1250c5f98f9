package com.meituan.android.pay.desk.pack;

import android.view.View;
import android.widget.CompoundButton;

import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.data.IPaymentData;

/**
 *  @ClassName: IPaymentInnerClick
 *  @Description: 支付列表内部点击事件回调
 */
public interface IPaymentInnerClick {
    /**
     *  更新协议
     * @param txtAgreementTips textView
     * @param isChangeBtnStatus 是否更新按钮
     */
    void onUpdateAgreement(View txtAgreementTips, CompoundButton compoundButton ,boolean isChangeBtnStatus);

    /**
     *  选择账户余额
     */
    void onClickAllPayment(View view);

    /**
     * 切换合并支付中的银行卡
     */
    void onChangeCombineBank(View view);

    /**
     * 点击切换信用卡分期
     */
    void onClickPeriodItem(MTPayment mtPayment);

    /**
     * 优惠切换开关
     *
     * @param showTips 展示子
     */
    void onClickDeductSwitch(View view, CompoundButton compoundButton, boolean showTips);

    /**
     * 点券切换
     * @param IPaymentData 点券data
     */
    void onClickPointSwitch(IPaymentData IPaymentData, CompoundButton compoundButton, boolean checked);

    /**
     * Click callback for the new-card ad entry in the payment list. Like the other click methods
     * here, it receives the clicked view.
     */
    void onClickNewCardAd(View view);
}
