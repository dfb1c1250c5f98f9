// Stands in for an agreement the user ticks to accept a credit limit update (from the server's answer; the tick is the user's).
package com.meituan.android.pay.common.promotion.bean;

public class UpdateAgreement extends Agreement {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
