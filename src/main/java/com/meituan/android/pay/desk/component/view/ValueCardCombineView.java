/*
 * Lists the name and amount of each part of a combined payment under the cash desk. isShow and
 * show read the combine details only when the discount is a CashDesk, so any other discount type
 * yields nothing to show. add inserts the layout under its view id, and hide hides that same id,
 * both through MtDeskViewUtils.
 */
package com.meituan.android.pay.desk.component.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.data.IDiscount;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.IMtDeskView;
import com.meituan.android.pay.desk.component.bean.standardcomponent.CashDesk;
import com.meituan.android.pay.desk.component.bean.standardcomponent.CombineDetailItem;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.List;

public class ValueCardCombineView implements IMtDeskView {

    public LinearLayout combineContainer;
    public IDiscount discount;

    public ValueCardCombineView(LinearLayout combineContainer, IDiscount discount) {
        this.combineContainer = combineContainer;
        this.discount = discount;
    }

    @Override
    public boolean isShow() {
        List<CombineDetailItem> payInfos = null;
        if (discount instanceof CashDesk) {
            payInfos = ((CashDesk) discount).getCombineDetails();
        }
        if (CollectionUtils.isEmpty(payInfos)) {
            return false;
        }
        return true;
    }

    @Override
    public void show() {
        if (combineContainer == null) {
            return;
        }
        List<CombineDetailItem> payInfos = null;
        if (discount instanceof CashDesk) {
            payInfos = ((CashDesk) discount).getCombineDetails();
        }
        ViewGroup combinePayInfosContainer = combineContainer.findViewById(R.id.mpay__valuecard_combine_pay_hint);
        // An empty or missing list returns without touching the container, so rows and visibility
        // from an earlier call stay as they were.
        if (!CollectionUtils.isEmpty(payInfos)) {
            combineContainer.setVisibility(View.VISIBLE);
            // Rows are rebuilt from scratch on each call so that repeated show calls do not
            // duplicate them.
            combinePayInfosContainer.removeAllViews();
            for (CombineDetailItem item : payInfos) {
                // The outer container is passed only for layout parameters (attach is false); the
                // row is added to the inner hint group.
                View view = LayoutInflater.from(combineContainer.getContext())
                        .inflate(R.layout.paycommon__combine_pay_hint, combineContainer, false);
                // A null item still gets a row inflated, but that row is discarded rather than
                // added.
                if (item != null) {
                    ((TextView) view.findViewById(R.id.combine_pay_name)).setText(item.getName());
                    ((TextView) view.findViewById(R.id.combine_pay_amount)).setText(item.getAmount());
                    combinePayInfosContainer.addView(view);
                }
            }
        }
    }

    @Override
    public void add() {
        MtDeskViewUtils.addView(combineContainer, R.id.mpay__desk_value_card_combine_view, R.layout.mpay__valuecard_combine_pay);
    }

    @Override
    public void hide() {
        // Uses the same id as add, so it hides exactly the view that add inserted.
        MtDeskViewUtils.hideView(combineContainer, R.id.mpay__desk_value_card_combine_view);
    }

}
