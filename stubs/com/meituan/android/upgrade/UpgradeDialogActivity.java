// Stand-in for the upgrade SDK's dialog activity (the maker's update server; never shown here).
package com.meituan.android.upgrade;

import android.app.Activity;

public class UpgradeDialogActivity extends Activity {
}
