// Stands in for the pay common row of promotion labels: one text per label.
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.promotion.bean.PayLabel;

import java.util.List;

public class PayLabelContainer extends LinearLayout {
    public PayLabelContainer(Context context) {
        super(context);
    }

    public PayLabelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLabels(List<PayLabel> labels) {
        if (labels == null) {
            return;
        }
        for (PayLabel label : labels) {
            if (label != null) {
                TextView view = new TextView(getContext());
                view.setText(label.getLabelId());
                addView(view);
            }
        }
    }
}
