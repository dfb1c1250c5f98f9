// Stand-in for the platform SDK's base activity (an AppCompatActivity).
package com.sankuai.android.spawn.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
