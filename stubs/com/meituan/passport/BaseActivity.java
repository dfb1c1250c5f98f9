// Stand-in for the passport SDK's base activity of its screens (login, bind phone): an AppCompat activity.
package com.meituan.passport;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
