// Stand-in for yoda's verification host page: no verification page is hosted, so it closes at once.
package com.meituan.android.yoda.activity;

import androidx.fragment.app.FragmentActivity;
import android.os.Bundle;

public class YodaConfirmActivity extends FragmentActivity {
    private boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    /** Whether the page is in front (resumed). */
    public boolean isActive() {
        return active;
    }
}
