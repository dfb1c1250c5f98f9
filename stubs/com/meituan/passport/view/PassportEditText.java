// Stand-in for the passport SDK's input field: an EditText that tells its listeners about text changes and whether the input is complete.
package com.meituan.passport.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PassportEditText extends EditText {
    public interface EnableControler {
        boolean enable(Editable s);
    }

    public interface EnableChangeListener {
        void onEnableChanged(boolean enabled);
    }

    public interface TextChangeListener {
        void afterTextChanged(Editable s);
    }

    public EnableControler enableControler;
    public EnableChangeListener enableChangeListener;
    final List<TextChangeListener> textChangeListeners = new CopyOnWriteArrayList<>();
    /** What the field is, for reports: login type, field name, page. */
    public String reportLoginType;
    public String reportFieldName;
    public String reportPage;

    public PassportEditText(Context context) {
        this(context, null);
    }

    public PassportEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PassportEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (TextChangeListener listener : textChangeListeners) {
                    listener.afterTextChanged(s);
                }
                if (enableControler != null && enableChangeListener != null) {
                    enableChangeListener.onEnableChanged(enableControler.enable(s));
                }
            }
        });
    }

    public void addTextChangeListener(TextChangeListener listener) {
        if (listener != null) {
            textChangeListeners.add(listener);
        }
    }

    public void setReportInfo(String loginType, String fieldName, String page) {
        reportLoginType = loginType;
        reportFieldName = fieldName;
        reportPage = page;
    }

    public void setReportParams(String loginType, String fieldName, String page) {
        setReportInfo(loginType, fieldName, page);
    }
}
