// Stands in for the pay router's part that keeps its state across a rebuild.
package com.meituan.android.payrouter.remake.base;

import android.os.Bundle;

public interface Restorable {
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);
}
