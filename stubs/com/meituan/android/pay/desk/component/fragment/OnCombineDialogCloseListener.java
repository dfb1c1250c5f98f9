// Stands in for the pay desk's combined-promotion dialog close callback.
package com.meituan.android.pay.desk.component.fragment;

import com.meituan.android.pay.common.promotion.bean.PromotionRefreshment;

import java.util.ArrayList;

public interface OnCombineDialogCloseListener {
    void onClose(PromotionRefreshment promotionRefreshment, ArrayList arrayList, boolean combineFlag);
}
