package com.meituan.longcat.android.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.longcat.android.R;

public class WebViewActivity extends Activity {
    public WebView webView;
    public TextView titleView;
    public String url;

    /**
     * Puts the address in the "url" extra, which onCreate checks before the intent data.
     */
    public static void start(Activity context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Relies on onCreate having assigned webView. When no history is left, the activity is
        // finished.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        
        // 设置状态栏透明且内容延伸到状态栏后面
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and
        // FLAG_TRANSLUCENT_STATUS is cleared, so both flags come before the transparent color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        titleView = findViewById(R.id.tv_title);

        Intent intent = getIntent();
        String originUrl = intent.getStringExtra("url");
        // An empty-string extra is not null, so it wins over the data URI.
        if (originUrl == null && intent.getData() != null) {
            originUrl = intent.getData().toString();
        }
        
        if (originUrl != null && originUrl.startsWith("longcat://")) {
            try {
                Uri uri = Uri.parse(originUrl);
                String extractedUrl = uri.getQueryParameter("url");
                if (extractedUrl != null) {
                    originUrl = extractedUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        url = originUrl;

        // With no address, nothing loads and no client is installed, but the back icon still
        // closes the screen.
        if (url != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // 页面加载完成后获取标题
                    String title = view.getTitle();
                    // A null or empty title leaves the header text from the layout in place.
                    if (title != null && !title.isEmpty()) {
                        titleView.setText(title);
                    }
                }
            });
            webView.loadUrl(url);
        }

        ImageView backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(v -> finish());
    }
}
