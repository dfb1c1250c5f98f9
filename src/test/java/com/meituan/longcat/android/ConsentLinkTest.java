/*
 * Launches the app with no stored consent, checks that the launcher lands on the consent screen,
 * then taps the privacy-policy link inside the hint text with a pair of touch events. The test
 * reads the intent that tap started and launches the web screen itself, while consent is still
 * unset. The consent screen stays open underneath, and the @After clears the cold-start
 * preferences so the next test again starts from no consent.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meituan.longcat.android.common.webview.WebViewActivity;
import com.meituan.longcat.android.splash.ColdStartSP;
import com.meituan.longcat.android.splash.PrivacyAgreementActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Before consent, a link in the consent hint opens its page: the privacy gate lets the web screen through. */
@RunWith(RobolectricTestRunner.class)
public class ConsentLinkTest {

    @After
    public void forgetConsent() {
        // Each test begins by asserting that the consent screen shows, so stored preferences are
        // wiped with a synchronous commit before the next test runs.
        ColdStartSP.preferences.edit().clear().commit();
    }

    @Test
    public void tappingThePrivacyPolicyLinkOpensItsPageBeforeConsent() throws Exception {
        Activity consent = AndroidHost.launch(AndroidHost.launcherIntent());
        assertEquals(PrivacyAgreementActivity.class, consent.getClass());

        // a finger taps the middle of 《隐私政策》 in the hint
        TextView hint = consent.findViewById(R.id.tv_protocol);
        // The link text is six characters, brackets included, so +3 lands on its fourth character,
        // inside the link; for example, a link starting at index 10 gives offset 13.
        int offset = hint.getText().toString().indexOf("《隐私政策》") + 3;
        Layout layout = hint.getLayout();
        int line = layout.getLineForOffset(offset);
        // Layout positions are relative to the text area, so the total padding is added to turn
        // them into view coordinates; y is the vertical middle of the tapped line.
        float x = hint.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = hint.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, make a short tap rather than a drag.
        hint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        hint.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AndroidHost.idle();

        // Tapping the link only records the start; the intent is read here and launched by hand
        // further down.
        Intent page = AndroidHost.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://assistant.example/privacy/zh/privacy-policy/", page.getStringExtra("url"));
        // still no consent, yet the app's Instrumentation makes the web screen itself
        assertFalse(ColdStartSP.getInstance().isPrivacyAgreed());
        Activity web = AndroidHost.launch(page);
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals("https://assistant.example/privacy/zh/privacy-policy/",
                shadowOf(((WebViewActivity) web).webView).getLastLoadedUrl());
        // Opening the page must not finish the consent screen, so going back still shows it.
        assertFalse(consent.isFinishing());
    }
}
