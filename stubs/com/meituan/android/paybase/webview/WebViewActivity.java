// Stands in for the pay base's web page activity: shows the web page fragment its subclass makes, with the intent's extras as arguments.
package com.meituan.android.paybase.webview;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public abstract class WebViewActivity extends AppCompatActivity {

    public abstract PayBaseWebViewWithTitansFragment createWebFragment();

    /** The intent's extras (the url and its parameters), or an empty bundle. */
    public Bundle getFragmentArguments() {
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        return extras != null ? new Bundle(extras) : new Bundle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.view.View.generateViewId());
        setContentView(content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(content.getId(), createWebFragment()).commitAllowingStateLoss();
        }
    }
}
