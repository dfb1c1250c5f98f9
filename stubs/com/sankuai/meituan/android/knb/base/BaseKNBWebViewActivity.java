// Stand-in for the KNB container's activity: shows a KNBWebCompat and loads the intent's "url" extra (or its data).
package com.sankuai.meituan.android.knb.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;

public class BaseKNBWebViewActivity extends Activity {
    protected KNBWebCompat mKnbWebCompat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle arguments = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        String url = arguments.getString("url");
        if (url == null && intent.getData() != null) {
            url = intent.getData().toString();
        }
        if (url != null && url.contains("url=")) {
            String inner = intent.getData() != null && url.equals(intent.getData().toString()) ? intent.getData().getQueryParameter("url") : null;
            if (inner != null) {
                url = inner;
            }
        }
        arguments.putString("url", url);
        mKnbWebCompat = KNBWebCompactFactory.getKNBCompact(0);
        mKnbWebCompat.onCreate(this, arguments);
        setContentView(mKnbWebCompat.onCreateView(getLayoutInflater(), null));
        mKnbWebCompat.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mKnbWebCompat.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mKnbWebCompat.onResume();
    }

    @Override
    protected void onPause() {
        mKnbWebCompat.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mKnbWebCompat.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mKnbWebCompat.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mKnbWebCompat.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!mKnbWebCompat.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
