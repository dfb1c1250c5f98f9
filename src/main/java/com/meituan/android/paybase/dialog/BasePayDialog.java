/*
 * Builds and shows a confirm-style alert. Builder collects the options. create() appends linkText
 * to content and registers a non-clickable gray span for it, then passes everything to initView.
 * initView inflates the layout and fills in the title, the content (colored or clickable spans for
 * each spanSpecs key, or parsed HTML when there are none), up to two buttons, a fallback button, a
 * close icon and a divider, and caps the height after the first layout. show() does nothing when
 * the host activity is finishing or destroyed. Subclasses can change the layout, the content text
 * size and the dialog class.
 */
package com.meituan.android.paybase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BasePayDialog extends Dialog {
    public Context context;
    public BasePayDialog(Context context) {
        super(context, R.style.paybase__transparent_dialog);
        this.context = context;
    }

    public enum BtnType {
        SAME, DIFF
    }

    public static class Builder {
        public Activity activity;
        public String title;
        public String content;
        public String negativeText;
        public OnClickDialogButton negativeListener;
        public String positiveText;
        public OnClickDialogButton positiveListener;
        /**
         * The value -1 means "use the color resource default" and is resolved at the top of
         * initView.
         */
        public int positiveColor = -1;
        public int negativeColor = -1;
        public boolean canceledOnTouchOutside = false;
        public boolean cancelable = false;
        public boolean closeButtonVisible = false;
        public OnClickDialogButton closeListener;
        public String linkText;
        public BtnType btnType = BtnType.DIFF;
        /**
         * Each key is a substring of content; initView styles every non-overlapping occurrence of
         * it with that spec's color and, if a listener is set, makes it clickable.
         */
        public HashMap<String, SpanSpec> spanSpecs = new HashMap<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public final Dialog create() {
            BasePayDialog dialog = createDialog(activity);
            // For example, content "Read " and linkText "terms" give "Read terms"; an empty
            // content gives just "terms".
            if (!TextUtils.isEmpty(linkText)) {
                content = TextUtils.isEmpty(content) ? linkText : content + linkText;
                // 链接文字以灰色显示，不响应点击
                spanSpecs.put(linkText, new SpanSpec() {
                    @Override
                    public int getColor() {
                        return -6710887;
                    }

                    @Override
                    public OnClickSpanListener getOnClickListener() {
                        return null;
                    }
                });
            }
            dialog.initView(activity, title, content, linkText, positiveText, negativeText, closeButtonVisible,
                    positiveListener, negativeListener, closeListener, positiveColor, negativeColor, canceledOnTouchOutside,
                    cancelable, btnType, spanSpecs);

            return dialog;
        }

        /**
         * Hook that lets a subclass make create() build its own dialog type.
         */
        public BasePayDialog createDialog(Activity activity) {
            return new BasePayDialog(activity);
        }
    }

    public static final int defaultValue = 0;

    public interface OnClickDialogButton {
        void onClickButton(Dialog dialog);
    }

    public interface OnClickSpanListener {
        void onClickSpan(Dialog dialog, String content);
    }

    public interface SpanSpec {
        int getColor();
        OnClickSpanListener getOnClickListener();
    }

    /**
     * Any replacement layout must contain the ids that initView looks up; only alert_divider is
     * null-checked there.
     */
    public int getLayoutId() {
        return R.layout.paybase__alert_with_button;
    }

    @Override
    public final void show() {
        // Contexts that are not activities pass the first check; a BaseActivity must also not be
        // flagged as destroyed.
        if (context != null && (!(context instanceof Activity) || !((Activity)context).isFinishing())) {
            if (!(context instanceof BaseActivity) || !((BaseActivity)context).isActivityDestroyed) {
                super.show();
            }
        }
    }

    public void initView(final Activity activity, String title, String content, String linkText, String positiveText, String negativeText, boolean showClose, final OnClickDialogButton positiveListener, final OnClickDialogButton negativeListener, final OnClickDialogButton closeListener, int positiveColor, int negativeColor, boolean canceledOnTouchOutside, boolean cancelable, BtnType type, Map<String, SpanSpec> spanSpecs) {

        int defaultPositiveTextColor = positiveColor == -1 ? getContext().getResources().getColor(R.color.paybase__black3) : positiveColor;
        int defaultNegativeTextColor = negativeColor == -1 ? getContext().getResources().getColor(R.color.paybase__btn_text_enabled_color) : negativeColor;

        View rootView = View.inflate(getContext(), this.getLayoutId(), null);
        LinearLayout alertContainer = (LinearLayout)rootView.findViewById(R.id.alert_container);
        TextView btn1 = (TextView)rootView.findViewById(R.id.alert_btn1);
        TextView btn2 = (TextView)rootView.findViewById(R.id.alert_btn2);
        View divider = rootView.findViewById(R.id.alert_divider);

        TextView titleTv = (TextView)rootView.findViewById(R.id.alert_title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        btn2.setTextColor(defaultNegativeTextColor);
        btn1.setTextColor(defaultPositiveTextColor);

        int textSize = 0;
        // The content view is added only for non-empty content, so the title and the buttons can
        // stand alone.
        if (!TextUtils.isEmpty(content)) {
            View contentView = View.inflate(activity, R.layout.paybase__alert_with_btn_content, null);
            final TextView textView = (TextView)contentView.findViewById(R.id.alert_content);
            int textColor = activity.getResources().getColor(R.color.paybase__btn_text_enabled_color);

            // Without a title the size is a fixed 18sp; with one it is getContentTextSize (15sp
            // unless a subclass overrides it).
            if (TextUtils.isEmpty(title)) {
                //无标题时内容居中显示，有标题时居左显示
                textSize = 18;
                textView.setGravity(Gravity.CENTER);
            } else {
                textSize = getContentTextSize();
                textView.setGravity(Gravity.START);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            //去除点击后的默认背景
            textView.setHighlightColor(Color.TRANSPARENT);

            // HTML is parsed only when there are no span specs, so any non-empty linkText (which
            // create() adds as a spec) makes the whole content literal text.
            if (!CollectionUtils.isEmpty(spanSpecs)) {
                SpannableStringBuilder linkSb = new SpannableStringBuilder(content);
                if (!CollectionUtils.isEmpty(spanSpecs)) {
                    String text = linkSb.toString();
                    // iterate appearance of keys
                    Iterator<Map.Entry<String, SpanSpec>> it = spanSpecs.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, SpanSpec> entry = it.next();
                        final String key = entry.getKey();
                        final SpanSpec value = entry.getValue();
                        if (!TextUtils.isEmpty(key) && value != null) {

                            int start = 0;

                            // Searching again from the end of each match finds every occurrence:
                            // for text "a b a" and key "a", the spans cover [0,1) and [4,5), and
                            // then start reaches 5, the length. Overlapping matches are skipped,
                            // so key "aa" in "aaa" matches only at 0.
                            while (start < text.length()) {
                                int i = text.indexOf(key, start);

                                if (i != -1) {
                                    start = i + key.length();
                                    CharacterStyle span;
                                    // A clickable span draws in the spec's color with no
                                    // underline, and its listener is given the matched key, not
                                    // its position.
                                    if (value.getOnClickListener() != null) {
                                        span = new ClickableSpan() {
                                            @Override
                                            public void updateDrawState(TextPaint ds) {
                                                ds.setColor(value.getColor());
                                                ds.setUnderlineText(false);
                                            }

                                            @Override
                                            public void onClick(View widget) {
                                                value.getOnClickListener().onClickSpan(BasePayDialog.this, key);
                                            }
                                        };
                                    } else {
                                        span = new ForegroundColorSpan(value.getColor());
                                    }
                                    linkSb.setSpan(span, i, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
                textView.setText(linkSb);
            } else {
                // using html
                textView.setText(Html.fromHtml(content));
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setTextColor(textColor);
            alertContainer.addView(contentView);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            btn1.setText(positiveText);
            btn1.setVisibility(View.VISIBLE);

            // SAME gives the positive button the negative button's color.
            if (type == BtnType.SAME) {
                btn1.setTextColor(defaultNegativeTextColor);
            }

            // The listener runs before the dismiss, and dismiss is called only if the dialog is
            // still showing, so a listener may dismiss or replace the dialog itself.
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = BasePayDialog.this;
                    if (positiveListener != null) {
                        positiveListener.onClickButton(dialog);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            btn1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            btn2.setText(negativeText);
            btn2.setVisibility(View.VISIBLE);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = BasePayDialog.this;
                    if (negativeListener != null) {
                        negativeListener.onClickButton(dialog);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            btn2.setVisibility(View.GONE);

            // When only the positive button is shown, it takes the negative default color unless
            // an explicit positiveColor was given; this also overrides the SAME choice above.
            if (positiveColor == -1) {
                btn1.setTextColor(defaultNegativeTextColor);
            } else {
                btn1.setTextColor(defaultPositiveTextColor);
            }
        }

        ImageView closeView = (ImageView)rootView.findViewById(R.id.alert_close_icon);
        if (showClose) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = BasePayDialog.this;
                    if (closeListener != null) {
                        closeListener.onClickButton(dialog);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            closeView.setVisibility(View.GONE);
        }

        // With neither button text set, btn1 is forced visible with a default label that only
        // dismisses the dialog, undoing the GONE set above.
        if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
            btn1.setText(activity.getString(R.string.paybase__alert_btn_default_text));
            btn1.setVisibility(View.VISIBLE);
            btn1.setTextColor(defaultNegativeTextColor);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = BasePayDialog.this;
                    dialog.dismiss();
                }
            });
        }
        if (divider != null) {
            // With the fallback button, only btn1 is visible, so the divider stays hidden.
            if (btn1.getVisibility() == View.VISIBLE && btn2.getVisibility() == View.VISIBLE) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        // For example, a 1080×1920 display gives a width of 889 (from 889.16) and a maximum height
        // of 1440.
        final int dialogWidth = (int)(display.getWidth() * 0.8233);//宽度固定为约82%屏幕宽度
        final int dialogMaxHeight = (int)(display.getHeight() * 0.75);
        // The listener removes itself on its first call, so the height check runs only once, after
        // the first layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (rootView.getHeight() > dialogMaxHeight) {
                    View buttonContainer = rootView.findViewById(R.id.alert_button_container);
                    int buttonContainerHeight = measureView(BasePayDialog.this, buttonContainer)[1];
                    int lineHeight = measureView(BasePayDialog.this, rootView.findViewById(R.id.alert_divider_h))[1];
                    // The content area gets whatever the button row and separator line leave; for
                    // example, a maximum of 1440, a button row of 120 and a line of 1 give 1319.
                    alertContainer.getLayoutParams().height = dialogMaxHeight - (buttonContainerHeight + lineHeight);
                    rootView.getLayoutParams().height = dialogMaxHeight;
                    alertContainer.postInvalidate();
                }
            }
        });
        // The width is fixed and the height wraps its content, so only the global-layout check
        // above limits the height.
        this.setContentView(rootView, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        this.setCancelable(cancelable);
    }

    /**
     * Used only when the dialog has a title.
     */
    public int getContentTextSize() {
        return 15;
    }

    /**
     * Uses UNSPECIFIED specs, so the result is the size the view wants with no parent limit; a
     * null view gives {0, 0}.
     */
    public static int[] measureView(BasePayDialog dialog, View view) {
        int[] size = {0, 0};
        if (view != null) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            size[0] = view.getMeasuredWidth();
            size[1] = view.getMeasuredHeight();
        }
        return size;
    }
}
