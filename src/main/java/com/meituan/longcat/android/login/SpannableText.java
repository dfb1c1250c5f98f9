/*
 * Builds rich text in which the user agreement and privacy policy titles become clickable links.
 * appendWithLinks adds the content and marks each title with a ClickTextSpan holding a fixed URL.
 * A tap sends that URL to the ITextListener, and each redraw colors and underlines the link from
 * the outer fields.
 */
package com.meituan.longcat.android.login;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.longcat.android.R;

public class SpannableText {
    public Context context;
    public ITextListener listener;
    public SpannableStringBuilder text = new SpannableStringBuilder();
    public boolean underlined;
    public int linkColor;

    public SpannableText(Context context, ITextListener textListener) {
        this.context = context;
        this.listener = textListener;
        this.underlined = false;
        // A color resource id, not a color value; ClickTextSpan resolves it through the context's
        // resources on each redraw.
        this.linkColor = R.color.blue;
    }

    /**
     * Title positions are found in content, so they match the builder only while it was empty
     * before this append.
     */
    public final void appendWithLinks(String content) {
        // Both titles must appear in content: indexOf returns -1 for a missing one, and setSpan
        // rejects a negative start.
        final int userAgreementStart = content.indexOf("《用户协议》");
        final int privacyPolicyStart = content.indexOf("《隐私政策》");
        ClickTextSpan userAgreementSpan = new ClickTextSpan("https://assistant.example/privacy/zh/user-service/");
        ClickTextSpan privacyPolicySpan = new ClickTextSpan("https://assistant.example/privacy/zh/privacy-policy/");
        // Appended before setSpan, since a span may only cover text already in the builder.
        this.text.append(content);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after a title joins its link. Both
        // titles are 6 characters, brackets included.
        this.text.setSpan(userAgreementSpan, userAgreementStart, "《用户协议》".length() + userAgreementStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        this.text.setSpan(privacyPolicySpan, privacyPolicyStart, "《用户协议》".length() + privacyPolicyStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public class ClickTextSpan extends ClickableSpan {
        public final String url;

        public ClickTextSpan(String url) {
            this.url = url;
        }

        @Override
        public final void onClick(@NonNull View view) {
            SpannableText.this.listener.onClickText(url);
        }

        @Override
        public final void updateDrawState(@NonNull TextPaint textPaint) {
            super.updateDrawState(textPaint);
            // Reads the outer fields at draw time, so changing linkColor or underlined later
            // affects spans already set once the text is redrawn.
            textPaint.setColor(SpannableText.this.context.getResources().getColor(SpannableText.this.linkColor));
            textPaint.setUnderlineText(SpannableText.this.underlined);
        }
    }
}
