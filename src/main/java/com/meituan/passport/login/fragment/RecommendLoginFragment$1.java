package com.meituan.passport.login.fragment;

import android.graphics.drawable.Drawable;

import com.meituan.passport.utils.Utils;

/**
 * Sets the OAuth icon and text on the login button once it has been laid out.
 */
class RecommendLoginFragment$1
implements Runnable {
    public final RecommendLoginFragment fragment;

    public RecommendLoginFragment$1(RecommendLoginFragment recommendLoginFragment) {
        this.fragment = recommendLoginFragment;
    }

    @Override
    public final void run() {
        // Example: a 600 px wide button with 40 px text size, at 3x density where 46 dp is 138 px,
        // gives 280 - 138 = 142 px. The icon is 28 dp square.
        int paddingLeft = (this.fragment.loginButton.getWidth() - (int) this.fragment.loginButton.getTextSize()) / 2 - Utils.dp2px(this.fragment.getContext(), 46);
        Drawable drawable = this.fragment.getContext().getDrawable(this.fragment.oauthItem.imageRes);
        int size = Utils.dp2px(this.fragment.getContext(), 28);
        drawable.setBounds(paddingLeft, 0, paddingLeft + Utils.dp2px(this.fragment.getContext(), 28), size);
        this.fragment.loginButton.setCompoundDrawables(drawable, null, null, null);
        this.fragment.loginButton.setText(this.fragment.oauthItem.desc);
    }
}
