// Stands in for the pay router's listener of activity results; true when the result was consumed.
package com.meituan.android.payrouter.remake.base;

import android.content.Intent;

public interface OnActivityResult {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
