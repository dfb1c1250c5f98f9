/*
 * Builds a modal pay-later guide dialog from a PayLaterPopDetailInfoBean. The constructor inflates
 * the layout and fills in the title, either a score or a business logo, the description and a
 * guide picture. It then appends an agreement section and a button row into the same root. When
 * the bean asks for an agreement check, the confirm button stays blocked until the agreement area
 * is tapped on, and a blocked tap shows a hint above the checkbox that hides itself after three
 * seconds. Button results go to the optional listener.
 */
package com.meituan.android.cashier.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.PayLaterAgreementBean;
import com.meituan.android.cashier.model.bean.PayLaterPopDetailInfoBean;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;

import java.util.List;

public class PayLaterGuideDialog extends BaseDialog {
    public static final int INITIAL_VALUE =0;
    @Nullable
    public OnClickPayLaterGuideButtonListener listener;
    @NonNull
    public final PayLaterPopDetailInfoBean detailInfo;
    /**
     * This field is the source of truth for consent, not the CheckBox widget. Each tap on the
     * checkbox area flips it and copies it into the widget. It starts false, so confirm is blocked
     * until the first tap.
     */
    public boolean agreementChecked = false;

    @SuppressLint("InflateParams")
    @Nullable
    public View toastView;

    @SuppressLint("InflateParams")
    @NonNull
    public final ViewGroup contentView;

    /**
     * Assigned only in setupAgreement when an agreement check is needed. The confirm hint path
     * reads its window position, and it reaches that path only under the same condition.
     */
    public CheckBox agreementCheckBox;
    

    /**
     * Created together with toastView and posted with a 3000 ms delay. onStop sets it to null, so
     * confirm taps after a stop no longer schedule a hide.
     */
    public Runnable hideToastTask;

    @SuppressLint("InflateParams")
    public PayLaterGuideDialog(Context context,@NonNull PayLaterPopDetailInfoBean detailInfo,
            @Nullable OnClickPayLaterGuideButtonListener listener) {
        super(context, R.style.mpay__TransparentDialog);
        this.detailInfo = detailInfo;
        this.listener = listener;
        // Inflated with no parent. The width and height come from the setContentView call below:
        // getDialogWidth() wide, with wrapped height.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cashier__paylater_guide_dialog, null);
        ViewGroup root = contentView.findViewById(R.id.dialog_root);
        setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(false);
        //title
        TextView titleView = root.findViewById(R.id.title);
        ImageView businessLogo = root.findViewById(R.id.business_logo);
        if (!TextUtils.isEmpty(detailInfo.getTitle())) {
            titleView.setText(detailInfo.getTitle());
        }

        //分数
        View scoreContainer = root.findViewById(R.id.score_container);
        TextView score = root.findViewById(R.id.score);
        TextView scoreName = root.findViewById(R.id.score_name);

        // A positive score shows the score block and hides the logo. A zero or negative score
        // shows the business logo instead, loaded through WebpImageLoader.
        if (detailInfo.getScore() > 0) {
            scoreContainer.setVisibility(View.VISIBLE);
            score.setText(String.valueOf(detailInfo.getScore()));
            scoreName.setText(detailInfo.getScoreName());
            businessLogo.setVisibility(View.GONE);
        } else {
            scoreContainer.setVisibility(View.GONE);
            businessLogo.setVisibility(View.VISIBLE);
            WebpImageLoader.loadGif(detailInfo.getBusinessLogo(), businessLogo);
        }

        TextView descView = root.findViewById(R.id.desc);
        if (!TextUtils.isEmpty(detailInfo.getDesc())) {
            // The description is treated as HTML markup, not plain text.
            descView.setText(Html.fromHtml(detailInfo.getDesc()));
        }
        ImageView guidePicture = root.findViewById(R.id.guide_picture);
        Space guidePicturePlaceholder = root.findViewById(R.id.guide_picture_placeholder);

        // the guide picture keeps an 8:31 height-to-width ratio inside the horizontal padding
        ViewGroup.LayoutParams layoutParams = guidePicture.getLayoutParams();
        int dialogWidth = getDialogWidth();
        int paddingPx = getContext().getResources().getDimensionPixelSize(R.dimen.cashier__paylater_guide_dialog_horizontal_padding);
        // The multiplication happens in int and the division in float, then the result is
        // truncated. For example, a 1080 px display gives a dialog width of 893, and a padding of
        // 40 px gives (893 - 80) * 8 / 31.0 = 209.8, so the height is 209.
        layoutParams.height = (int) ((dialogWidth - paddingPx * 2) * 8 / 31.0f);
        guidePicture.setLayoutParams(layoutParams);

        // When there is no picture, the Space placeholder is shown so the layout keeps a gap in
        // place of the image.
        if (!TextUtils.isEmpty(detailInfo.getGuidePicture())) {
            guidePicture.setVisibility(View.VISIBLE);
            guidePicturePlaceholder.setVisibility(View.GONE);
            WebpImageLoader.loadGif(detailInfo.getGuidePicture(), guidePicture);
        } else {
            guidePicture.setVisibility(View.GONE);
            guidePicturePlaceholder.setVisibility(View.VISIBLE);
        }

        // Both setup methods inflate with root as the parent and attach, so their views are
        // appended in call order. The agreement text sits above the buttons when a check is needed
        // and below them otherwise.
        if (needsAgreementCheck()) {
            setupAgreement(root);
            setupButtons(root);
        } else {
            setupButtons(root);
            setupAgreement(root);
        }
    }

