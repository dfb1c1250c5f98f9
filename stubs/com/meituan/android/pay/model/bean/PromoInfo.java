// Stands in for the promotion shown on the bank-card verification page (filled by gson).
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.promotion.bean.PayLabel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Gson-filled label, label group and extra map, returned as is; a missing key gives null.
 */
public class PromoInfo implements Serializable {
    @SerializedName("label")
    private PromoInfoBankLabel label;
    @SerializedName("label_group")
    private LabelGroup labelGroup;
    @SerializedName("extra")
    private Map<String, Object> extra;

    public PromoInfoBankLabel getLabel() {
        return label;
    }

    public LabelGroup getLabelGroup() {
        return labelGroup;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public static class LabelGroup implements Serializable {
        @SerializedName("labels")
        private List<PayLabel> labels;

        public List<PayLabel> getLabels() {
            return labels;
        }
    }
}
