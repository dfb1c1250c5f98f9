// Stands in for the spawn library's base activity: an AppCompat activity its screens extend.
package com.sankuai.android.spawn.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
