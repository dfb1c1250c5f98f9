// Stands in for the pay router adapter's saved-state hooks.
package com.meituan.android.payrouter.remake.base;

import android.os.Bundle;

public interface RouterRestore {
    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);
}