    public final int getDialogWidth() {
        // The display comes from the MTPayConfig context, not the dialog's own context. The width
        // is 82.7% of the default display width, truncated; a 1080 px display gives 893.
        WindowManager manager = (WindowManager) MTPayConfig.getInstance().context.getSystemService(Context.WINDOW_SERVICE);
        return (int) (manager.getDefaultDisplay().getWidth() * 0.827f);
    }

    public final void setupAgreement(ViewGroup root) {
        // Inflating with a non-null root and attaching returns root itself. The lookups below
        // therefore search the whole dialog root.
        View agreementView = LayoutInflater.from(getContext()).inflate(R.layout.cashier__paylater_guide_dialog_agreement_view, root);
        TextView agreement = agreementView.findViewById(R.id.agreement);
        String agreementDesc = getContext().getResources().getString(R.string.cashier__paylater_agreement_desc);
        // With a check required, a different lead-in string is used and the checkbox area is made
        // visible and tappable.
        if(needsAgreementCheck()){
          agreementDesc = getContext().getResources().getString(R.string.cashier__paylater_agreement_desc_with_check_box);
          ViewGroup  checkBoxViewArea =  agreementView.findViewById(R.id.cashier__paylater_guide_dialog_agreement_checkbox);
          agreementCheckBox = agreementView.findViewById(R.id.cashier__paylater_guide_dialog_agreement_checkbox_view);
          checkBoxViewArea.setVisibility(View.VISIBLE);
          agreementCheckBox.setVisibility(View.VISIBLE);
          checkBoxViewArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Checking cancels the pending hide and hides the hint immediately. Unchecking
              // leaves any visible hint and its timer alone.
              agreementChecked =!agreementChecked;
              agreementCheckBox.setChecked(agreementChecked);
              if(agreementChecked){
                cancelToastTimer();
                if(null != toastView)
                  toastView.setVisibility(View.GONE);
              }
            }
          });
        }


        List<PayLaterAgreementBean> agreementList = detailInfo.getAgreements();
        // With no agreements the method returns before setting any text. The checkbox listener
        // above is still in place.
        if (CollectionUtils.isEmpty(agreementList)) {
            return;
        }

        // Each name is appended after the lead-in, and its span runs from the old length to the
        // new length. For example, a 10-char lead-in with names of 4 and 6 chars gives spans
        // [10,14) and [14,20).
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agreementDesc);
        for (PayLaterAgreementBean agreementBean : agreementList) {
            spannableStringBuilder.append(agreementBean.getName());
            // Each span captures its own agreementBean, so a tap opens that agreement's URL.
            // Underlining is switched off.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    UriUtils.openUri(getContext(), agreementBean.getUrl(), true);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spannableStringBuilder.setSpan(clickableSpan, spannableStringBuilder.length() - agreementBean.getName().length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // One colour covers every appended name, from the end of the lead-in to the end of the
        // text. The next span colours the lead-in itself.
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(getContext().getResources().getColor(R.color.cashier__bg_paylater_guide_dialog_lint_color)),
                agreementDesc.length(),
                spannableStringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(getContext().getResources().getColor(R.color.cashier__bg_paylater_guide_agreement_desc_color)),
                0,
                agreementDesc.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        agreement.setText(spannableStringBuilder);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());//这行设定 textview 可以响应点击
        agreement.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));//使点击后不显示背景色
    }


    public final void setupButtons(ViewGroup root) {
        // This also returns root, so cancel and ensure are both looked up across the whole dialog.
        View buttonView = LayoutInflater.from(getContext()).inflate(R.layout.cashier__paylater_guide_dialog_button_view, root);
        TextView cancel = buttonView.findViewById(R.id.cancel);
        cancel.setText(detailInfo.getCancelText());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only stops the hint timer, and only when a check is in use. It does not
                // dismiss the dialog; that is left to the listener.
                if(needsAgreementCheck()){
                  cancelToastTimer();
                }
                if (listener != null) {
                    listener.onClickPayLaterGuideCancel();
                }
            }
        });
        TextView ensure = root.findViewById(R.id.ensure);
        ensure.setText(detailInfo.getEnsureText());
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is blocked only while a check is required and agreementChecked is false.
                if(needsAgreementCheck()&&!agreementChecked){
                    //弹出 toast
                  if(toastView != null){
                    // Only setVisibility is guarded by this if. cancelToastTimer runs for every
                    // existing hint, and the hide is posted again below, so each blocked tap
                    // restarts the three-second window.
                    if(toastView.getVisibility() == View.GONE)
                      toastView.setVisibility(View.VISIBLE);
                      cancelToastTimer();
                  }else{
                    int[] location = new  int[2];
                    // The checkbox's window Y is used to place the hint toastHeight pixels above
                    // it.
                    agreementCheckBox.getLocationInWindow(location);
                    toastView = LayoutInflater.from(getContext()).inflate(R.layout.cashier__paylater_guide_dialog_toast,null);
                    int toastHeight =  getContext().getResources().getDimensionPixelSize(R.dimen.cashier__paylater_guide_dialog_toast_height);
                    toastView.setY(location[1]-toastHeight);
                    // The second argument of addView(View, int) is the child index. Here it is -1,
                    // so the hint is appended as contentView's last child.
                    contentView.addView(toastView,ViewGroup.LayoutParams.MATCH_PARENT);
                    hideToastTask = new   Runnable(){
                      @Override
                      public void run() {
                        if(toastView != null)
                          toastView.setVisibility(View.GONE);
                      }
                    };

                  }
                  // This is skipped after onStop has cleared hideToastTask, and then the hint
                  // stays visible.
                  if(toastView != null&&hideToastTask != null){
                    toastView.postDelayed(hideToastTask,3000);
                  }

                }else{
                  // The check is satisfied or not required. Any pending hide is cancelled and the
                  // listener is told to open, but the dialog is not dismissed here.
                  cancelToastTimer();
                  if (listener != null) {
                    listener.onClickPayLaterGuideOpen();
                  }
                }

            }
        });
        TextView discountIcon = root.findViewById(R.id.discount_icon);
        // The discount label is capped at half the dialog width minus one horizontal padding. For
        // example, 893 / 2.0 - 40 = 406.5, which truncates to 406.
        discountIcon.setMaxWidth((int) (getDialogWidth() / 2.0 - getContext().getResources().getDimensionPixelSize(R.dimen.cashier__paylater_guide_dialog_horizontal_padding)));
        if (TextUtils.isEmpty(detailInfo.getDiscountText())) {
            discountIcon.setVisibility(View.GONE);
        } else {
            discountIcon.setVisibility(View.VISIBLE);
            discountIcon.setText(detailInfo.getDiscountText());
        }
    }

    /**
     * This only removes the queued hide; it does not change the hint's visibility.
     */
    public final void  cancelToastTimer(){
        if(toastView != null&&hideToastTask != null)
        toastView.removeCallbacks(hideToastTask);
    }

    @Override
    public final void onStop() {
        super.onStop();
        cancelToastTimer();
        hideToastTask = null;
    }

    /**
     * Read from the bean on every call, so all the branches above follow the same flag.
     */
    public final boolean needsAgreementCheck() {
        return detailInfo.isNeedAgreementCheck();
    }

    /**
     * The open callback fires only once the agreement condition is satisfied or not required. The
     * cancel callback fires on every cancel tap.
     */
    public interface OnClickPayLaterGuideButtonListener {
        void onClickPayLaterGuideCancel();

        void onClickPayLaterGuideOpen();

    }
}
