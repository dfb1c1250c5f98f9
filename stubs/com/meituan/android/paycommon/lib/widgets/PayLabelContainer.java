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

    /** Adds the pay labels of the combined labels, at most max of them (max < 0: all). */
    public void addLabels(List<com.meituan.android.pay.common.promotion.bean.CombineLabel> labels, int max) {
        if (labels == null) {
            return;
        }
        List<PayLabel> payLabels = new java.util.ArrayList<>();
        for (com.meituan.android.pay.common.promotion.bean.CombineLabel label : labels) {
            if (label != null && label.getPayLabels() != null) {
                payLabels.addAll(label.getPayLabels());
            }
        }
        addLabels(max < 0 || payLabels.size() <= max ? payLabels : payLabels.subList(0, max));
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
