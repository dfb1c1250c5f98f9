// Stand-in for the passport SDK's elder-mode screen callbacks: the privacy clicks, and setting the agreement checkbox.
package com.meituan.passport;

public abstract class IElderLoginImpl implements ILoginImpl {
    /** The privacy prompt was agreed to; elder screens act through setCheckboxStatus instead. */
    @Override
    public void onAgreePrivacy(String callbackData) {
    }

    public abstract void setCheckboxStatus(boolean isChecked);
}
