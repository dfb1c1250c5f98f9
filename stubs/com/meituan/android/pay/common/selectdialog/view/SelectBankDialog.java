// Stands in for the pay desk's payment selection dialog: its title kinds.
package com.meituan.android.pay.common.selectdialog.view;

public class SelectBankDialog {
    public enum TitleType {
        BACK, CLOSE
    }
}
