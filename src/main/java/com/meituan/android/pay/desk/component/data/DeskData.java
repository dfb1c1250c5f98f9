/*
 * Serializable bundle of page data with public, mutable fields, which DeskDataUtils reads to
 * derive prices, titles, hints and URLs.
 */
package com.meituan.android.pay.desk.component.data;

import com.meituan.android.pay.common.payment.data.IBankcardData;
import com.meituan.android.pay.common.payment.data.IDiscount;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paycommon.lib.DetainmentDialogInfo;

import java.io.Serializable;

/**
 * 页面实体数据
 */
@JsonBean
public class DeskData implements Serializable {
    private static final long serialVersionUID = 2625425248719897951L;

    public IDiscount discount;

    public IBankcardData bankcardData;

    /**
     * 指纹支付标记位
     */
    public boolean fingerprint;

    public DetainmentDialogInfo detainmentDialogInfo;

    public String message;

    /**
     * Creates its DeskData eagerly; callers fill the public fields of deskData directly, since the
     * builder offers no setters.
     */
    public static class DeskDataBuilder {
        public DeskData deskData = new DeskData();
    }
}
