// Stand-in for the passport SDK's base activity of its screens (login, bind phone): an AppCompat activity that applies its theme first.
package com.meituan.passport;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
    }

    /** Sets the screen's theme (before its views are made). */
    public void applyTheme() {
    }
}
