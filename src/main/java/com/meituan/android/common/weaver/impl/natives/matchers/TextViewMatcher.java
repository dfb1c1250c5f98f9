/*
 * Decides whether a TextView counts as showing content. By default it counts when it is visible
 * with non-empty text. Pages selected by the remote empty-text rule also reject invalid-tagged
 * views, text whose trimmed length is 1 or less, and texts on the built-in or remote ignore lists.
 */
package com.meituan.android.common.weaver.impl.natives.matchers;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.HashSet;

public class TextViewMatcher extends AbstractViewMatcher {
    /**
     * Exact whole-text matches to skip. A text that only contains one of these entries still
     * counts.
     */
    public final static HashSet ignoredTexts = new HashSet<>();
    static {
        ignoredTexts.add("MRN");
        ignoredTexts.add("CSR");
        ignoredTexts.add("SSR");
        ignoredTexts.add("新容器");
        ignoredTexts.add("网络实验室");
    }

    @Override
    public final String getTypeTag() {
        return "T";
    }

    @Override
    public final boolean matches(View view, @Nullable PagePathHelper helper) {
        if (!(view instanceof TextView)) {
            return false;
        }
        TextView textView = (TextView) view;

        // 是否指定了自定义计算条件
        if (helper != null && 1 == helper.getRuleType()) {
            // Uses the same 0/1/-1 per-helper cache as the image matcher, so emptyTextDetectPages
            // is queried once per helper.
            if (helper.textRuleState == 0) {
                helper.textRuleState = (RemoteConfig.INSTANCE.matchesPage(RemoteConfig.INSTANCE.emptyTextDetectPages, helper)) ? 1 : -1;
            }
            if (1 == helper.textRuleState) {
                if (FFPUtil.isViewVisible(textView, false) && !"_invalidView".equals(textView.getTag())) {
                    final CharSequence text = textView.getText();
                    // Trimmed length must exceed 1, so " a " (trimmed length 1) is rejected while
                    // "ab" passes.
                    return !TextUtils.isEmpty(text) && TextUtils.getTrimmedLength(text) > 1 && !ignoredTexts.contains(text.toString()) && !RemoteConfig.INSTANCE.ignoreTexts.contains(text.toString());
                }
                return false;
            }
        }

        // 默认的计算条件为view可见，且文本不能为空
        return FFPUtil.isViewVisible(textView, false) && !TextUtils.isEmpty(textView.getText());
    }
}
