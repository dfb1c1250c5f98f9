// Stand-in for the pay base's activity: remembers once it is destroyed, so pay dialogs stop showing on it.
package com.meituan.android.paybase.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public boolean isActivityDestroyed;
    public boolean destroyed;

    @Override
    protected void onDestroy() {
        isActivityDestroyed = true;
        destroyed = true;
        super.onDestroy();
    }
}
