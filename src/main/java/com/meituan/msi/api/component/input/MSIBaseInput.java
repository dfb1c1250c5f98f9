/*
 * Abstract text input that connects an Android edit-text view to a dispatcher, sending onConfirm
 * and onInput events as JSON carrying value, cursor and viewId. bind must run first to store the
 * view and page ids, dispatcher and contexts, and to look up the page keyboard. Attach and detach
 * then add or remove the editor-action listener, the text watcher and, when Input enables it, the
 * keyboard-height observer. The last typed or deleted character is tracked in lastKeyCode from
 * both hardware key events and a wrapped InputConnection, and is reported with onInput. Pending
 * cursor, selection, font, max length and hint style are applied by the apply methods, several of
 * them gated by grayscale switches.
 */
package com.meituan.msi.api.component.input;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veltefen.reader.ReaderUtils;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.component.textaera.CustomTypefaceSpan;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.IActivityContext;
import com.meituan.msi.context.IPageContext;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.page.IKeyBoard;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;
import com.meituan.msi.page.IPage;
import com.meituan.msi.provider.TypefaceProvider;
import com.meituan.msi.util.MsiGrayscaleConfig;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入框基类
 */
public abstract class MSIBaseInput extends MSIEdiText implements InputComponent, View.OnFocusChangeListener, TextWatcher, IKeyBoardHeightChangeObserver {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public IKeyBoard keyBoard;

    public InputFocusListener focusListener;

    /**
     * When true, dispatchInputEvent suppresses onInput if the text equals lastValue.
     */
    public boolean keepSameValue;

    public boolean holdKeyboard;

    /**
     * Previous text, compared with the current value in dispatchInputEvent while keepSameValue is
     * set.
     */
    public String lastValue;

    /**
     * Last character entered: '\b' for a deletion, '\n' for a consumed Enter, otherwise the last
     * committed or composing character; it stays 0 until input arrives.
     */
    public char lastKeyCode = 0;

    /**
     * 是否通知onInput事件
     */
    public boolean notifyInputChanged = false;
    /**
     * 是否开启了oninput监听
     */
    public boolean notifyInputEnabled = false;
    /**
     * Empty until bind; returned by rawInputId and sent as viewId in every event.
     */
    public String viewId = "";
    public String pageId;
    public IMsiDispatcher dispatcher;
    public TypefaceProvider typefaceProvider;
    /**
     * Requested selection and cursor, held until applySelection or applyCursor runs; each is reset
     * to null once applied, and -1 means nothing was requested.
     */
    public Integer selectionStart;
    public Integer selectionEnd;
    public Integer pendingCursor;
    // 是否确认时保持键盘
    public boolean keepKeyboardOnConfirm = false;

    public IPageContext pageContext;

    public float scale = 0;

    /**
     * Filled by readReferrer from the request's referrer.
     */
    public String referrer;

    public IActivityContext activityContext;

    /**
     * hint
     */
    public String hintText = "";

    public MSIBaseInput(Context context) {
        super(context);

    }

