// Stands in for the pay SDK's one-line input row of the bank-card verification page.
package com.meituan.android.pay.widget.bankinfoitem;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SimpleBankInfoItem extends LinearLayout {
    public final EditText contentEditText;

    public SimpleBankInfoItem(Context context) {
        super(context);
        contentEditText = new EditText(context);
        addView(contentEditText);
    }

    public EditText getContentEditText() {
        return contentEditText;
    }
}
