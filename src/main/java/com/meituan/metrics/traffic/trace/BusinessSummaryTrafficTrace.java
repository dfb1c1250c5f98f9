/*
 * Restricts a summary trace to one business's traffic. A record reaches the summary counting only
 * when its channel, business name or detail source equals this trace's name.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficRecord;

public class BusinessSummaryTrafficTrace extends SummaryTrafficTrace {

    public BusinessSummaryTrafficTrace(String name, boolean enable) {
        super(name, enable);
    }

    @Override
    public final void onTrafficIntercepted(TrafficRecord record, int fromType) {
        if (record == null) {
            return;
        }
        // TextUtils.equals treats two nulls as equal, so a null name would match records whose
        // field is also null.
        boolean isBusiness = TextUtils.equals(name, record.channel)
                || TextUtils.equals(name, record.businessName)
                || (record.getDetail() != null && TextUtils.equals(name, record.getDetail().source));
        if (isBusiness) {
            super.onTrafficIntercepted(record, fromType);
        }
    }
}
