/*
 * Shows the quick-pay bank selection list, with each QuickBankDetail drawn as a row holding its
 * bank icon and name. Rows reuse their views through the holder stored in the view tag. Icons load
 * through the image loader held by the MTPayConfig singleton. A gray separator line appears under
 * every row except the last.
 */
package com.meituan.android.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.QuickBankDetail;
import com.meituan.android.paycommon.lib.assist.PayBaseAdapter;
import com.meituan.android.paycommon.lib.config.MTPayConfig;

import java.util.ArrayList;

/**
 * 快捷支付银行卡选择页adapter
 */
public class QuickBindCardListAdapter extends PayBaseAdapter<QuickBankDetail> {

    public QuickBindCardListAdapter(Context context, ArrayList<QuickBankDetail> list) {
        super(context, list);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reads the backing list directly by position, so position must lie within data's bounds.
        QuickBankDetail bank_detail = data.get(position);
        QuickBindCardHolder holder = null;
        if (convertView == null) {
            holder = new QuickBindCardHolder();
            convertView = inflater.inflate(R.layout.mpay__quickbind_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.quickbind_button_icon);
            holder.content = (TextView) convertView.findViewById(R.id.quickbind_button_content);
            holder.grayLine = convertView.findViewById(R.id.quickbind_gray_line);
            convertView.setTag(holder);
        } else {
            holder = (QuickBindCardHolder) convertView.getTag();
        }

        // The icon is requested on every bind, so a recycled row is given the current bank's
        // image.
        MTPayConfig.getInstance().getImageLoader()
                .load(bank_detail.getIcon()).into(holder.icon);
        holder.content.setText(bank_detail.getName());
        // With three banks, positions 0 and 1 show the line and position 2 hides it.
        if (position == getCount() - 1) {
            holder.grayLine.setVisibility(View.GONE);
        } else {
            holder.grayLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class QuickBindCardHolder {

        public ImageView icon;
        public TextView content;
        public View grayLine;
    }
}
