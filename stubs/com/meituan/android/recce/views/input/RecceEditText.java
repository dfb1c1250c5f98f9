// Stands in for Recce's text input: an AppCompatEditText that keeps the page's text, font, gravity, input type and return key props, and tells its watchers and the page which events it wants.
package com.meituan.android.recce.views.input;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.meituan.android.recce.views.text.RecceTextUpdate;

public class RecceEditText extends AppCompatEditText {
    private ContentSizeWatcher contentSizeWatcher;
    private ScrollWatcher scrollWatcher;
    private SelectionWatcher selectionWatcher;
    private boolean disableTextChangeEvent;
    private boolean blurOnSubmit = true;
    private boolean autoFocus;
    private boolean disableFullscreenUI;
    private boolean onKeyPress;
    private boolean allowFontScaling = true;
    private String returnKeyType;
    private int stagedInputType;
    private String fontFamily;
    private int fontStyle = -1;
    private String fontWeight;
    private boolean typefaceDirty;
    private boolean supportBlurEvent;
    private boolean supportContentSizeChangeEvent;
    private boolean supportEndEditEvent;
    private boolean supportFocusEvent;
    private boolean supportScrollEvent;
    private boolean supportSelectionChangedEvent;
    private boolean supportSubmitEndingEvent;
    private boolean supportTextChangeEvent;
    private boolean supportTextInputEvent;

    public RecceEditText(Context context) {
        super(context);
        stagedInputType = getInputType();
    }

    public void setContentSizeWatcher(ContentSizeWatcher watcher) {
        contentSizeWatcher = watcher;
    }

    public void setScrollWatcher(ScrollWatcher watcher) {
        scrollWatcher = watcher;
    }

