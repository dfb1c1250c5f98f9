// Stands in for NeoHybrid's common container activity: it holds the page's main Neo fragment.
package com.meituan.android.neohybrid.container;

import androidx.appcompat.app.AppCompatActivity;

public class NeoCommonActivity extends AppCompatActivity {
    public NeoBaseFragment fragment;

    public boolean isHybridCashier() {
        return false;
    }
}
