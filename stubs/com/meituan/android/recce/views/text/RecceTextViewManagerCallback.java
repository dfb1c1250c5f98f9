// Stands in for Recce's hook that may post-process a text's spans before they are shown.
package com.meituan.android.recce.views.text;

import android.text.Spannable;

public interface RecceTextViewManagerCallback {
    void onPostProcessSpannable(Spannable text);
}
