// Stand-in for MRN's virtual (nested) text manager: RN 0.63.4's virtual text under the name "MRNVirtualText".
package com.meituan.android.mrn.component.mrntextview;

import com.facebook.react.views.text.ReactVirtualTextViewManager;

public class MRNVirtualTextViewManager extends ReactVirtualTextViewManager {
    @Override
    public String getName() {
        return "MRNVirtualText";
    }
}
