/*
 * Builds a modal that explains installment rates. The constructor inflates a fixed layout and
 * fills three header cells from the bean's title list. It then appends one inflated row to the
 * container for each non-null table entry. bindRateText guards each header cell, so a missing or
 * blank title leaves that cell's layout text in place. The confirm button and the back key both
 * end the dialog.
 */
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.bean.installment.InstallmentDescTable;
import com.meituan.android.pay.common.payment.bean.installment.InstallmentRateDescBean;
import com.meituan.android.pay.desk.R;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.List;

/**
 * 分期商品介绍费率弹框
 */
public class InstallmentRateDialog extends BaseDialog {
    public static final int DEFAULT_INDEX = 0;

    public InstallmentRateDialog(Context context, InstallmentRateDescBean installmentRateDescBean) {
        super(context);
        // With no bean, the dialog dismisses itself and returns before any content view is set, so
        // nothing is inflated or bound.
        if (installmentRateDescBean == null) {
            dismiss();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mpay__show_installment_desc);
        ViewGroup layout = findViewById(R.id.desc_container);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置表格顶部
        TextView titleContent = findViewById(R.id.tab_title);
        TextView tabContent = findViewById(R.id.tab_content);
        TextView titleFirst = findViewById(R.id.tab_title_first);
        TextView titleSecond = findViewById(R.id.tab_title_second);
        TextView titleThird = findViewById(R.id.tab_title_third);
        // The title and content cells are cleared rather than filled; only the three column
        // headers receive bean text.
        titleContent.setText(null);
        tabContent.setText(null);
        // The header cells take positions 0, 1 and 2 of the title list, in that order.
        bindRateText(titleFirst, installmentRateDescBean.getTableTitle(), 0);
        bindRateText(titleSecond, installmentRateDescBean.getTableTitle(), 1);
        bindRateText(titleThird, installmentRateDescBean.getTableTitle(), 2);

        if (!CollectionUtils.isEmpty(installmentRateDescBean.getTableList())) {
            //设置表格主体
            for (InstallmentDescTable table : installmentRateDescBean.getTableList()) {
                if (table == null) {
                    continue;
                }
                // Each row is inflated without a parent, so it has no layout params until addView
                // attaches it to the container.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.mpay__show_installment_desc_item, null);
                if (itemView != null) {
                    TextView tvTitleF = (TextView) itemView.findViewById(R.id.title_first);
                    TextView tvTitleS = (TextView) itemView.findViewById(R.id.title_second);
                    TextView tvTitleT = (TextView) itemView.findViewById(R.id.title_third);
                    // The first column of every row is left blank; only the second and third
                    // columns come from the table entry.
                    tvTitleF.setText(null);
                    tvTitleS.setText(table.getSecondColumnText());
                    tvTitleT.setText(table.getThirdColumnText());
                }
                if (layout != null && itemView != null) {
                    layout.addView(itemView);
                }
            }
        }
    }

    public final void bindRateText(TextView textView, List<String> list, int index) {
        // Text is set only when the view exists, the list is non-empty and the entry at index is
        // non-empty; otherwise the view keeps what it already shows.
        if (textView != null && !CollectionUtils.isEmpty(list) && !TextUtils.isEmpty(list.get(index))) {
            textView.setText(list.get(index));
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // cancel runs after the default back handling, so the dialog also ends up cancelled.
        cancel();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
