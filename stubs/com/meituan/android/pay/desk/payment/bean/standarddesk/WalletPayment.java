// Stands in for the pay desk's wallet payment group (own payments listed under one wallet row; filled by gson).
package com.meituan.android.pay.desk.payment.bean.standarddesk;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.MTPayment;

import java.util.HashMap;
import java.util.List;

public class WalletPayment extends MTPayment {
    @SerializedName("extra_map")
    private HashMap<String, Object> extraMap;
    @SerializedName("payment_list")
    private List<MTPayment> paymentList;

    @SerializedName("style_map")
    private HashMap<String, Object> styleMap;
    @SerializedName("name_suffix")
    private String nameSuffix;
    @SerializedName("show_icon")
    private boolean showIcon;
    @SerializedName("more_payment_text")
    private String morePaymentText;
    @SerializedName("wallet_payment_list_page")
    private com.meituan.android.pay.common.selectdialog.bean.WalletPaymentListPage walletPaymentListPage;
    @SerializedName("balance_combine_deduct")
    private com.meituan.android.pay.common.payment.bean.BalanceCombineDeduct balanceCombineDeduct;

    public HashMap<String, Object> getStyleMap() {
        return styleMap;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public String getMorePaymentText() {
        return morePaymentText;
    }

    public com.meituan.android.pay.common.selectdialog.bean.WalletPaymentListPage getWalletPaymentListPage() {
        return walletPaymentListPage;
    }

    public com.meituan.android.pay.common.payment.bean.BalanceCombineDeduct getBalanceCombineDeduct() {
        return balanceCombineDeduct;
    }

    public HashMap<String, Object> getExtraMap() {
        return extraMap;
    }

    public List<MTPayment> getPaymentList() {
        return paymentList;
    }
}
