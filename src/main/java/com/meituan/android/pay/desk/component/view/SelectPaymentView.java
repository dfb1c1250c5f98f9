/*
 * Shows the currently selected payment method as a row in the cash desk and opens the payment list
 * dialog when the row is tapped. isShow checks whether a payment list page can be derived from the
 * desk data's discount, and add inserts the row layout into the container. show fills the row's
 * name, suffix, colors, icon, labels and status text from deskData's bank card data, then attaches
 * the click handler. A tap records an analytics click, notifies the optional clickListener, and
 * shows SelectBankDialogFragment after a short delay.
 */
package com.meituan.android.pay.desk.component.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meituan.android.pay.common.payment.data.IBankcardData;
import com.meituan.android.pay.common.payment.utils.PayTypeUtils;
import com.meituan.android.pay.common.payment.utils.PaymentListUtils;
import com.meituan.android.pay.common.selectdialog.IPaymentListPage;
import com.meituan.android.pay.common.selectdialog.view.SelectBankDialog;
import com.meituan.android.pay.common.selectdialog.view.SelectBankDialogFragment;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.IMtDeskView;
import com.meituan.android.pay.desk.component.data.DeskData;
import com.meituan.android.pay.desk.component.data.DeskDataUtils;
import com.meituan.android.pay.desk.pack.IMtDeskClick;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.android.paycommon.lib.widgets.PayLabelContainer;

public class SelectPaymentView implements IMtDeskView {

    public Fragment fragment;
    public LinearLayout container;
    public DeskData deskData;
    /**
     * The constructor does not set this; it is assigned from outside and null-checked on click, so
     * the dialog still opens without it.
     */
    public IMtDeskClick clickListener;

    public SelectPaymentView(Fragment fragment, LinearLayout container, DeskData deskData) {
        this.fragment = fragment;
        this.container = container;
        this.deskData = deskData;
    }

    @Override
    public boolean isShow() {
        if (deskData == null) {
            return false;
        }

        // This is the same lookup show uses to build the dialog, so the row is reported visible
        // only when there is a list to choose from.
        if (null == DeskDataUtils.getPaymentListPage(deskData.discount)) {
            return false;
        }
        return true;
    }

