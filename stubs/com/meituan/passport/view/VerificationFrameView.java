// Stand-in for the passport SDK's SMS code input: one field of a set length; a full code calls the verify listener.
package com.meituan.passport.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VerificationFrameView extends FrameLayout {
    /** 1 once a code was sent to the number shown (the screens read it for their state). */
    public static int stateFlag;

    public final PassportEditText codeEditText;
    private int length = 6;
    private IVerifyListener verifyListener;

    public VerificationFrameView(Context context) {
        this(context, null);
    }

    public VerificationFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeEditText = new PassportEditText(context);
        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        setLength(length);
        addView(codeEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        codeEditText.addTextChangeListener(s -> {
            if (s != null && s.length() == length && verifyListener != null) {
                verifyListener.autoVerifyLogin();
            }
        });
    }

    public void setLength(int length) {
        this.length = length;
        codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setVerifyListener(IVerifyListener listener) {
        this.verifyListener = listener;
    }

    public void addTextChangeListener(PassportEditText.TextChangeListener listener) {
        codeEditText.addTextChangeListener(listener);
    }

    /** The code typed. */
    public String getParam() {
        return codeEditText.getText() == null ? "" : codeEditText.getText().toString();
    }

    public void clearInput() {
        codeEditText.setText("");
    }

    /** A code was sent: the field is cleared for it. */
    public void onCodeSent() {
        stateFlag = 1;
        clearInput();
        codeEditText.requestFocus();
    }

    public interface IVerifyListener {
        void autoVerifyLogin();
    }
}
