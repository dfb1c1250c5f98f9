// Stand-in for the passport SDK's phone number input: the country code (a tap picks another) beside the number field.
package com.meituan.passport.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.country.phonecontroler.ChinaPhoneControler;
import com.meituan.passport.country.phonecontroler.DefaultPhoneControler;
import com.meituan.passport.country.phonecontroler.IPhoneControler;
import com.meituan.passport.country.phonecontroler.TaiWanPhoneControler;
import com.meituan.passport.pojo.Mobile;

public class PassportMobileInputViewV2 extends LinearLayout {
    public final TextView countryCodeView;
    public final PassportEditText mobileEditText;
    private String countryCode = "86";
    /** The number rules of the chosen country code (length limits, format). */
    public IPhoneControler countryInfo = new ChinaPhoneControler();
    private View.OnClickListener countryCodeClickListener;
    private ICountryCodeChooseListener countryCodeChooseListener;

    public PassportMobileInputViewV2(Context context) {
        this(context, null);
    }

    public PassportMobileInputViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        countryCodeView = new TextView(context);
        countryCodeView.setText("+" + countryCode);
        countryCodeView.setOnClickListener(v -> {
            if (countryCodeClickListener != null) {
                countryCodeClickListener.onClick(v);
            }
            if (countryCodeChooseListener != null) {
                countryCodeChooseListener.onChooseCountry(v);
            }
        });
        mobileEditText = new PassportEditText(context);
        mobileEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(countryCodeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mobileEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** The number typed (spaces dropped) with the country code. */
    public Mobile getParam() {
        return new Mobile(getPhoneNumber(), countryCode);
    }

    public String getPhoneNumber() {
        return mobileEditText.getText() == null ? "" : mobileEditText.getText().toString().replace(" ", "");
    }

    public void setCountryCodeAndNumber(String countryCode, String number) {
        if (countryCode != null && !countryCode.isEmpty()) {
            this.countryCode = countryCode;
            countryInfo = "86".equals(countryCode) ? new ChinaPhoneControler()
                    : "886".equals(countryCode) ? new TaiWanPhoneControler() : new DefaultPhoneControler();
            countryCodeView.setText("+" + countryCode);
        }
        mobileEditText.setText(number);
    }

    public void setHintTextSize(int sp) {
        mobileEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setLeftTextSize(float sp) {
        countryCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setEditTextSize(int sp) {
        mobileEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** What the field is, for the reports: login type, field name, page. */
    public void setMetricsInfo(String loginType, String fieldName, String page) {
        mobileEditText.setReportInfo(loginType, fieldName, page);
    }

    public void setMobileInputTextWatcher(TextWatcher watcher) {
        mobileEditText.addTextChangedListener(watcher);
    }

    public void setContryCodeClickListener(View.OnClickListener listener) {
        countryCodeClickListener = listener;
    }

    public void setCountryCodeChooseListener(ICountryCodeChooseListener listener) {
        countryCodeChooseListener = listener;
    }

    public interface ICountryCodeChooseListener {
        void onChooseCountry(View view);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setHintTextColor(int color) {
        mobileEditText.setHintTextColor(color);
    }

    public void setLeftTextColor(int color) {
        countryCodeView.setTextColor(color);
    }
}
