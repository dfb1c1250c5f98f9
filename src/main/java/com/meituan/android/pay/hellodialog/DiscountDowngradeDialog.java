/*
 * Non-cancelable dialog for a downgraded discount. The constructor sizes the window, fills in the
 * formatted amount and tip, and adds one row per non-null detail. It applies the custom typeface
 * to the amount and currency symbol when one exists. The cancel and submit buttons call
 * DowngradeListener's onClose or onConfirm, then dismiss the dialog.
 */
package com.meituan.android.pay.hellodialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.DiscountDowngrade;
import com.meituan.android.pay.model.bean.DiscountDowngradeDetail;
import com.meituan.android.paybase.utils.CashAmountArithUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.FontUtils;
import com.meituan.android.paybase.utils.TransferUtils;

import java.util.List;

public class DiscountDowngradeDialog extends Dialog {
    public static final int defaultCode = 0;

    public interface DowngradeListener {
        void onClose();

        void onConfirm();
    }

    public DiscountDowngradeDialog(Context context, DiscountDowngrade discountDowngrade, DowngradeListener downgradeListener) {
        super(context, R.style.mpay__guide_dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.mpay__discount_downgrade, null);
        // Width starts at 300dp converted to pixels. When the window service is available it
        // becomes 83.3% of the display width instead, e.g. a 1080px display gives
        // (int)(1080*0.833) = 899px.
        int width = TransferUtils.dip2px(context, 300.0f);
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            width = (int) (((double) windowManager.getDefaultDisplay().getWidth()) * 0.833d);
        }
        // Height -2 is WRAP_CONTENT, so the dialog grows with the number of detail rows.
        setContentView(inflate, new ViewGroup.LayoutParams(width, -2));
        // Back and outside touches do not close it, so only the two buttons dismiss it.
        setCancelable(false);
        TextView textView = (TextView) findViewById(R.id.mpay__real_price);
        textView.setText(CashAmountArithUtils.formatAmount(discountDowngrade.getAmount()).toString());
        ((TextView) findViewById(R.id.mpay__discount_downgrade_tip)).setText(discountDowngrade.tip);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mpay__discount_downgrade_combine_detail_container);
        List<DiscountDowngradeDetail> details = discountDowngrade.getDetails();
        // A null or empty list leaves the container at its layout visibility. Otherwise the
        // container is set visible (0) even if every entry was null and no row was added.
        if (!CollectionUtils.isEmpty(details)) {
            for (DiscountDowngradeDetail discountDowngradeDetail : details) {
                // Each row is inflated without a parent before the null check, so null entries are
                // inflated but never attached.
                View inflate2 = LayoutInflater.from(getContext()).inflate(R.layout.mpay__discount_downgrade_combine_detail, null);
                if (discountDowngradeDetail != null) {
                    ((TextView) inflate2.findViewById(R.id.mpay__discount_downgrade_combine_pay_name)).setText(null);
                    ((TextView) inflate2.findViewById(R.id.mpay__discount_downgrade_combine_pay_amount)).setText(null);
                    linearLayout.addView(inflate2);
                }
            }
            linearLayout.setVisibility(0);
        }
        Typeface typeface = FontUtils.getTypeface(getContext());
        // The amount and symbol keep the default font when FontUtils returns no typeface.
        if (typeface != null) {
            textView.setTypeface(typeface);
            ((TextView) findViewById(R.id.mpay__money_symbol)).setTypeface(typeface);
        }
        // Each listener holds this dialog and the caller's listener, which may be null.
        findViewById(R.id.mpay__dialog_cancel).setOnClickListener(new CancelClickListener(this, downgradeListener));
        findViewById(R.id.mpay__discount_downgrade_submit_button).setOnClickListener(new SubmitClickListener(this, downgradeListener));
    }

    /**
     * Calls onClose only when a listener was given, then always dismisses, so the dialog closes
     * even with a null listener.
     */
    static final class CancelClickListener implements View.OnClickListener {
        public final DiscountDowngradeDialog dialog;
        public final DiscountDowngradeDialog.DowngradeListener listener;

        public CancelClickListener(DiscountDowngradeDialog dialog, DiscountDowngradeDialog.DowngradeListener downgradeListener) {
            this.dialog = dialog;
            this.listener = downgradeListener;
        }

        @Override
        public final void onClick(View view) {
            Dialog dialog = this.dialog;
            DiscountDowngradeDialog.DowngradeListener downgradeListener = this.listener;
            int i = DiscountDowngradeDialog.defaultCode;
            if (downgradeListener != null) {
                downgradeListener.onClose();
            }
            dialog.dismiss();
        }
    }

    /**
     * Same pattern as the cancel listener, but calls onConfirm before dismissing.
     */
    static final class SubmitClickListener implements View.OnClickListener {
        public final DiscountDowngradeDialog dialog;
        public final DiscountDowngradeDialog.DowngradeListener listener;

        public SubmitClickListener(DiscountDowngradeDialog dialog, DiscountDowngradeDialog.DowngradeListener downgradeListener) {
            this.dialog = dialog;
            this.listener = downgradeListener;
        }

        @Override
        public final void onClick(View view) {
            Dialog dialog = this.dialog;
            DiscountDowngradeDialog.DowngradeListener downgradeListener = this.listener;
            int i = DiscountDowngradeDialog.defaultCode;
            if (downgradeListener != null) {
                downgradeListener.onConfirm();
            }
            dialog.dismiss();
        }
    }
}
