package com.meituan.android.paymentchannel.modules.wxpayscore;

/**
 * @ClassName WechatPayScoreConstants
 * @Description 微信支付分相关统计Key
 */

public class WechatPayScoreConstants {

    // 拉起支付分授权签约入口
    public static final String OPEN_WECHATSCOREPAY = "paybiz_pay_open_weixinScorePay";
    // 拉起操作成功
    public static final int OPEN_WECHATSCOREPAY_SUCCESS = 200;
    // 支付取消
    public static final int OPEN_WECHATSCOREPAY_CANCEL = -9854;
    // 内部错误
    public static final int OPEN_WECHATSCOREPAY_INNER_ERROR = -9753;
}
