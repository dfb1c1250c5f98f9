package com.meituan.android.pay.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.common.promotion.bean.Agreement;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.UriUtils;

import java.util.List;

/**
 * Click handler for the agreement link. One agreement opens directly; several open a bottom sheet
 * listing each one plus a Cancel row.
 */
final class VerifyBankInfoFragment$$Lambda$9 implements View.OnClickListener {
    public VerifyBankInfoFragment fragment;
    public List agreements;
    public String text;
    public AnalyseUtils.MapBuilder mapBuilder;

    public VerifyBankInfoFragment$$Lambda$9(VerifyBankInfoFragment verifyBankInfoFragment, List list, String str, AnalyseUtils.MapBuilder mapBuilder) {
        this.fragment = verifyBankInfoFragment;
        this.agreements = list;
        this.text = str;
        this.mapBuilder = mapBuilder;
    }

    @Override
    public final void onClick(View view) {
        // Logged on every click, even when the list is null or empty and nothing else happens.
        AnalyseUtils.trackEvent("b_3epzlm5i", null);
        if (!CollectionUtils.isEmpty(agreements)) {
            if (agreements.size() == 1) {
                // With a single agreement, the URL comes from the clicked view's tag, which must
                // be a String or null.
                String url = (String) view.getTag();
                AnalyseUtils.logEvent("b_hxOEn", mapBuilder.map, AnalyseUtils.EventType.CLICK, -1);
                if (!TextUtils.isEmpty(url)) {
                    UriUtils.openUrl(fragment.getActivity(), url, true);
                } else {
                    CatUtils.logCustom("urlIsNull",
                            "\u9a8c\u8bc1\u94f6\u884c\u5361\u4fe1\u606f\u9875\u9762\u534f\u8bae\u5c55\u793a\u94fe\u63a5\u4e3a\u7a7a");
                }
            } else {
                // Several agreements: show them as a bottom sheet list
                LinearLayout layout = new LinearLayout(fragment.getContext());
                // 1 is VERTICAL and 80 is Gravity.BOTTOM, so rows stack against the bottom edge.
                layout.setOrientation(1);
                layout.setGravity(80);
                Dialog dialog = new Dialog(fragment.getActivity(), R.style.mpay__TransparentDialog);
                for (int i = 0; i < agreements.size(); i++) {
                    Agreement agreement = (Agreement) agreements.get(i);
                    // Null entries are skipped, but separators are decided by index, so a null
                    // last entry leaves a separator just above Cancel.
                    if (agreement != null) {
                        TextView agreementView = fragment.createOptionTextView();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                        agreementView.setText(agreement.getName());
                        agreementView.setOnClickListener(new VerifyBankInfoFragment$$Lambda$15(fragment, dialog, text, mapBuilder,
                                agreement));
                        layout.addView(agreementView, params);
                        if (i != agreements.size() - 1) {
                            View separator = new View(fragment.getContext());
                            separator.setBackgroundResource(R.drawable.mpay__horizontal_seperator);
                            // Separators are 1 pixel high and go between rows, never after the
                            // last index.
                            layout.addView(separator, new LinearLayout.LayoutParams(-1, 1));
                        }
                    }
                }
                TextView cancelView = fragment.createOptionTextView();
                cancelView.setText("\u53d6\u6d88");
                cancelView.setOnClickListener(new VerifyBankInfoFragment$$Lambda$16(dialog));
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                // This 30 is raw pixels, not dp.
                params.setMargins(0, 30, 0, 0);
                layout.addView(cancelView, params);
                layout.setBackgroundResource(R.color.mpay__agreement_list_bg);
                Window window = dialog.getWindow();
                window.setGravity(80);
                // Zero decor padding plus full-width, wrap-height attributes let the sheet span
                // both screen edges at the bottom.
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = -1;
                attributes.height = -2;
                window.setAttributes(attributes);
                dialog.setContentView(layout, new ViewGroup.LayoutParams(-1, -1));
                dialog.show();
            }
        }
    }
}
