// Stands in for the pay router's part that is asked first when its page's back key is pressed (true: handled).
package com.meituan.android.payrouter.remake.base;

public interface OnBackPressed {
    boolean onBackPressed();
}
