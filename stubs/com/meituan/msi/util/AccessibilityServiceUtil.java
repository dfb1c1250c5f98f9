// Stand-in for MSI's accessibility helper: makes a text view readable by a screen reader when one is on.
package com.meituan.msi.util;

import android.view.View;
import android.widget.TextView;


public class AccessibilityServiceUtil {
    public static void setupTextView(TextView textView, boolean voiceOverOpened) {
        if (textView != null && voiceOverOpened) {
            textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            textView.setContentDescription(textView.getText());
        }
    }
}