    /**
     * GO, SEARCH, SEND, NEXT and DONE trigger onKeyboardConfirmed, and other actions do nothing.
     * The result is always keepKeyboardOnConfirm; for an OnEditorActionListener, true marks the
     * action as handled, so the view's default handling of the action is skipped.
     */
    public final boolean handleEditorAction(int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE) {
            // 非键盘来源的回车事件不触发确认
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // On Android 14 and later, an Enter event whose source value is below
                // SOURCE_KEYBOARD (for example 0, SOURCE_UNKNOWN) counts as not coming from a
                // keyboard and skips the confirm.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getSource() < InputDevice.SOURCE_KEYBOARD) {
                    return keepKeyboardOnConfirm;
                }
            }

            onKeyboardConfirmed();
        }

        return keepKeyboardOnConfirm;
    }

    @Override
    public void onDetachedFromWindow() {
        // Undoes the registrations made in onAttachedToWindow, so a detached view fires no confirm
        // or input events and gets no keyboard-height callbacks.
        setOnEditorActionListener(null);
        removeTextChangedListener(this);
        if (Input.enableKeyboardHeightObserver()) {
            if (keyBoard != null) {
                keyBoard.unregisterKeyBoardHeightChanged(this);
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnEditorActionListener(editorActionListener);
        // Removing before adding keeps a single watcher registration, because bind also adds it
        // and a view can be attached more than once.
        removeTextChangedListener(this);
        addTextChangedListener(this);
        // Works only if bind already resolved keyBoard; otherwise registerKeyBoard just logs a
        // failure.
        if (Input.enableKeyboardHeightObserver()) {
            registerKeyBoard();
        }
    }

    public static class AdjustKeyboardToType {
    }

    /**
     * Stores the ids and contexts, clears typefaceProvider and resolves the page keyboard without
     * registering with it, then makes this view its own focus listener and text watcher. pageId
     * goes through Integer.valueOf, so a null or non-numeric pageId throws when pageContext is
     * non-null.
     */
    public final void bind(
            final String viewId,
            final String pageId,
            final IMsiDispatcher dispatcher,
            final IPageContext pageContext, final IActivityContext activityContext) {
        this.viewId = viewId;
        this.pageId = pageId;
        this.dispatcher = dispatcher;
        this.pageContext = pageContext;
        this.activityContext = activityContext;
        typefaceProvider = null;
        final IPage page = pageContext != null ? pageContext.getPageById(Integer.valueOf(pageId)) : null;
        if (page != null) {
            keyBoard = page.getKeyBoard();
        }
        setOnFocusChangeListener(this);
        removeTextChangedListener(this);
        addTextChangedListener(this);
    }

    /**
     * set value to textview instance
     *
     * @param value value to set
     */
    @Override
    public void setValue(String value) {
        setText(value);
    }

    @Override
    public String getValue() {
        return getText().toString();
    }

    /**
     * Falls back to the global application context when there is no activity context or it yields
     * no activity.
     */
    public Context getActivityOrApplication() {
        if (activityContext == null) {
            return ApiPortalGlobalEnv.context;
        }
        Context ctx = activityContext.getActivity();
        if (ctx == null) {
            ctx = ApiPortalGlobalEnv.context;
        }
        return ctx;
    }

    @Override
    public abstract int getInputHeight();

    /**
     * @param cursorY 当前光标的globalY坐标
     * @param keepY   键盘显示后可显示的区域
     */
    @Override
    public abstract void tryAdjustPosition(int cursorY, int keepY);

    @Override
    @Deprecated
    public final void tryAdjustPosition(int totalHeight) {
        // The one-argument form passes the total height as cursorY with keepY 0.
        this.tryAdjustPosition(totalHeight, 0);
    }

    @Override
    public String getType() {
        return null;
    }

    /**
     * Leaves referrer unchanged when the context has no apiRequest.
     */
    public final void readReferrer(final MsiContext context) {
        ApiRequest apiRequest = context.apiRequest;
        if (apiRequest != null) {
            referrer = apiRequest.getReferrer();
        }
    }

    /**
     * Unlike bind, this also registers for keyboard-height changes; if the page can't be found,
     * the previous keyBoard is kept and nothing is registered.
     */
    public final void refreshKeyBoard() {
        IPage page;
        if (pageContext == null) {
            page = null;
        } else {
            page = pageContext.getPageById(Integer.valueOf(pageId));
        }
        if (page != null) {
            keyBoard = page.getKeyBoard();
            registerKeyBoard();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            lastKeyCode = '\b';
        }
        boolean isConsume = super.onKeyDown(keyCode, event);
        if (isConsume && keyCode == KeyEvent.KEYCODE_ENTER) {
            lastKeyCode = '\n';
        }
        return isConsume;
    }

    @Override
    public final void onKeyboardConfirmed() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", getValue());
            jsonObject.put("cursor", getCursor());
            jsonObject.put("viewId", viewId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dispatcher != null) {
            dispatcher.dispatchEvent("onConfirm", jsonObject);
        }
        if (!keepKeyboardOnConfirm) {
            InputMethodUtil.hideInputMethod(this, activityContext.getActivity());
        }
    }

    @Override
    public final void onKeyboardComplete() {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!notifyInputChanged) {
            return;
        }
        dispatchInputEvent();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Always 0; this input is identified by rawInputId, which is viewId.
     */
    @Override
    public final int inputId() {
        return 0;
    }

    @Override
    public final String rawInputId() {
        return viewId;
    }

    @Override
    public final boolean isHoldKeyboard() {
        return holdKeyboard;
    }


    @Override
    public final boolean hasFocus() {
        return super.hasFocus();
    }

    @Override
    public boolean getConfirm() {
        return false;
    }

    /**
     * The selection start serves as the cursor position.
     */
    @Override
    public int getCursor() {
        return getSelectionStart();
    }

    @Override
    public char getLastKeyCode() {
        return lastKeyCode;
    }

    /**
     * Treats null text as length 0.
     */
    public int getCurTextLength() {
        CharSequence charSequence = getText();
        return charSequence == null ? 0 : charSequence.length();
    }

    @Override
    public int getCursorY() {
        // Adds the view's top in the window to the local cursor top; for example, local 40 with
        // the view at window y 300 gives 340.
        int[] loc = new int[2];
        getLocationInWindow(loc);
        int globalY = getLocalCursorY() + loc[1];
        return globalY;
    }

    @Override
    public int getLocalCursorY() {
        // Uses the layout line that holds the selection start; baseline plus the negative ascent
        // gives that line's top. For example, baseline 60, ascent -45 and scrollY 10 give 5.
        // getLayout is null until the view has been laid out.
        Layout layout = getLayout();
        int start = getSelectionStart();
        int line = layout.getLineForOffset(start);
        int baseline = layout.getLineBaseline(line);
        int ascent = layout.getLineAscent(line);
        // 仅计算 cursor 的 Y 坐标，需要减掉内部滚动距离
        int localCursorY = baseline + ascent - getScrollY();
        return localCursorY;
    }

    @Override
    public final boolean isFixed() {
        return false;
    }

    @Override
    public final void updateInputFocusListener(InputFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * Needs notifyInputEnabled. While keepSameValue is on, text equal to lastValue is skipped, and
     * TextUtils.equals treats two nulls as equal. keyCode is the char widened to its int code, for
     * example 8 after a deletion or 10 after Enter.
     */
    public final void dispatchInputEvent() {
        if (!notifyInputEnabled) {
            return;
        }
        // 对比上次输入框的内容，如果相同就不回调onInput
        if (TextUtils.equals(getValue(), lastValue) && keepSameValue) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("value", getValue());
            jsonObject.put("cursor", getCursor());
            jsonObject.put("keyCode", getLastKeyCode());
            jsonObject.put("viewId", viewId);
            if (dispatcher != null) {
                dispatcher.dispatchEvent("onInput", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Logs at error level in both cases; with no keyBoard nothing is registered.
     */
    public final void registerKeyBoard() {
        if (keyBoard != null) {
            ApiLog.e(getLogTag() + ": success to register KeyBoardProvider");
            keyBoard.registerKeyBoardHeightChanged(this);
        } else {
            ApiLog.e(getLogTag() + ": failed to register KeyBoardProvider");
        }
    }

    /**
     * Limits a requested shift to the room between the input's bottom and the bottom of the page
     * content, measured against the keyboard's page view. For example, page height 1000, input top
     * 600 below the page top and measured height 100 leave 300, so a request of 500 yields 300. A
     * negative request yields 0, and keyBoard must be set. The limit itself is negative when the
     * input already reaches below the content.
     */
    public final int computeAdjustOffset(int requestedOffset) {
        if (requestedOffset < 0) {
            return 0;
        }
        final int[] nativePageXY = new int[2];
        final int[] inputXY = new int[2];
        keyBoard.getLocationInWindow(nativePageXY);
        this.getLocationInWindow(inputXY);
        final int pageH = keyBoard.getContentHeight();
        // 输入框相对于页面的纵向偏移
        final int inputOffsetY = inputXY[1] - nativePageXY[1];
        return Math.min(pageH - (getMeasuredHeight() + inputOffsetY), requestedOffset);
    }

    /**
     * Feature switches read from the grayscale config with no referrer.
     */
    public final boolean isMaxLengthFixEnabled() {
        return MsiGrayscaleConfig.isGrayscaleEnabled("1223400_85647942_fixMaxLengthNotWorking", null);
    }

    public final boolean isNewAdjustPositionEnabled() {
        return MsiGrayscaleConfig.isGrayscaleEnabled("1221400_84538339_switchToNewAdjustPosition", null);
    }

    /**
     * Installed on attach and removed on detach.
     */
    public TextView.OnEditorActionListener editorActionListener;

    /**
     * Looks up the font in this order: the global provider's nullable lookup, then the per-view
     * typefaceProvider, which bind clears, then the global provider's getTypeface. An empty name
     * leaves the current typeface.
     */
    public final void applyTypeface(String fontFamily) {
        if (!TextUtils.isEmpty(fontFamily)) {
            Typeface typeface = ApiPortalGlobalEnv.fontProvider.getTypefaceOrNull(fontFamily);
            if (typeface == null && typefaceProvider != null) {
                typeface = typefaceProvider.getTypeface(fontFamily);
            }
            if (typeface == null) {
                typeface = ApiPortalGlobalEnv.fontProvider.getTypeface(fontFamily);
            }
            setTypeface(typeface);
        }
    }

    /**
     * A null value keeps the existing filters; otherwise all filters are replaced by one
     * CustomLengthFilter, so 20 allows 20 characters.
     */
    public final void applyMaxLength(Integer maxLength) {
        if (maxLength != null) {
            // 0 使用默认长度 140，负数表示不限制
            int length = maxLength == 0 ? 140 : maxLength < 0 ? Integer.MAX_VALUE : maxLength;
            setFilters(new InputFilter[]{new CustomLengthFilter(length, this)});
        }
    }

    /**
     * Only "bold", in any letter case, gives a bold hint; any other non-empty style gives normal.
     * hintText must already be set, because an empty hint skips styling.
     */
    public final void applyHintStyle(String hintStyle) {
        if (TextUtils.isEmpty(hintStyle) || TextUtils.isEmpty(hintText)) {
            return;
        }
        Typeface typeface = Typeface.defaultFromStyle("bold".equalsIgnoreCase(hintStyle)
                ? Typeface.BOLD
                : Typeface.NORMAL);
        setHint(CustomTypefaceSpan.b(typeface, hintText));
    }

    /**
     * Unknown types, "done" included, map to IME_ACTION_DONE; a null type throws
     * NullPointerException.
     */
    public final int getImeActionId(String type) {
        // 将confirmType转化成actionId，型如EditorInfo.IME_ACTION_GO
        Objects.requireNonNull(type);
        int enterKeyHint = EditorInfo.IME_ACTION_DONE;
        switch (type) {
            case "send":
                enterKeyHint = EditorInfo.IME_ACTION_SEND;
                break;
            case "search":
                enterKeyHint = EditorInfo.IME_ACTION_SEARCH;
                break;
            case "next":
                enterKeyHint = EditorInfo.IME_ACTION_NEXT;
                break;
            case "go":
                enterKeyHint = EditorInfo.IME_ACTION_GO;
                break;
            default:
                break;
        }
        return enterKeyHint;
    }

    /**
     * Works only when its switch is on; it places the cursor after the last character.
     */
    public final void moveCursorToEnd() {
        if (MsiGrayscaleConfig.isGrayscaleEnabled("1220400_84371306_fixTextareaCursor", null)) {
            CharSequence text = getText();
            if (text != null) {
                setSelection(text.length());
            }
        }
    }

    /**
     * Applies pendingCursor once. It returns early, keeping the pending value, when the switch is
     * off, nothing is pending or the text is empty. For example, with text length 5, a
     * pendingCursor of 9 or -3 moves the cursor to 5.
     */
    public final void applyCursor() {
        if (!MsiGrayscaleConfig.isGrayscaleEnabled("1222200_84943753_enableSetCursor", null)) {
            return;
        }
        if (pendingCursor == null || pendingCursor == -1) {
            return;
        }
        // 1. 不支持在长度为0的时候设置，如果长度为0，直接return
        int cursorLength = getCurTextLength();
        if (cursorLength == 0) {
            return;
        }
        // 如果输入范围不合法，即 <0 或大于文本长度，就进行调整
        if (pendingCursor != null) {
            if (pendingCursor < 0 || pendingCursor > cursorLength) {
                pendingCursor = cursorLength;
            }
        }

        try {
            setSelection(pendingCursor);
        } catch (Exception exception) {
            // A failure is logged and the pending cursor is still cleared.
            ReaderUtils.logApiError(exception, new StringBuilder("TextArea setCursor error "));
        }
        pendingCursor = null;
    }

    /**
     * Applies the selection once, on the same terms as applyCursor. For an invalid range, a start
     * of -1 collapses to 0..0; otherwise the end is limited to the text length (a negative end
     * means the full length) and a start outside 0..end moves onto end. For example, with length
     * 5, 2..9 becomes 2..5, 4..-1 becomes 4..5, and -1..3 becomes 0..0.
     */
    public final void applySelection() {
        if (!MsiGrayscaleConfig.isGrayscaleEnabled("1222200_84943753_enableSetSelection", null)) {
            return;
        }
        if (selectionStart == null || selectionEnd == null) {
            return;
        }
        if (selectionStart == -1 && selectionEnd == -1) {
            return;
        }
        // 1. 不支持在长度为0的时候设置，如果长度为0，直接return
        int cursorLength = getCurTextLength();
        if (cursorLength == 0) {
            return;
        }
        // 2. 如果输入范围不合法，就进行调整
        if (selectionStart != null && selectionEnd != null) {
            if (selectionStart < 0 || selectionStart > selectionEnd || selectionEnd > cursorLength) {
                if (selectionStart == -1) {
                    selectionStart = 0;
                    selectionEnd = 0;
                } else {
                    selectionEnd = selectionEnd < 0 ? cursorLength : Math.min(selectionEnd, cursorLength);
                    if (selectionStart < 0 || selectionStart > selectionEnd) {
                        selectionStart = selectionEnd;
                    }
                }
            }
        }

        try {
            setSelection(selectionStart, selectionEnd);
        } catch (Exception exception) {
            ReaderUtils.logApiError(exception, new StringBuilder("TextArea setSelection error "));
        }
        selectionStart = null;
        selectionEnd = null;
    }

    /**
     * 获取 log tag
     */
    @NonNull
    public abstract String getLogTag();

    @Override
    @Nullable
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the IME connection so soft-keyboard edits update lastKeyCode: a deletion records
        // '\b', and committed or composing text records its last character, so composing "ab"
        // records 'b'. IME_FLAG_NO_EXTRACT_UI stops the full-screen extract editor from replacing
        // the field.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        // 监听退格键及键盘输入，记录最后输入的字符
        InputConnectionWrapper wrapper = new InputConnectionWrapper(connection, false) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                lastKeyCode = '\b';
                return super.deleteSurroundingText(beforeLength, afterLength);
            }

            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                if (!TextUtils.isEmpty(text)) {
                    lastKeyCode = text.charAt(text.length() - 1);
                }
                return super.commitText(text, newCursorPosition);
            }

            @Override
            public boolean setComposingText(CharSequence text, int newCursorPosition) {
                if (!TextUtils.isEmpty(text)) {
                    lastKeyCode = text.charAt(text.length() - 1);
                }
                return super.setComposingText(text, newCursorPosition);
            }
        };
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return wrapper;
    }

    /**
     * Static switch that, unlike the instance switches, passes the caller's referrer to the
     * grayscale check.
     */
    public static boolean isFixedKeyboardHeightEnabled(@Nullable String referrer) {
        return MsiGrayscaleConfig.isGrayscaleEnabled("1222200_85010869_enableMscFixedKeyboardHeight", referrer);
    }
}
