// Stands in for the pay SDK's builder of bank-card verification rows: the SMS row comes from the page.
package com.meituan.android.pay.utils;

import com.meituan.android.pay.model.bean.BankFactor;
import com.meituan.android.pay.widget.bankinfoitem.SimpleBankInfoItem;

public final class BankInfoItemUtils {
    private BankInfoItemUtils() {
    }

    public interface SMSInfoItemGenerator {
        SimpleBankInfoItem getSMSInfoItem(BankFactor bankFactor);
    }
}