    public void setSelectionWatcher(SelectionWatcher watcher) {
        selectionWatcher = watcher;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentSizeWatcher != null) {
            contentSizeWatcher.onLayout();
        }
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        if (scrollWatcher != null) {
            scrollWatcher.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionWatcher != null && hasFocus()) {
            selectionWatcher.onSelectionChanged(selStart, selEnd);
        }
    }

    public void setGravityHorizontal(int gravityHorizontal) {
        if (gravityHorizontal == 0) {
            gravityHorizontal = Gravity.START;
        }
        setGravity((getGravity() & ~Gravity.HORIZONTAL_GRAVITY_MASK & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
                | gravityHorizontal);
    }

    public void setGravityVertical(int gravityVertical) {
        if (gravityVertical == 0) {
            gravityVertical = Gravity.TOP;
        }
        setGravity((getGravity() & ~Gravity.VERTICAL_GRAVITY_MASK) | gravityVertical);
    }

    public void setDisableTextChangeEvent(boolean disable) {
        disableTextChangeEvent = disable;
    }

    public boolean disableTextChangeEvent() {
        return disableTextChangeEvent;
    }

    public void setBlurOnSubmit(boolean blurOnSubmit) {
        this.blurOnSubmit = blurOnSubmit;
    }

    public boolean getBlurOnSubmit() {
        return blurOnSubmit;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        if (autoFocus) {
            requestFocusInternal();
        }
    }

    public void requestFocusInternal() {
        if (requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, 0);
            }
        }
    }

    public void setDisableFullscreenUI(boolean disableFullscreenUI) {
        this.disableFullscreenUI = disableFullscreenUI;
        updateImeOptions();
    }

    public void setReturnKeyType(String returnKeyType) {
        this.returnKeyType = returnKeyType;
        updateImeOptions();
    }

    private void updateImeOptions() {
        int action = EditorInfo.IME_ACTION_DONE;
        if (returnKeyType != null) {
            switch (returnKeyType) {
                case "go":
                    action = EditorInfo.IME_ACTION_GO;
                    break;
                case "next":
                    action = EditorInfo.IME_ACTION_NEXT;
                    break;
                case "none":
                    action = EditorInfo.IME_ACTION_NONE;
                    break;
                case "previous":
                    action = EditorInfo.IME_ACTION_PREVIOUS;
                    break;
                case "search":
                    action = EditorInfo.IME_ACTION_SEARCH;
                    break;
                case "send":
                    action = EditorInfo.IME_ACTION_SEND;
                    break;
                default:
                    break;
            }
        }
        setImeOptions(disableFullscreenUI ? action | EditorInfo.IME_FLAG_NO_FULLSCREEN : action);
    }

    public void setOnKeyPress(boolean onKeyPress) {
        this.onKeyPress = onKeyPress;
    }

    public void setLetterSpacingPt(float letterSpacingPt) {
        float size = getTextSize();
        setLetterSpacing(size == 0 ? 0 : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, letterSpacingPt,
                getResources().getDisplayMetrics()) / size);
    }

    public void setAllowFontScaling(boolean allowFontScaling) {
        this.allowFontScaling = allowFontScaling;
    }

    public void setFontSize(float fontSize) {
        setTextSize(allowFontScaling ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP, fontSize);
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        typefaceDirty = true;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
        typefaceDirty = true;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
        typefaceDirty = true;
    }

    /** Applies family, style and weight after a batch of prop updates. */
    public void maybeUpdateTypeface() {
        if (!typefaceDirty) {
            return;
        }
        typefaceDirty = false;
        int weight = "bold".equals(fontWeight) ? Typeface.BOLD
                : fontWeight != null && fontWeight.length() == 3 && fontWeight.charAt(0) >= '6' ? Typeface.BOLD
                : Typeface.NORMAL;
        int style = (fontStyle == Typeface.ITALIC ? Typeface.ITALIC : 0) | weight;
        Typeface base = fontFamily == null ? getTypeface() : Typeface.create(fontFamily, style);
        setTypeface(base, style);
    }

    public void setStagedInputType(int stagedInputType) {
        this.stagedInputType = stagedInputType;
    }

    public int getStagedInputType() {
        return stagedInputType;
    }

    public void commitStagedInputType() {
        if (getInputType() != stagedInputType) {
            int selectionStart = getSelectionStart();
            int selectionEnd = getSelectionEnd();
            setInputType(stagedInputType);
            if (selectionStart >= 0 && selectionEnd <= length()) {
                setSelection(selectionStart, selectionEnd);
            }
        }
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        stagedInputType = type;
    }

    /** Shows the text of an update unless the field already shows the same text. */
    public void maybeSetTextFromState(RecceTextUpdate update) {
        CharSequence text = update.getText();
        if (text != null && !text.toString().contentEquals(getText() == null ? "" : getText())) {
            boolean disabled = disableTextChangeEvent;
            disableTextChangeEvent = true;
            setText(text);
            disableTextChangeEvent = disabled;
        }
    }

    public void maybeSetSelection(int start, int end) {
        if (start >= 0 && end >= 0 && start <= length() && end <= length()) {
            setSelection(start, end);
        }
    }

    public void setSupportBlurEvent(boolean support) {
        supportBlurEvent = support;
    }

    public boolean isSupportBlurEvent() {
        return supportBlurEvent;
    }

    public void setSupportContentSizeChangeEvent(boolean support) {
        supportContentSizeChangeEvent = support;
    }

    public boolean isSupportContentSizeChangeEvent() {
        return supportContentSizeChangeEvent;
    }

    public void setSupportEndEditEvent(boolean support) {
        supportEndEditEvent = support;
    }

    public boolean isSupportEndEditEvent() {
        return supportEndEditEvent;
    }

    public void setSupportFocusEvent(boolean support) {
        supportFocusEvent = support;
    }

    public boolean isSupportFocusEvent() {
        return supportFocusEvent;
    }

    public void setSupportScrollEvent(boolean support) {
        supportScrollEvent = support;
    }

    public boolean isSupportScrollEvent() {
        return supportScrollEvent;
    }

    public void setSupportSelectionChangedEvent(boolean support) {
        supportSelectionChangedEvent = support;
    }

    public boolean isSupportSelectionChangedEvent() {
        return supportSelectionChangedEvent;
    }

    public void setSupportSubmitEndingEvent(boolean support) {
        supportSubmitEndingEvent = support;
    }

    public boolean isSupportSubmitEndingEvent() {
        return supportSubmitEndingEvent;
    }

    public void setSupportTextChangeEvent(boolean support) {
        supportTextChangeEvent = support;
    }

    public boolean isSupportTextChangeEvent() {
        return supportTextChangeEvent;
    }

    public void setSupportTextInputEvent(boolean support) {
        supportTextInputEvent = support;
    }

    public boolean isSupportTextInputEvent() {
        return supportTextInputEvent;
    }
}
