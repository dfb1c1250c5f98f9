package com.meituan.android.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only afterTextChanged has a body; the other two callbacks ignore each edit.
 */
class WellChineseFormattedTextView$1 implements TextWatcher {
     @Override
     public final void onTextChanged(CharSequence s, int start, int before, int count) {
     }

     @Override
     public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
     }

     @Override
     public final void afterTextChanged(Editable editable) {
         throw null;
     }
 }
