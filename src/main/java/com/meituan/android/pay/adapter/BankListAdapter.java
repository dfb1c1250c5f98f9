/*
 * Renders one list of bank choices that mixes three kinds of rows. String items become section
 * titles. BankCardListChooseType items become a credit/debit toggle row. Any other item is cast to
 * BankCard and shown with its name, tip text and icon. getItemViewType picks the row kind from the
 * item's runtime class, and getView branches on it to inflate or reuse the matching holder.
 * Binding the toggle row records the selected type in creditSelected, which onClick later reads to
 * decide what to forward to chooseListener. A positive amount greys out every card row.
 */
package com.meituan.android.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.BankCardListChooseType;
import com.meituan.android.pay.model.bean.BankCard;
import com.meituan.android.pay.widget.view.PinnedHeaderListView;
import com.meituan.android.paycommon.lib.assist.PayBaseAdapter;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;

import java.util.Objects;

public class BankListAdapter extends PayBaseAdapter<Object> implements PinnedHeaderListView.PinnedSectionedHeaderAdapter,
        View.OnClickListener {

    /**
     * Must match the number of distinct values getItemViewType can return, because ListView keeps
     * a separate pool of recycled views for each type index.
     */
    private static final int ITEM_VIEW_TYPE_COUNT = 3;

    private static final int ITEM_VIEW_TYPE_HEADER = 0;

    private static final int ITEM_VIEW_TYPE_CONTENT = 1;

    private static final int ITEM_VIEW_TYPE_CHOOSETYPE = 2;

    /**
     * 支付方式卡种选择 监听接口
     */
    public OnChoosePayTypeClickLisener chooseListener;

    /**
     * Rewritten each time the toggle row is bound, so onClick acts on the selection from the most
     * recent bind. It is false until then.
     */
    public boolean creditSelected;

    /**
     * Any value above zero (for example 0.01) gives every card row its beyond-amount description,
     * the disabled colour and the disabled icon, whatever the card's own state.
     */
    public double amount;

    public BankListAdapter(Context context, OnChoosePayTypeClickLisener chooseListener) {
        super(context);
        this.chooseListener = chooseListener;
    }

    @Override
    public final int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }

    @Override
    public final int getItemViewType(int position) {
        // String is checked first, then the choose type. Everything else counts as content and is
        // later cast to BankCard in getView, so items must be one of these three classes.
        if (getItem(position) instanceof String) {
            return ITEM_VIEW_TYPE_HEADER;
        } else if (getItem(position) instanceof BankCardListChooseType) {
            return ITEM_VIEW_TYPE_CHOOSETYPE;
        } else {
            return ITEM_VIEW_TYPE_CONTENT;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (this.getItemViewType(position) == ITEM_VIEW_TYPE_HEADER) {
            TitleHolder holder = null;
            if (convertView == null) {
                holder = new TitleHolder();
                convertView = inflater.inflate(R.layout.mpay__bank_list_title_item, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (TitleHolder) convertView.getTag();
            }
            holder.name.setText((String) getItem(position));
        } else if (this.getItemViewType(position) == ITEM_VIEW_TYPE_CHOOSETYPE) {
            ChooseTypeHolder holder = null;
            if (convertView == null) {
                holder = new ChooseTypeHolder();
                convertView = inflater.inflate(R.layout.mpay__bank_list_choose_type_item, parent, false);
                holder.creditContainer = (ViewGroup) convertView.findViewById(R.id.banklist_credit_container);
                holder.debitContainer = (ViewGroup) convertView.findViewById(R.id.banklist_debit_container);
                holder.creditDesc = (TextView) convertView.findViewById(R.id.banklist_credit_desc);
                holder.debitDesc = (TextView) convertView.findViewById(R.id.banklist_debit_desc);
                holder.creditDisableDesc = (TextView) convertView.findViewById(R.id.credit_disable_desc);
                holder.midDivider = convertView.findViewById(R.id.banklist_mid_divider);
                holder.creditCheckBox = (CheckBox) convertView.findViewById(R.id.banklist_credit_checkbox);
                holder.debitCheckBox = (CheckBox) convertView.findViewById(R.id.banklist_debit_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ChooseTypeHolder) convertView.getTag();
            }

            BankCardListChooseType chooseType = (BankCardListChooseType) getItem(position);

            // selectedType must be non-null here or equals throws. CREDIT checks the credit box
            // and unchecks the debit one, and every other value does the reverse.
            creditSelected = chooseType.selectedType.equals(PageType.CREDIT);
            holder.creditContainer.setOnClickListener(this);
            holder.debitContainer.setOnClickListener(this);

            holder.creditDesc.setText(chooseType.creditDesc);
            holder.debitDesc.setText(chooseType.debitDesc);
            holder.creditCheckBox.setChecked(creditSelected);
            holder.debitCheckBox.setChecked(!creditSelected);
            // Visibility is reset to visible on each bind because a recycled row may still have
            // containers hidden from an earlier item. The branches below then hide what this item
            // needs hidden.
            holder.creditContainer.setVisibility(View.VISIBLE);
            holder.debitContainer.setVisibility(View.VISIBLE);
            holder.midDivider.setVisibility(View.VISIBLE);
            if (chooseType.creditDisabled) {
                holder.creditDesc.setTextColor(ContextCompat.getColor(context, R.color.paybase__text_color_4));
                // An empty disable text leaves whatever text the view already had, but the view is
                // still made visible.
                if (!TextUtils.isEmpty(chooseType.creditDisableDesc)) {
                    holder.creditDisableDesc.setText(chooseType.creditDisableDesc);
                }
                holder.creditDisableDesc.setVisibility(View.VISIBLE);
                holder.creditContainer.setEnabled(false);
            } else {
                // Copying the debit text colours restores the normal colour on a recycled row that
                // was greyed out before.
                holder.creditDesc.setTextColor(holder.debitDesc.getTextColors());
                holder.creditDisableDesc.setVisibility(View.GONE);
                holder.creditContainer.setEnabled(true);
            }
            // When only one type should show: if credit is selected, debit is hidden. If debit is
            // selected and credit is enabled, credit is hidden. If debit is selected and credit is
            // disabled, both stay visible, so the disabled credit option and its reason remain on
            // screen.
            if (!chooseType.showBothTypes) {
                if (creditSelected) {
                    holder.midDivider.setVisibility(View.GONE);
                    holder.debitContainer.setVisibility(View.GONE);
                } else if (!chooseType.creditDisabled) {
                    holder.midDivider.setVisibility(View.GONE);
                    holder.creditContainer.setVisibility(View.GONE);
                }
            }
        } else if (this.getItemViewType(position) == ITEM_VIEW_TYPE_CONTENT) {
            BankHolder holder = null;
            if (convertView == null) {
                holder = new BankHolder();
                convertView = inflater.inflate(R.layout.mpay__bank_list_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.bank_icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.tips = (TextView) convertView.findViewById(R.id.tips);
                convertView.setTag(holder);
            } else {
                holder = (BankHolder) convertView.getTag();
            }

            BankCard card = (BankCard) getItem(position);
            holder.name.setText(card.getName());
            String desc;
            // Any positive amount swaps in the beyond-amount text in place of the normal
            // description.
            if (amount > 0) {
                desc = card.getBeyondAmountDesc();
            } else {
                desc = card.getDesc();
            }
            if (!TextUtils.isEmpty(desc)) {
                holder.tips.setVisibility(View.VISIBLE);
                holder.tips.setText(desc);
                // Colour priority runs as follows: disabled or over-amount first, then an event
                // colour, then the default black.
                if (card.isDisabled() || amount > 0) {
                    holder.tips.setTextColor(ContextCompat.getColor(context, R.color.mpay__payment_desc_beyond_amount));
                } else {
                    if (card.hasEvent()) {
                        holder.tips.setTextColor(ContextCompat.getColor(context, R.color.mpay__payment_desc_event));
                    } else {
                        holder.tips.setTextColor(ContextCompat.getColor(context, R.color.mpay__black3));
                    }
                }
            } else {
                holder.tips.setVisibility(View.GONE);
            }

            if (card.isDisabled() || amount > 0) {
                holder.name.setEnabled(false);
                holder.tips.setEnabled(false);
            } else {
                holder.name.setEnabled(true);
                holder.tips.setEnabled(true);
            }

            // When the card has no icon, or the chosen URL is empty, no load starts, so a recycled
            // ImageView keeps its previous image.
            String iconUrl = null;
            if (card.getIcon() != null) {
                BankCard.Icon icon = Objects.requireNonNull(card.getIcon());
                iconUrl = card.isDisabled() || amount > 0 ? icon.disable : icon.enable;
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                WebpImageLoader.load(iconUrl, holder.icon, R.drawable.mpay__bank_default_pic, R.drawable.mpay__bank_default_pic);
            }

            // Take the items [title, card, card, title, card]. Position 2 hides its divider
            // because position 3 is a title, and position 4 hides it because it is last. Position
            // 1 shows it.
            View tempView = convertView.findViewById(R.id.banklist_divider);
            View bottomView = convertView.findViewById(R.id.banklist_divider__bottom);
            // 最后一项或下一项类型不同时隐藏分隔线
            if (position == getCount() - 1 ||
                (position < getCount() - 1 && this.getItemViewType(position) != this.getItemViewType(position + 1))) {
                tempView.setVisibility(View.GONE);
            } else {
                tempView.setVisibility(View.VISIBLE);
            }
            // Only the very last row shows the bottom divider.
            if (position == getCount() - 1) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public final int getSectionHeaderViewType(int itemViewType) {
        // All sections share one header view type, whatever item type is passed.
        return 0;
    }

    @Override
    public final View getSectionHeaderView(int position, View convertView, ViewGroup parent) {
        // The item is cast to String, so position must point at a title item. An empty title
        // returns convertView unchanged, which may be null. A non-empty title always inflates a
        // fresh view and never reuses convertView.
        if (TextUtils.isEmpty((String) getItem(position))) {
            return convertView;
        }
        View nullTitleHeader = inflater.inflate(R.layout.mpay__bank_list_title_item, parent, false);
        TextView name = ((TextView) nullTitleHeader.findViewById(R.id.name));
        name.setText((String) getItem(position));
        return nullTitleHeader;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        // Returns false for every position, so through this interface no row counts as a header,
        // even though title rows exist.
        return false;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Scans backward from position down to 1 for the nearest title row and returns its index.
        // Index 0 is never tested but is the fallback. With [title, card, title, card, card],
        // position 4 gives 2, and position 1 gives 0.
        for (int i = position; i > 0; i--) {
            if (this.getItemViewType(i) == ITEM_VIEW_TYPE_HEADER) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (chooseListener == null) {
            return;
        }
        // Tapping the side that is already selected does nothing; only tapping the other side
        // forwards its type. For example, with creditSelected true, a tap on the debit container
        // sends DEBIT. A disabled credit container performs no click, so CREDIT is not sent while
        // credit is disabled.
        if (creditSelected && id == R.id.banklist_debit_container) {
            chooseListener.onGoToNextPage(PageType.DEBIT);
        } else if (!creditSelected && id == R.id.banklist_credit_container) {
            chooseListener.onGoToNextPage(PageType.CREDIT);
        }
    }

    public static class TitleHolder {

        public TextView name;
    }

    public static class BankHolder {

        public ImageView icon;
        public TextView name;
        public TextView tips;
    }

    public static class ChooseTypeHolder {

        public ViewGroup creditContainer;
        public ViewGroup debitContainer;
        public TextView creditDesc;
        public TextView creditDisableDesc;
        public TextView debitDesc;
        public CheckBox creditCheckBox;
        public CheckBox debitCheckBox;
        public View midDivider;
    }

    public interface OnChoosePayTypeClickLisener {

        /**
         * Receives the page type the user switched to from the toggle row.
         */
        void onGoToNextPage(PageType type);
    }

    public enum PageType {
        CREDIT,
        DEBIT
    }
}
