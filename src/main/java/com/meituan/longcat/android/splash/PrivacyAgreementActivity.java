/*
 * Shows the privacy-agreement screen that PrivacyIntentInstrumentation puts in place of other
 * activities until the user agrees. onCreate makes the window draw under a transparent status bar
 * and writes an app version string into the ColdStartSP store. It then builds the agreement text
 * with tappable links and attaches PrivacyClickListener instances to the show-protocol, agree and
 * refuse controls. Finally it hands a PrivacyEventReceiver to the event center under the "login"
 * name, so the screen can close when that event arrives. The listeners read the public view fields
 * directly, so those fields must be assigned before any click can happen.
 */
package com.meituan.longcat.android.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.webview.WebViewActivity;
import com.meituan.longcat.android.login.ITextListener;
import com.meituan.longcat.android.login.SpannableText;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.event.EventCenter;
import com.meituan.msi.log.ApiLog;

import java.util.HashMap;

public class PrivacyAgreementActivity extends Activity implements ITextListener {

    public ImageView showProtocolImage;
    public TextView protocolText;
    public TextView agreeText;
    public ConstraintLayout welcomeLayout;
    public ConstraintLayout protocolLayout;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears translucent status and asks for a stable, fullscreen layout plus system-bar
        // background drawing. Together these let the content extend under a transparent status
        // bar.
        final Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_protocol);

        //保存 app版本
        // 确保存储已初始化
        ColdStartSP.getInstance();
        try {
            ColdStartSP.preferences.edit().putString("app_version", "1.10.8").apply();
        } catch (Exception e) {
            LogUtil.d("ColdStartSP setAppVersion() error: " + e);
        }

        // These fields must be set before the listeners below are attached, because
        // PrivacyClickListener reads welcomeLayout and protocolLayout from this activity.
        agreeText = findViewById(R.id.tv_agree_agreement);
        protocolText = findViewById(R.id.tv_protocol);
        showProtocolImage = findViewById(R.id.iv_show_protocol);
        welcomeLayout = findViewById(R.id.layout_welcome);
        protocolLayout = findViewById(R.id.layout_protocol);

        final SpannableText spannableText = new SpannableText(this, this);
        spannableText.appendWithLinks(getString(R.string.protocol_hint));
        spannableText.linkColor = R.color.color_119530;
        spannableText.underlined = false;
        // LinkMovementMethod is what lets clickable spans in the text react to taps. A transparent
        // highlight hides the colored box that would otherwise flash behind a tapped link.
        protocolText.setHighlightColor(Color.TRANSPARENT);
        protocolText.setText(spannableText.text);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());

        // The action codes select the branch in PrivacyClickListener.onClick: 0 shows the protocol
        // layout, 1 agrees, and 2 (any other value) refuses.
        showProtocolImage.setOnClickListener(new PrivacyClickListener(this, 0));
        agreeText.setOnClickListener(new PrivacyClickListener(this, 1));
        findViewById(R.id.tv_refuse_agreement).setOnClickListener(new PrivacyClickListener(this, 2));
        //增加事件监听
        PrivacyEventReceiver privacyEventReceiver = new PrivacyEventReceiver(this);
        // The logged parameters name the same event name and scope that are passed to the event
        // center below.
        HashMap params = new HashMap();
        params.put("eventName", "login");
        params.put("eventScope", "LongCatApp");
        params.put("eventFrom", "native");
        params.put("apiName", "subscribe");
        ApiLog.k(params, "subscribe");
        EventCenter msiEventCenter = EventCenter.a();
        if (ApiPortalGlobalEnv.a(null)) {
            msiEventCenter.e();
        }
        msiEventCenter.f("login", "LongCatApp", privacyEventReceiver);
    }

    /**
     * Opens the given URL in WebViewActivity. The instrumentation exempts that activity from
     * redirection, so agreement documents can be read before the user agrees.
     */
    @Override
    public final void onClickText(String url) {
        WebViewActivity.start(this, url);
    }
}
