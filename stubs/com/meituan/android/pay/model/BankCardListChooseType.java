// Stands in for the credit/debit switch row of the pay SDK's bank list (from the server's answer).
package com.meituan.android.pay.model;

import java.io.Serializable;

public class BankCardListChooseType implements Serializable {
    /** The page type chosen (the bank list's own page type value). */
    public Object selectedType;
    public String creditDesc;
    public String debitDesc;
    public boolean creditDisabled;
    public String creditDisableDesc;
    public boolean showBothTypes;
}
