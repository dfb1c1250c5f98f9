// Stand-in for yoda's verification page in the web container: no web container is hosted here, so the page closes at once.
package com.meituan.android.yoda.activity;

import android.app.Activity;
import android.os.Bundle;

public class YodaKNBActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
