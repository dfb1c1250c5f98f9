// Stands in for the pay desk's discount summary view; a tap asks for the discount details.
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.widget.LinearLayout;

public class DiscountView extends LinearLayout {
    public OnClickDiscountDetail onClickDiscountDetail;

    public DiscountView(Context context) {
        super(context);
    }

    public interface OnClickDiscountDetail {
        void onClick();
    }
}
