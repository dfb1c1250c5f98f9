// Stand-in for the passport SDK's older phone number input: the same country code and number field as PassportMobileInputViewV2.
package com.meituan.passport.view;

import android.content.Context;
import android.util.AttributeSet;

public class InputMobileView extends PassportMobileInputViewV2 {
    public InputMobileView(Context context) {
        super(context);
    }

    public InputMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
