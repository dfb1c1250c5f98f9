/*
 * Callback that receives a link's URL when a ClickTextSpan in SpannableText is tapped.
 */
package com.meituan.longcat.android.login;

public interface ITextListener {
    void onClickText(String url);
}
