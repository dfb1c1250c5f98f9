// Stands in for the pay base's agreement line under a submit button.
package com.meituan.android.paybase.widgets.agreement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AgreementView extends LinearLayout {
    public AgreementView(Context context) {
        super(context);
    }

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
