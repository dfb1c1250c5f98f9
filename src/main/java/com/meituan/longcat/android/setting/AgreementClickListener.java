/*
 * Maps one index, fixed at construction, to an action on the agreement screen. 0 closes the
 * activity, 1 to 8 open fixed pages, and every other value opens the filing-record site. One
 * instance is created per view, so the two final fields are its whole state.
 */
package com.meituan.longcat.android.setting;

import android.view.View;

import com.meituan.longcat.android.common.knb.LongCatKNBActivity;
import com.meituan.longcat.android.common.webview.WebViewActivity;

public final class AgreementClickListener implements View.OnClickListener {
    public final int index;
    public final AgreementActivity activity;

    @Override
    public final void onClick(View v) {
        // Indices 2, 3, 7 and 8 open through LongCatKNBActivity.openUrl. Indices 1, 4, 5, 6 and
        // the default start WebViewActivity.
        switch (this.index) {
            case 0: // 返回按鈕
                this.activity.finish();
                break;
            case 1: // 隱私政策
                WebViewActivity.start(this.activity, "https://assistant-site.example/privacy/zh/privacy-policy/");
                break;
            case 2: // 隱私權限詳情一覽表
                LongCatKNBActivity.openUrl(this.activity, "https://static-pages.example/html/1760684757994_c2c67b/index.html");
                break;
            case 3: // 個人信息收集及使用清單
                LongCatKNBActivity.openUrl(this.activity, "https://static-pages.example/html/1760679105577_2a68bc/index.html");
                break;
            case 4: // 第三方信息共享清單
                WebViewActivity.start(this.activity, "https://static-pages.example/html/1760682083335_213c5c/index.html");
                break;
            case 5: // 算法功能告知說明
                WebViewActivity.start(this.activity, "https://assistant-site.example/privacy/zh/algorithm/");
                break;
            case 6: // 用戶服務協議
                WebViewActivity.start(this.activity, "https://assistant-site.example/privacy/zh/user-service/");
                break;
            case 7: // 未成年人隱私保護規則
                LongCatKNBActivity.openUrl(this.activity, "https://static-pages.example/html/1760689393017_8c9b58/index.html");
                break;
            case 8: // 資質信息
                LongCatKNBActivity.openUrl(this.activity, "https://static-pages.example/html/1760690050869_25cb7b/index.html");
                break;
            // Catches 9 and also any unexpected index, including negative ones, so such an index
            // still opens this site instead of doing nothing.
            default: // 備案號
                WebViewActivity.start(this.activity, "https://beian.miit.gov.cn");
                break;
        }
    }

    /**
     * The activity is both the Context for opening pages and the target of finish() in case 0.
     */
    public AgreementClickListener(AgreementActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }
}
