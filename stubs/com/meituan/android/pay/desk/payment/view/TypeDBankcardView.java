// Stands in for the pay desk's card row of the "type D" wallet layout: shows a name text.
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.widget.TextView;

public class TypeDBankcardView extends BasePaymentView {
    public final TextView nameView;

    public TypeDBankcardView(Context context) {
        super(context);
        nameView = new TextView(context);
        addView(nameView);
    }

    /** The row's name; subclasses give it. */
    public String getNameText() {
        return null;
    }

    /** Shows the name text. */
    public void refreshName() {
        nameView.setText(getNameText());
    }
}
