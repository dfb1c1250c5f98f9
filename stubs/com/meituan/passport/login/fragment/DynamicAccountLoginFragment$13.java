// Stand-in for the passport SDK's DynamicAccountLoginFragment$13 (the page's error prompt listener that reaches the fragment).
package com.meituan.passport.login.fragment;

public final class DynamicAccountLoginFragment$13 {
    public final DynamicAccountLoginFragment this$0;

    public DynamicAccountLoginFragment$13(DynamicAccountLoginFragment fragment) {
        this.this$0 = fragment;
    }
}