    @Override
    public void show() {
        if (fragment == null || container == null) {
            return;
        }
        final ViewGroup bankContainer = container.findViewById(R.id.bank_container);
        // The page is read once here, so a later tap opens the dialog with the page from this show
        // call even if deskData has since changed.
        final IPaymentListPage page = DeskDataUtils.getPaymentListPage(deskData.discount);
        IBankcardData bankcardData = deskData.bankcardData;
        if (bankContainer != null) {
            // With no selected card the whole row is hidden, but the click listener below is still
            // attached.
            if (bankcardData == null) {
                bankContainer.setVisibility(View.GONE);
            } else {
                bankContainer.setVisibility(View.VISIBLE);
                TextView bankName = bankContainer.findViewById(R.id.bank_name);
                TextView bankNameExt = bankContainer.findViewById(R.id.bank_name_ext);
                String name = bankcardData.getName();
                // The suffix is blanked in three cases: the card info is null, its name extension
                // is empty, or the pay type hides card info. For example, a pay type for which
                // isCardInfoHidden returns true shows only the name.
                String extName = (bankcardData.getCardInfo() == null || TextUtils.isEmpty(bankcardData.getCardInfo().getNameExt())
                        || PayTypeUtils.isCardInfoHidden(bankcardData.getPayType())) ? "" : bankcardData.getCardInfo().getNameExt();
                // An empty name leaves the text the view already had, while the suffix is always
                // overwritten, so an earlier suffix never lingers.
                if (!TextUtils.isEmpty(name)) {
                    bankName.setText(name);
                }
                if (!TextUtils.isEmpty(extName)) {
                    bankNameExt.setText(extName);
                } else {
                    bankNameExt.setText("");
                }
                ImageView bankIcon = bankContainer.findViewById(R.id.bank_icon);
                TextView bankDesc = bankContainer.findViewById(R.id.bank_desc);
                PayLabelContainer labelContainer = bankContainer.findViewById(R.id.label_container);
                // Enabled and disabled cards differ in text color and in which of labels or status
                // text is shown; both load the icon the same way.
                if (!PaymentListUtils.isDisabled(bankcardData)) {
                    bankName.setTextColor(bankContainer.getResources().getColor(R.color.paycommon__text_normal));
                    bankNameExt.setTextColor(bankContainer.getResources().getColor(R.color.paycommon__text_normal));
                    // An enabled card with status 2 shows its status info in the description line
                    // in place of the labels, and hides that line when the text is empty.
                    if (bankcardData.getStatus() == 2) {
                        String exceedDesc = bankcardData.getStatus() == 4 ? bankcardData.getExceedDesc() : bankcardData.getStatusInfo();
                        if (!TextUtils.isEmpty(exceedDesc)) {
                            bankDesc.setText(exceedDesc);
                            bankDesc.setVisibility(View.VISIBLE);
                        } else {
                            bankDesc.setVisibility(View.GONE);
                        }
                        labelContainer.setVisibility(View.GONE);
                    } else {
                        if (!CollectionUtils.isEmpty(bankcardData.getLabels())) {
                            // Clearing first keeps repeated show calls from stacking the same
                            // labels twice.
                            labelContainer.removeAllViews();
                            labelContainer.setVisibility(View.VISIBLE);
                            labelContainer.addLabels(bankcardData.getLabels(), -1);
                        } else {
                            labelContainer.setVisibility(View.GONE);
                        }
                        bankDesc.setVisibility(View.GONE);
                    }
                    // The default picture serves as placeholder, as error image, and as the image
                    // when there is no icon URL.
                    if (bankcardData.getIcon() != null && !TextUtils.isEmpty(bankcardData.getIcon().getUrl())) {
                        WebpImageLoader.load(bankcardData.getIcon().getUrl(), bankIcon, R.drawable.mpay__payment_default_pic, R.drawable.mpay__payment_default_pic);
                    } else {
                        bankIcon.setImageResource(R.drawable.mpay__payment_default_pic);
                    }
                } else {
                    bankName.setTextColor(bankContainer.getResources().getColor(R.color.paycommon__text_disable));
                    bankNameExt.setTextColor(bankContainer.getResources().getColor(R.color.paycommon__text_disable));
                    labelContainer.setVisibility(View.GONE);
                    // Status 4 shows the exceed description, and any other status shows the status
                    // info. For example, a disabled card with status 4 and an empty exceed
                    // description has its description line hidden.
                    String exceedDesc = bankcardData.getStatus() == 4 ? bankcardData.getExceedDesc() : bankcardData.getStatusInfo();
                    if (!TextUtils.isEmpty(exceedDesc)) {
                        bankDesc.setText(exceedDesc);
                        bankDesc.setVisibility(View.VISIBLE);
                    } else {
                        bankDesc.setVisibility(View.GONE);
                    }

                    if (bankcardData.getIcon() != null && !TextUtils.isEmpty(bankcardData.getIcon().getUrl())) {
                        WebpImageLoader.load(bankcardData.getIcon().getUrl(), bankIcon, R.drawable.mpay__payment_default_pic, R.drawable.mpay__payment_default_pic);
                    } else {
                        bankIcon.setImageResource(R.drawable.mpay__payment_default_pic);
                    }
                }
            }
        }
        bankContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnalyseUtils.trackClick("b_pypcknl9", null);
                if (clickListener != null) {
                    clickListener.onClickChangePayment(v);
                }
                // The dialog is built at tap time from the captured page and the payment that page
                // marks as selected.
                final SelectBankDialogFragment selectBankDialogFragment = SelectBankDialogFragment.newInstance(page, PaymentListUtils.getSelectedPayment(page),
                        SelectBankDialog.TitleType.BACK, false, 0);
                // Showing is posted on the container with a 100 ms delay, after the listener has
                // already been notified.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This is checked again inside the delayed task because the activity can
                        // finish during the wait; in that case the dialog is dropped.
                        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                            return;
                        }
                        selectBankDialogFragment.showDialog(fragment.getChildFragmentManager());
                    }
                }, 100);
            }
        });
    }

    @Override
    public void add() {
        // Inserts the row layout into the container under the select-payment id; show later looks
        // up bank_container inside it.
        MtDeskViewUtils.addView(container, R.id.mpay__desk_select_payment_view, R.layout.paycommon__selected_bank_container);
    }

    @Override
    public void hide() {

    }
}
