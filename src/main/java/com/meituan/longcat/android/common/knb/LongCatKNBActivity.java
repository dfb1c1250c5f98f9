/*
 * KNB web container that resolves its URL from the intent, can go edge-to-edge without a title
 * bar, and can swap in custom back and share icons. URLs with the chat prefix are handed to
 * WebViewActivity, after which this page closes itself. The static openUrl helpers build the
 * launching intent. finish sends the user to ConversationActivity when this page is the last one
 * in its task, unless it closed after a chat hand-off.
 */
package com.meituan.longcat.android.common.knb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dianping.titans.ui.TitansUIManager;
import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.webview.WebViewActivity;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.sankuai.meituan.android.knb.base.BaseKNBWebViewActivity;

/**
 * Handling basic KNB WebView operations
 * 处理加载 URL 以及打开网页
 */
public class LongCatKNBActivity extends BaseKNBWebViewActivity {
    /**
     * Set only when the URL was handed to WebViewActivity; finish reads it to skip reopening the
     * conversation screen.
     */
    public boolean isChatPage = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从 Intent 获取 URL
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // 没有 url 参数时使用 Intent data
        if ((url == null) && (intent.getData() != null)) {
            url = intent.getData().toString();
        }
        if (url != null && url.startsWith("longcat://")) {
            try {
                Uri uri = Uri.parse(url);
                String targetUrl = uri.getQueryParameter("url");
                if (targetUrl != null) {
                    url = targetUrl;
                }
            } catch (Exception e) {
                // 解析出错时使用原始 URL
            }
        }
        // 处理 notitlebar 参数
        boolean isNotitlebar = getIntent().getBooleanExtra("isNotitlebar", false);
        if (isNotitlebar) {
            Window window = getWindow();
            // Short-edge cutout mode exists only from API 28, so older devices skip it and keep
            // the rest of the full-screen setup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(layoutParams);
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // 全屏布局，内容延伸到状态栏下方
            int currentStatus = defaultStatus | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // defaultStatus is 0, so the visibility is just the full-screen, layout-stable and
            // layout-full-screen flags combined.
            decorView.setSystemUiVisibility(currentStatus);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Hides the KNB title bar so page content can fill the area under the transparent
            // status bar.
            mKnbWebCompat.getWebSettings().invisibleTitleBar();
        }
        // 处理 back arrow icon 和分享按钮
        boolean isThirdPage = getIntent().getBooleanExtra("third_page", false);
        if (isThirdPage) {
            TitansUIManager uiManager = new TitansUIManager();
            uiManager.setBackIconId(R.drawable.h5_back);
            uiManager.setShareIconId(R.drawable.h5_share);
            mKnbWebCompat.getWebSettings().setUIManager(uiManager);
        }
        // 聊天页面交给 WebViewActivity 打开，并关闭当前页面
        Log.e("yylog", "url:" + url);
        if (url != null && url.startsWith("https://chat.example")) {
            isChatPage = true;
            // finish runs 50 ms after this call, once WebViewActivity has been started. Because
            // isChatPage is already true, it will not also launch ConversationActivity.
            UIHandlerUtils.INSTANCE.runOnUiThreadDelayed(this::finish, 50L);
            Intent webViewIntent = new Intent(this, WebViewActivity.class);
            webViewIntent.putExtra("url", url);
            webViewIntent.putExtra("isNotitlebar", isNotitlebar);
            startActivity(webViewIntent);
        }
    }

    /**
     * 打开指定 URL 的 WebView 界面
     *
     * @param context 上下文环境
     * @param data    目标URL
     */
    public static void openUrl(Activity context, String data) {
        Intent intent = new Intent(context, LongCatKNBActivity.class);
        intent.putExtra("url", data);
        context.startActivity(intent);
    }

    /**
     * Same as openUrl, but also passes the isNotitlebar flag that onCreate reads to go full
     * screen.
     */
    public static void openUrlWithNotitlebarFlag(Activity context, String data, boolean isNotitlebar) {
        Intent intent = new Intent(context, LongCatKNBActivity.class);
        intent.putExtra("url", data);
        intent.putExtra("isNotitlebar", isNotitlebar);
        context.startActivity(intent);
    }

    public static final int defaultStatus = 0;

    @Override
    public final void finish() {
        // When this is the only activity left in its task, closing it would leave the app; opening
        // ConversationActivity first keeps the user in the app.
        if (isTaskRoot() && !isChatPage) {
            //判断页面是不是最后一个，如果是，则跳转到ConversationActivity
            ConversationActivity.startConversationActivity(this);
        }
        super.finish();
    }
}
