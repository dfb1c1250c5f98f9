/*
 * Binds a text-input element to an Android EditText subclass: incoming props are written onto the
 * view, and the view's user events are sent back as named events. Each prop reaches
 * onUpdateSelfProperty as an index plus a BinReader, and PropVisitorAcceptIndex routes it to the
 * matching visit method here. Props that touch the keyboard input type do not change the view
 * directly; they edit a staged value through updateStagedInputTypeFlag, and
 * onAfterUpdateTransaction commits that value once per transaction. The listeners installed by
 * addEventEmitters read per-event support flags on the view at the moment an event fires, and the
 * onXxx visit methods switch those flags on. Programmatic text updates switch off change events
 * around setText, so they are not echoed back as typing.
 */
package com.meituan.android.recce.views.input;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.RecceEventDispatcher;
import com.meituan.android.recce.events.ViewRecceEvent;
import com.meituan.android.recce.exception.Assertions;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.gens.FontWeight;
import com.meituan.android.recce.utils.JSONUtil;
import com.meituan.android.recce.utils.PixelUtil;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.meituan.android.recce.views.base.rn.viewmanager.AbstractRecceBaseViewManager;
import com.meituan.android.recce.views.input.props.gens.KeyboardType;
import com.meituan.android.recce.views.input.props.gens.PropVisitor;
import com.meituan.android.recce.views.input.props.gens.PropVisitorAcceptIndex;
import com.meituan.android.recce.views.input.props.gens.ReturnKeyType;
import com.meituan.android.recce.views.input.props.gens.TextContentType;
import com.facebook.react.views.text.DefaultStyleValuesUtil;
import com.meituan.android.recce.views.text.RecceTextUpdate;
import com.meituan.android.recce.views.text.RecceTextViewManagerCallback;
import com.meituan.android.recce.views.text.TextInlineImageSpan;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Serves both as the view manager, creating views and shadow nodes, and as the prop visitor, so
 * PropVisitorAcceptIndex calls back into this same instance for every prop index.
 */
public class RecceTextInputManager extends AbstractRecceBaseViewManager<RecceEditText, RecceShadowNodeImpl>
        implements PropVisitor<RecceEditText> {
    /**
     * Shared zero-length array that visitMaxLength uses when no input filters remain, so it does
     * not allocate a new empty array each time.
     */
    private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];
    public static final String TAG = "RecceTextInputManager";

    public static final String RECCE_CLASS = "RECTextInput";

    /**
     * Compared case-insensitively with the name that KeyboardType.caseName returns for the
     * incoming index; a name that matches none of these falls back to plain text.
     */
    private static final String KEYBOARD_TYPE_NUMERIC = "numeric";
    private static final String KEYBOARD_TYPE_NUMBER_PAD = "number-pad";
    private static final String KEYBOARD_TYPE_DECIMAL_PAD = "decimal-pad";
    private static final String KEYBOARD_TYPE_EMAIL_ADDRESS = "email-address";
    private static final String KEYBOARD_TYPE_PHONE_PAD = "phone-pad";
    private static final String KEYBOARD_TYPE_VISIBLE_PASSWORD = "visible-password";

    /**
     * Padding sentinel in updateExtraData: a side whose value, after the int cast, equals -1 keeps
     * the view's current padding.
     */
    private static final int UNSET = -1;

    /**
     * Number class with the signed and decimal flags, for the numeric keyboard; checkPasswordType
     * also uses it as a bit mask over the class bits.
     */
    private static final int INPUT_TYPE_KEYBOARD_NUMBERED =
            InputType.TYPE_CLASS_NUMBER |
                    InputType.TYPE_NUMBER_FLAG_SIGNED |
                    InputType.TYPE_NUMBER_FLAG_DECIMAL;

    private static final int INPUT_TYPE_KEYBOARD_NUMBER_PAD = InputType.TYPE_CLASS_NUMBER;

    private static final int INPUT_TYPE_KEYBOARD_DECIMAL_PAD =
            InputType.TYPE_CLASS_NUMBER |
                    InputType.TYPE_NUMBER_FLAG_DECIMAL;

    /**
     * Cleared as one group before a single capitalization flag is set, so at most one of the three
     * cap modes stays in the staged input type.
     */
    private static final int AUTOCAPITALIZE_FLAGS =
            InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS |
                    InputType.TYPE_TEXT_FLAG_CAP_WORDS |
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;

    /**
     * Holds the number-class password variation; checkPasswordType swaps it with the text-class
     * password variation depending on the staged class.
     */
    private static final int PASSWORD_VISIBILITY_FLAG = InputType.TYPE_NUMBER_VARIATION_PASSWORD;

    /**
     * Set only by the createShadowNodeInstance overload that takes a callback; the no-argument
     * overload leaves it untouched.
     */
    @Nullable
    public RecceTextViewManagerCallback mRecceTextViewManagerCallback;

    /**
     * Each listener is installed once per view and checks its support flag only when an event
     * fires, so it makes no difference whether the onXxx props arrive before or after this call.
     */
    @Override
    public void addEventEmitters(
            @NonNull RecceContext context,
            @NonNull RecceEditText recceEditText) {
        handleTextChange(recceEditText);
        handleFocusChange(recceEditText);
        handleEditorAction(recceEditText);
        handleSelectionChangedEvent(recceEditText);
        handleScrollEvent(recceEditText);
        handleContentSizeChangeEvent(recceEditText);
    }

    @Override
    public RecceTextInputShadowNode createShadowNodeInstance() {
        return new RecceTextInputShadowNode();
    }

    @Override
    @NonNull
    public RecceEditText createViewInstance(@NonNull RecceContext context) {
        // Fresh views start single-line with a "done" return key and locale-based direction; the
        // multiline, returnKeyType and direction props can later replace each of these.
        RecceEditText view = new RecceEditText(context);
        // Clears only the multiline bit of the live input type and keeps the rest; the staged
        // value used by the props is separate and is committed later.
        view.setInputType(view.getInputType() & (~InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        view.setReturnKeyType("done");
        view.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        return view;
    }

    @Override
    public Class<RecceTextInputShadowNode> getShadowNodeClass() {
        return RecceTextInputShadowNode.class;
    }

    @Override
    public String getName() {
        return RECCE_CLASS;
    }

    @Override
    public boolean onUpdateSelfProperty(@NonNull @NotNull View view, int index, BinReader reader) {
        // Returns true when the index belongs to this visitor and was handled, so the caller can
        // tell which props this manager has consumed.
        boolean handle = PropVisitorAcceptIndex.accept(index, view, reader, this);
        return handle;
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull RecceEditText view) {
        // Base work runs first. The typeface is then rebuilt once from all the font props of the
        // transaction, and the staged input type, built from every keyboard-related prop, is
        // applied in one step.
        super.onAfterUpdateTransaction(view);
        view.maybeUpdateTypeface();
        view.commitStagedInputType();
    }

    @Override
    public void recceOnAfterUpdateTransaction(RecceEditText view) {
        // Shares the same after-transaction steps, so typeface and input-type commits happen on
        // both paths.
        this.onAfterUpdateTransaction(view);
    }

    @Override
    public void updateExtraData(@NonNull RecceEditText view, Object extraData) {
        // Updates of any other type are ignored.
        if (extraData instanceof RecceTextUpdate) {
            RecceTextUpdate update = (RecceTextUpdate) extraData;
            int left = (int) update.getPaddingLeft();
            int top = (int) update.getPaddingTop();
            int right = (int) update.getPaddingRight();
            int bottom = (int) update.getPaddingBottom();

            // Padding is changed only when at least one side is set. For example, left 8 with the
            // other three at -1 becomes setPadding(8, current top, current right, current bottom);
            // with all four at -1 the padding is left alone.
            if (left != UNSET || top != UNSET || right != UNSET || bottom != UNSET) {
                left = (left != UNSET) ? left : view.getPaddingLeft();
                top = (top != UNSET) ? top : view.getPaddingTop();
                right = (right != UNSET) ? right : view.getPaddingRight();
                bottom = (bottom != UNSET) ? bottom : view.getPaddingBottom();
                view.setPadding(left, top, right, bottom);
            }

            // Inline image spans are refreshed only when the update reports images, before the
            // text is applied to the view.
            if (update.containsImages()) {
                TextInlineImageSpan.possiblyUpdateInlineImageSpans(update.getText(), view);
            }

            // The text is applied before the selection, so the selection indices are set against
            // the text just applied.
            view.maybeSetTextFromState(update);
            view.maybeSetSelection(update.getSelectionStart(), update.getSelectionEnd());
        }
    }

    @Override
    public void visitAllowFontScaling(RecceEditText recceEditText, boolean allowFontScaling) {
        recceEditText.setAllowFontScaling(allowFontScaling);
    }

    @Override
    public void visitAnimData(RecceEditText recceEditText, String animData) {
        // Adds nothing to the base handling of animation data.
        super.visitAnimData(recceEditText, animData);
    }

    @Override
    public void visitAutoCapitalize(RecceEditText recceEditText, int autoCapitalize) {
        // Index mapping: 0 is all characters, 1 is words, 3 is none, and any other value (for
        // example 2) is sentences.
        int autoCapitalizeFlag;

        if (autoCapitalize == 0) {
            autoCapitalizeFlag = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
        } else if (autoCapitalize == 1) {
            autoCapitalizeFlag = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
        } else if (autoCapitalize == 3) {
            // TYPE_NULL is 0, so after the capitalization mask is cleared no cap flag is left.
            autoCapitalizeFlag = InputType.TYPE_NULL;
        } else {
            autoCapitalizeFlag = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        }
        updateStagedInputTypeFlag(recceEditText, AUTOCAPITALIZE_FLAGS, autoCapitalizeFlag);
    }

    @Override
    public void visitAutoCorrect(RecceEditText recceEditText, boolean autoCorrect) {
        // Both flags are cleared before one is set, so exactly one remains: true gives
        // auto-correct, and false gives no suggestions.
        int autoCorrectFlag = autoCorrect
                ? InputType.TYPE_TEXT_FLAG_AUTO_CORRECT : InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        updateStagedInputTypeFlag(
                recceEditText,
                InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                autoCorrectFlag);
    }

    @Override
    public void visitAutoFocus(RecceEditText recceEditText, boolean autoFocus) {
        recceEditText.setAutoFocus(autoFocus);
    }

    /**
     * Accepted so the prop counts as handled; it does not change the view.
     */
    @Override
    public void visitEnablesReturnKeyAutomatically(RecceEditText recceEditText, boolean automaticallyUpdateTrigger) {
    }

    @Override
    public void visitBlurOnSubmit(RecceEditText recceEditText, boolean blurOnSubmit) {
        recceEditText.setBlurOnSubmit(blurOnSubmit);
    }

    @Override
    public void visitCaretHidden(RecceEditText recceEditText, boolean caretHidden) {
        // Inverted because the prop says hidden while the view API says visible.
        recceEditText.setCursorVisible(!caretHidden);
    }

    @Override
    public void visitColor(RecceEditText recceEditText, int color) {
        // Base color handling runs first. Transparent (0) is taken as unset and restores the
        // theme's default text color; if the theme gives no default, the current color stays.
        super.visitColor(recceEditText, color);
        if (color == Color.TRANSPARENT) {
            ColorStateList defaultColor = DefaultStyleValuesUtil.getDefaultTextColor(recceEditText.getContext());
            if (defaultColor != null) {
                recceEditText.setTextColor(defaultColor);
            }
        } else {
            recceEditText.setTextColor(color);
        }
    }

    @Override
    public void visitContextMenuHidden(final RecceEditText textInput, final boolean _contextMenuHidden) {
        // Each call replaces the previous long-click listener. Returning true consumes the long
        // press, so the default long-press handling does not run; returning false lets it proceed.
        textInput.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return _contextMenuHidden;
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void visitCursorColor(RecceEditText recceEditText, int color) {
        // Transparent means unset here, and the cursor is left as it is.
        if (color == Color.TRANSPARENT) return;
        int sdk = Build.VERSION.SDK_INT;
        // API 29 and later expose the cursor drawable publicly, so it is tinted with SRC_IN and
        // set back. API 28 is skipped. Older versions reach private TextView and Editor fields
        // through reflection, and a missing or inaccessible field is swallowed so the default
        // cursor stays.
        if (sdk >= Build.VERSION_CODES.Q) {
            Drawable textCursorDrawable = recceEditText.getTextCursorDrawable();
            if (textCursorDrawable != null) {
                textCursorDrawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_IN));
                recceEditText.setTextCursorDrawable(textCursorDrawable);
            }
        } else if (sdk == Build.VERSION_CODES.P) {
            return;
        } else {
            try {
                // Get the mCursorDrawableRes field.
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                // Get the mCursorDrawableRes value.
                int mCursorDrawableResValue = mCursorDrawableRes.getInt(recceEditText);
                // A value of 0 means no cursor resource is set, and nothing is changed.
                if (mCursorDrawableResValue != 0) {
                    // Get a drawable object by mCursorDrawableResValue.
                    Drawable drawable = ContextCompat.getDrawable(recceEditText.getContext(), mCursorDrawableResValue);
                    // Set the color the drawable object.
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    // The same tinted drawable fills both slots of the array written into the
                    // editor's mCursorDrawable field.
                    Drawable[] arrayOfDrawable = new Drawable[]{drawable, drawable};
                    // Get the mEditor field.
                    Field mEditor = TextView.class.getDeclaredField("mEditor");
                    mEditor.setAccessible(true);
                    // Get the mEditor value.
                    Object mEditorValue = mEditor.get(recceEditText);
                    // Get the mCursorDrawable field.
                    Class<?> fieldClass = null;
                    if (mEditorValue != null) {
                        fieldClass = mEditorValue.getClass();
                    }
                    // getDeclaredField only sees fields declared on the exact class, so this walks
                    // up from the runtime editor class to android.widget.Editor, where the field
                    // is looked up.
                    while (fieldClass != null && !"android.widget.Editor".equals(fieldClass.getName())) {
                        fieldClass = fieldClass.getSuperclass();
                    }
                    Class<?> finalFieldClass = fieldClass;
                    // When that class is not found, the lookup runs on Object, throws
                    // NoSuchFieldException, and ends in the catch below without changes.
                    if (fieldClass == null) {
                        finalFieldClass = Object.class;
                    }
                    Field mCursorDrawable = finalFieldClass.getDeclaredField("mCursorDrawable");
                    mCursorDrawable.setAccessible(true);
                    // Set the filtered drawables to mCursorDrawable.
                    mCursorDrawable.set(mEditorValue, arrayOfDrawable);
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
            }
        }
    }

    @Override
    public void visitDefaultText(RecceEditText recceEditText, String str) {
        // The disable flag makes the text watcher return early, so this programmatic text fires
        // neither onChangeText nor onTextInput. beforeTextChanged is not gated, so the watcher's
        // text snapshot still tracks the new value.
        recceEditText.setDisableTextChangeEvent(true);
        recceEditText.setText(str);
        recceEditText.setDisableTextChangeEvent(false);
    }

    @Override
    public void visitDirection(RecceEditText recceEditText, int dir) {
        // Index mapping: 1 is LTR, 2 is RTL, 0 inherits from the parent, and any other value uses
        // the locale, which matches the default set in createViewInstance.
        if (1 == dir) {
            recceEditText.setTextDirection(View.TEXT_DIRECTION_LTR);
        } else if (2 == dir) {
            recceEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else if (0 == dir) {
            recceEditText.setTextDirection(View.TEXT_DIRECTION_INHERIT);
        } else {
            recceEditText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        }
    }

    @Override
    public void visitDisableFullscreenUI(RecceEditText recceEditText, boolean disableFullscreenUI) {
        recceEditText.setDisableFullscreenUI(disableFullscreenUI);
    }

    @Override
    public void visitEditable(RecceEditText recceEditText, boolean editable) {
        // Not editable is expressed as a disabled view, so a non-editable field also stops taking
        // focus and input.
        recceEditText.setEnabled(editable);
    }

    @Override
    public void visitFocus(RecceEditText recceEditText, boolean focus) {
        if (focus) {
            // Clearing focus runs the focus listener, which can emit onBlur and onEndEditing if
            // their flags are on.
            recceEditText.requestFocusInternal();
        } else {
            recceEditText.clearFocus();
        }
    }

    @Override
    public void visitFontFamily(RecceEditText recceEditText, String family) {
        recceEditText.setFontFamily(family);
    }

    @Override
    public void visitFontSize(RecceEditText recceEditText, float fontSizeSp) {
        recceEditText.setFontSize(fontSizeSp);
    }

    @Override
    public void visitFontStyle(RecceEditText recceEditText, int style) {
        recceEditText.setFontStyle(style);
    }

    @Override
    public void visitFontWeight(RecceEditText recceEditText, int weight) {
        // The numeric weight index is turned into its name before it reaches the view; the
        // typeface itself is rebuilt in onAfterUpdateTransaction.
        recceEditText.setFontWeight(FontWeight.caseName(weight));
    }

    @Override
    public void visitIncludeFontPadding(RecceEditText recceEditText, boolean includePadding) {
        recceEditText.setIncludeFontPadding(includePadding);
    }

    @Override
    public void visitKeyboardType(RecceEditText recceEditText, int keyboardType) {
        // The index becomes a name and the name becomes input-type bits. Only the class bits
        // (TYPE_MASK_CLASS) are cleared first; the variation bits that come with email and
        // visible-password are OR'd onto whatever variation is already staged.
        String keyboardTypeStr = KeyboardType.caseName(keyboardType);
        int flag;
        if (KEYBOARD_TYPE_NUMERIC.equalsIgnoreCase(keyboardTypeStr)) {
            flag = INPUT_TYPE_KEYBOARD_NUMBERED;
        } else if (KEYBOARD_TYPE_NUMBER_PAD.equalsIgnoreCase(keyboardTypeStr)) {
            flag = INPUT_TYPE_KEYBOARD_NUMBER_PAD;
        } else if (KEYBOARD_TYPE_DECIMAL_PAD.equalsIgnoreCase(keyboardTypeStr)) {
            flag = INPUT_TYPE_KEYBOARD_DECIMAL_PAD;
        } else if (KEYBOARD_TYPE_EMAIL_ADDRESS.equalsIgnoreCase(keyboardTypeStr)) {
            flag = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if (KEYBOARD_TYPE_PHONE_PAD.equalsIgnoreCase(keyboardTypeStr)) {
            flag = InputType.TYPE_CLASS_PHONE;
        } else if (KEYBOARD_TYPE_VISIBLE_PASSWORD.equalsIgnoreCase(keyboardTypeStr)) {
            flag = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

        } else {
            flag = InputType.TYPE_CLASS_TEXT;
        }
        updateStagedInputTypeFlag(recceEditText, InputType.TYPE_MASK_CLASS, flag);
        // The new class can turn a staged text-password variation into the wrong kind, so the
        // password variation is reconciled right after the class changes.
        checkPasswordType(recceEditText);
    }

    @Override
    public void visitLetterSpacing(RecceEditText recceEditText, float letterSpacingPt) {
        recceEditText.setLetterSpacingPt(letterSpacingPt);
    }

    @Override
    public void visitMaxLength(RecceEditText recceEditText, float maxLength) {
        // A maxLength of 0 strips every LengthFilter and keeps the others. Any other value updates
        // each existing LengthFilter or appends one. For example, [AllCaps] with maxLength 10
        // becomes [AllCaps, LengthFilter(10)], and a value of 10.7 is truncated to 10.
        InputFilter[] filters = recceEditText.getFilters();
        if (maxLength == 0.0F) {
            if (filters.length > 0) {
                LinkedList<InputFilter> list = new LinkedList();
                for (int i = 0; i < filters.length; ++i) {
                    if (!(filters[i] instanceof InputFilter.LengthFilter)) {
                        list.add(filters[i]);
                    }
                }
                // When only length filters were present, the shared empty array is used instead of
                // a zero-length copy.
                if (!list.isEmpty()) {
                    filters = list.toArray(new InputFilter[list.size()]);
                } else {
                    filters = EMPTY_FILTERS;
                }
            } else {
                filters = EMPTY_FILTERS;
            }
        } else {
            if (filters.length > 0) {
                boolean replaced = false;
                for (int i = 0; i < filters.length; i++) {
                    if (filters[i] instanceof InputFilter.LengthFilter) {
                        // Every LengthFilter in the array is replaced, so duplicate length filters
                        // all take the new limit.
                        filters[i] = new InputFilter.LengthFilter((int) maxLength);
                        replaced = true;
                    }
                }
                if (!replaced) {
                    // No length filter was found, so the array grows by one slot and the new
                    // filter goes last, after the existing filters.
                    filters = Arrays.copyOf(filters, filters.length + 1);
                    filters[filters.length - 1] = new InputFilter.LengthFilter((int) maxLength);
                }
            } else {
                filters = new InputFilter[]{new InputFilter.LengthFilter((int) maxLength)};
            }
        }
        recceEditText.setFilters(filters);
    }

    @Override
    public void visitMultiline(RecceEditText recceEditText, boolean multiline) {
        // True sets the multiline bit and clears nothing; false clears it and sets nothing. This
        // cancels the single-line default from createViewInstance only when the prop is true.
        updateStagedInputTypeFlag(
                recceEditText,
                multiline ? 0 : InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                multiline ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0);
    }

    @Override
    public void visitNumberOfLines(RecceEditText recceEditText, int lines) {
        // Sets the view's line count directly; it does not stage anything in the input type.
        recceEditText.setLines(lines);
    }

    @Override
    public void visitOnBlur(RecceEditText recceEditText) {
        // This and the other onXxx visits only switch a support flag on. No method in this class
        // switches one off, and the listeners from addEventEmitters check the flags before
        // dispatching.
        recceEditText.setSupportBlurEvent(true);
    }

    @Override
    public void visitOnChangeText(RecceEditText recceEditText) {
        recceEditText.setSupportTextChangeEvent(true);
    }

    @Override
    public void visitOnContentSizeChange(RecceEditText recceEditText) {
        recceEditText.setSupportContentSizeChangeEvent(true);
    }

    @Override
    public void visitOnEndEditing(RecceEditText recceEditText) {
        recceEditText.setSupportEndEditEvent(true);
    }

    @Override
    public void visitOnFocus(RecceEditText recceEditText) {
        recceEditText.setSupportFocusEvent(true);
    }

    @Override
    public void visitOnKeyPress(RecceEditText recceEditText) {
        recceEditText.setOnKeyPress(true);
    }

    @Override
    public void visitOnScroll(RecceEditText recceEditText) {
        recceEditText.setSupportScrollEvent(true);
    }

    @Override
    public void visitOnSelectionChange(RecceEditText recceEditText) {
        recceEditText.setSupportSelectionChangedEvent(true);
    }

    @Override
    public void visitOnSubmitEditing(RecceEditText recceEditText) {
        recceEditText.setSupportSubmitEndingEvent(true);
    }

    @Override
    public void visitOnTextInput(RecceEditText recceEditText) {
        recceEditText.setSupportTextInputEvent(true);
    }

    @Override
    public void visitPlaceholder(RecceEditText recceEditText, String placeholder) {
        recceEditText.setHint(placeholder);
    }

    @Override
    public void visitPlaceholderTextColor(RecceEditText recceEditText, int colorHint) {
        // Transparent restores the theme's default hint color.
        if (colorHint == Color.TRANSPARENT) {
            recceEditText.setHintTextColor(DefaultStyleValuesUtil.getDefaultTextColorHint(recceEditText.getContext()));
        } else {
            recceEditText.setHintTextColor(colorHint);
        }
    }

    @Override
    public void visitReturnKeyType(RecceEditText recceEditText, int keyType) {
        // The index is turned into a name string, the same form as the "done" default set at
        // creation.
        recceEditText.setReturnKeyType(ReturnKeyType.caseName(keyType));
    }

    @Override
    public void visitSecureTextEntry(RecceEditText recceEditText, boolean secureTextEntry) {
        // True adds the text password variation without clearing other bits. False clears both
        // password variations; for example, staged 0x91 (text with visible-password) becomes 0x1.
        // checkPasswordType then adjusts the result for number classes.
        updateStagedInputTypeFlag(
                recceEditText,
                secureTextEntry
                        ? 0
                        : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                secureTextEntry
                        ? InputType.TYPE_TEXT_VARIATION_PASSWORD
                        : 0);
        checkPasswordType(recceEditText);
    }

    @Override
    public void visitSelectTextOnFocus(RecceEditText recceEditText, boolean selectTextOnFocus) {
        // Selects the whole text each time the view gains focus.
        recceEditText.setSelectAllOnFocus(selectTextOnFocus);
    }

    @Override
    public void visitSelectionColor(RecceEditText recceEditText, int color) {
        // The same color drives both the text highlight and the cursor. For transparent, the
        // highlight goes back to the theme default, and visitCursorColor returns early, leaving
        // the cursor as it is.
        if (color == Color.TRANSPARENT) {
            recceEditText.setHighlightColor(DefaultStyleValuesUtil.getDefaultTextColorHighlight(recceEditText.getContext()));
        } else {
            recceEditText.setHighlightColor(color);
        }
        this.visitCursorColor(recceEditText, color);
    }

    @Override
    public void visitShowSoftInputOnFocus(RecceEditText recceEditText, boolean showSoftInputOnFocus) {
        recceEditText.setShowSoftInputOnFocus(showSoftInputOnFocus);
    }

    @Override
    public void visitText(RecceEditText recceEditText, String str) {
        // Same guard as visitDefaultText, so text set from a prop is not reported back as user
        // input.
        recceEditText.setDisableTextChangeEvent(true);
        recceEditText.setText(str);
        recceEditText.setDisableTextChangeEvent(false);
    }

    @Override
    public void visitTextAlign(RecceEditText recceEditText, int textAlign) {
        // Index mapping: 4 justifies inter-word (API 26 and later) with start gravity. For any
        // other value, justification is reset first, because it would otherwise persist from an
        // earlier 4. Then 1 is start, 2 is end, 3 is center, and anything else is no gravity.
        if (4 == textAlign) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                recceEditText.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
            recceEditText.setGravityHorizontal(Gravity.START);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                recceEditText.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE);
            }
            if (1 == textAlign) {
                recceEditText.setGravityHorizontal(Gravity.START);
            } else if (2 == textAlign) {
                recceEditText.setGravityHorizontal(Gravity.END);
            } else if (3 == textAlign) {
                recceEditText.setGravityHorizontal(Gravity.CENTER_HORIZONTAL);
            } else {
                recceEditText.setGravityHorizontal(Gravity.NO_GRAVITY);
            }
        }
    }

    @Override
    public void visitTextAlignVertical(RecceEditText recceEditText, int textAlignVertical) {
        // Index mapping: 1 is top, 3 is center, 2 is bottom, and any other value is no vertical
        // gravity.
        if (1 == textAlignVertical) {
            recceEditText.setGravityVertical(Gravity.TOP);
        } else if (3 == textAlignVertical) {
            recceEditText.setGravityVertical(Gravity.CENTER_VERTICAL);
        } else if (2 == textAlignVertical) {
            recceEditText.setGravityVertical(Gravity.BOTTOM);
        } else {
            recceEditText.setGravityVertical(Gravity.NO_GRAVITY);
        }
    }

    @Override
    public void visitTextContentType(RecceEditText recceEditText, int textContentType) {
        // The content-type index becomes a name that is passed as an autofill hint; below API 26
        // it is dropped.
        setAutofillHints(recceEditText, TextContentType.caseName(textContentType));
    }

    private void setAutofillHints(RecceEditText recceEditText, String... values) {
        // Autofill hints exist only from API 26 on, so older versions skip the call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        recceEditText.setAutofillHints(values);
    }

    private void setImportantForAutofill(RecceEditText recceEditText, int mode) {
        // Same API 26 guard as setAutofillHints.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        recceEditText.setImportantForAutofill(mode);
    }

    public RecceTextInputShadowNode createShadowNodeInstance(@Nullable RecceTextViewManagerCallback callback) {
        // The callback is stored on the manager and also passed to the new shadow node, unlike the
        // no-argument overload.
        mRecceTextViewManagerCallback = callback;
        return new RecceTextInputShadowNode(callback);
    }

    /**
     * Password variations differ by class: text passwords use TYPE_TEXT_VARIATION_PASSWORD (0x80),
     * number passwords use TYPE_NUMBER_VARIATION_PASSWORD (0x10). When the staged class shares a
     * bit with INPUT_TYPE_KEYBOARD_NUMBERED and the text password bit is staged, the text bit is
     * swapped for the number bit. For number-pad plus secureTextEntry, 0x2 | 0x80 becomes 0x2 |
     * 0x10. The test is a bit overlap, so TYPE_CLASS_PHONE (0x3), which shares bit 0x2, also
     * matches. A text class left with only the number password variation gets the text bit back.
     * Both keyboardType and secureTextEntry call this, so either order of those props gives the
     * same result.
     */
    private static void checkPasswordType(final RecceEditText textInputView) {
        if ((textInputView.getStagedInputType() & InputType.TYPE_MASK_CLASS & INPUT_TYPE_KEYBOARD_NUMBERED) != 0
                && (textInputView.getStagedInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0) {
            updateStagedInputTypeFlag(
                    textInputView,
                    InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    PASSWORD_VISIBILITY_FLAG);
        } else if ((textInputView.getStagedInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                && (textInputView.getStagedInputType() & InputType.TYPE_MASK_VARIATION) == PASSWORD_VISIBILITY_FLAG) {
            updateStagedInputTypeFlag(
                    textInputView,
                    PASSWORD_VISIBILITY_FLAG,
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    private void handleContentSizeChangeEvent(final RecceEditText view) {
        // Sizes are measured in pixels and reported in dp. The last reported size starts at 0x0,
        // so the first layout with a non-zero size always reports, and a content that measures 0x0
        // on the first layout does not.
        view.setContentSizeWatcher(new ContentSizeWatcher() {
            private int mPreviousContentWidth = 0;
            private int mPreviousContentHeight = 0;

            @Override
            public void onLayout() {
                // The flag is read on every layout, so turning on onContentSizeChange later still
                // reports the next change.
                if (!view.isSupportContentSizeChangeEvent()) {
                    return;
                }

                int contentWidth = view.getWidth();
                int contentHeight = view.getHeight();

                // Use instead size of text content within EditText when available
                if (view.getLayout() != null) {
                    contentWidth = view.getCompoundPaddingLeft() + view.getLayout().getWidth()
                            + view.getCompoundPaddingRight();
                    contentHeight = view.getCompoundPaddingTop() + view.getLayout().getHeight()
                            + view.getCompoundPaddingBottom();
                }

                // Only a change in either dimension is reported. For example, a text layout 300 px
                // wide with 10 px compound padding on each side gives 320 px, which at a density
                // of 2 is sent as width 160.
                if (contentWidth != mPreviousContentWidth || contentHeight != mPreviousContentHeight) {
                    mPreviousContentHeight = contentHeight;
                    mPreviousContentWidth = contentWidth;

                    JSONUtil.Builder builder = new JSONUtil.Builder();
                    Float width = PixelUtil.pxToDp(contentWidth);
                    try {
                        // If putOpt throws, for example on a non-finite number, that key is left
                        // out and the event is still sent.
                        builder.json.putOpt("width", width);
                    } catch (Exception e) {
                    }
                    Float height = PixelUtil.pxToDp(contentHeight);
                    try {
                        builder.json.putOpt("height", height);
                    } catch (Exception e) {
                    }
                    String data = builder.buildString();

                    RecceUIManagerUtils.getRecceEventDispatcher(view)
                            .dispatchEvent(ViewRecceEvent.createWithData(view.getId(),
                                    1023,
                                    "onContentSizeChange", data));
                }
            }
        });
    }

    private void handleEditorAction(final RecceEditText view) {
        // Returning true consumes the action. Returning false lets the view run its default
        // handling, such as inserting a newline in a multiline field.
        view.setOnEditorActionListener(
                (v, actionId, event) -> {
                    // Handle a captured IME action or IME_NULL
                    if ((actionId & EditorInfo.IME_MASK_ACTION) != EditorInfo.IME_NULL
                            || actionId == EditorInfo.IME_NULL) {
                        boolean blurOnSubmit = view.getBlurOnSubmit();
                        // Multiline is read from the live input type, which reflects only the last
                        // committed staged value.
                        boolean isMultiline = (view.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;

                        // onSubmitEditing carries the full current text. It is sent before any
                        // blur, so it reaches the receiver ahead of the onBlur and onEndEditing
                        // that clearFocus can trigger.
                        if (view.isSupportSubmitEndingEvent()) {
                            RecceUIManagerUtils.getRecceEventDispatcher(view)
                                    .dispatchEvent(ViewRecceEvent.createWithData(view.getId(),
                                            1022,
                                            "onSubmitEditing", String.valueOf(view.getText())));
                        }

                        if (blurOnSubmit) {
                            view.clearFocus();
                        }
                        // Submit is consumed unless the field is multiline, not blurring, and the
                        // action is neither next nor previous; only in that case does the default
                        // handling run.
                        return (blurOnSubmit || !isMultiline
                                || actionId == EditorInfo.IME_ACTION_NEXT
                                || actionId == EditorInfo.IME_ACTION_PREVIOUS);
                    }

                    return true;
                });
    }

    private void handleFocusChange(RecceEditText view) {
        // Gaining focus can send onFocus. Losing focus can send onBlur and then onEndEditing, each
        // behind its own flag and each carrying the full current text.
        view.setOnFocusChangeListener(
                (focusedView, hasFocus) -> {
                    RecceEventDispatcher eventDispatcher =
                            RecceUIManagerUtils.getRecceEventDispatcher(view);
                    if (hasFocus) {
                        // Focused
                        if (view.isSupportFocusEvent()) {
                            eventDispatcher.dispatchEvent(ViewRecceEvent.createWithData(view.getId(),
                                    1018,
                                    "onFocus", String.valueOf(view.getText())));
                        }
                    } else {
                        // Not focused
                        if (view.isSupportBlurEvent()) {
                            eventDispatcher.dispatchEvent(ViewRecceEvent.createWithData(view.getId(),
                                    1019,
                                    "onBlur", String.valueOf(view.getText())));
                        }
                        if (view.isSupportEndEditEvent()) {
                            eventDispatcher.dispatchEvent(ViewRecceEvent.createWithData(view.getId(),
                                    1021,
                                    "onEndEditing", String.valueOf(view.getText())));
                        }
                    }
                });
    }

    private void handleScrollEvent(final RecceEditText view) {
        // Offsets and the view's size are sent in dp. The last position starts at (0,0), so a
        // first scroll report at (0,0) is never sent.
        view.setScrollWatcher(new ScrollWatcher() {
            private int mPreviousHoriz;
            private int mPreviousVert;

            @Override
            public void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
                if (!view.isSupportScrollEvent()) {
                    return;
                }

                if (mPreviousHoriz != horiz || mPreviousVert != vert) {
                    JSONUtil.Builder builder = new JSONUtil.Builder();
                    Float x = PixelUtil.pxToDp(horiz);
                    try {
                        builder.json.putOpt("x", x);
                    } catch (Exception e) {
                    }
                    Float y = PixelUtil.pxToDp(vert);
                    try {
                        builder.json.putOpt("y", y);
                    } catch (Exception e) {
                    }
                    Float width = PixelUtil.pxToDp(view.getWidth());
                    try {
                        builder.json.putOpt("width", width);
                    } catch (Exception e) {
                    }
                    Float height = PixelUtil.pxToDp(view.getHeight());
                    try {
                        builder.json.putOpt("height", height);
                    } catch (Exception e) {
                    }
                    String data = builder.buildString();

                    RecceUIManagerUtils.getRecceEventDispatcher(view)
                            .dispatchEvent(ViewRecceEvent.createWithData(view.getId(),
                                    1024,
                                    "onScroll", data));
                }
                // The last position is updated whenever the flag is on, whether or not an event
                // was sent.
                mPreviousHoriz = horiz;
                mPreviousVert = vert;
            }
        });
    }

    private void handleSelectionChangedEvent(final RecceEditText view) {
        // Reports the selection as an ordered range and skips repeats. The last range starts at
        // (0,0), so an initial caret at 0 is not reported.
        view.setSelectionWatcher(new SelectionWatcher() {
            private int mPreviousSelectionStart;
            private int mPreviousSelectionEnd;

            @Override
            public void onSelectionChanged(int start, int end) {
                if (!view.isSupportSelectionChangedEvent()) {
                    return;
                }

                // Normalizes the order so a backward selection is reported forward; for example,
                // (7, 3) is sent as start 3, end 7.
                int selectionStart = Math.min(start, end);
                int selectionEnd = Math.max(start, end);

                if (mPreviousSelectionStart != selectionStart || mPreviousSelectionEnd != selectionEnd) {
                    JSONUtil.Builder builder = new JSONUtil.Builder();
                    Integer startValue = selectionStart;
                    try {
                        builder.json.putOpt("start", startValue);
                    } catch (Exception e) {
                    }
                    Integer endValue = selectionEnd;
                    try {
                        builder.json.putOpt("end", endValue);
                    } catch (Exception e) {
                    }
                    String data = builder.buildString();

                    RecceUIManagerUtils.getRecceEventDispatcher(view)
                            .dispatchEvent(ViewRecceEvent.createWithData(view.getId(),
                                    1025,
                                    "onSelectionChange", data));

                    // The last range is stored only after a report, so a change that arrives while
                    // the flag is off is compared against the last range actually sent.
                    mPreviousSelectionStart = selectionStart;
                    mPreviousSelectionEnd = selectionEnd;
                }
            }
        });
    }

    private void handleTextChange(final RecceEditText view) {
        // beforeTextChanged keeps a full copy of the text, and onTextChanged uses it to cut out
        // both the replaced and the inserted parts. For example, with "hello", selecting 1..3 and
        // typing "a" gives start 1, before 2, count 1: text "a", previousText "el", range {start
        // 1, end 3}.
        view.addTextChangedListener(new TextWatcher() {
            private String mPreviousText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Set around programmatic setText calls by visitText and visitDefaultText, so
                // those updates are not reported.
                if (view.disableTextChangeEvent()) {
                    return;
                }

                // A change that neither removes nor inserts characters is not reported.
                if (count == 0 && before == 0) {
                    return;
                }

                // The framework calls beforeTextChanged before each onTextChanged, so the snapshot
                // exists and is the text as it was before this change.
                Assertions.assertNotNull(this.mPreviousText);
                String newText = s.toString().substring(start, start + count);
                String oldText = mPreviousText.substring(start, start + before);

                // Skip a change that replaces text with the same text
                if (count == before && newText.equals(oldText)) {
                    return;
                }

                // onChangeText carries the whole new text, while onTextInput below carries only
                // the changed slice and where it sat in the old text.
                if (view.isSupportTextChangeEvent()) {
                    RecceUIManagerUtils.getRecceEventDispatcher(view)
                            .dispatchEvent(ViewRecceEvent.createWithData(view.getId(),
                                    1020,
                                    "onChangeText", String.valueOf(view.getText())));
                }

                if (view.isSupportTextInputEvent()) {
                    JSONUtil.Builder builder = new JSONUtil.Builder();
                    try {
                        builder.json.putOpt("text", newText);
                    } catch (Exception e) {
                    }
                    try {
                        builder.json.putOpt("previousText", oldText);
                    } catch (Exception e) {
                    }
                    JSONUtil.Builder rangeData = new JSONUtil.Builder();
                    Integer rangeStart = start;
                    try {
                        rangeData.json.putOpt("start", rangeStart);
                    } catch (Exception e) {
                    }
                    // The range end is measured in the old text: start plus the number of
                    // characters replaced.
                    Integer rangeEnd = start + before;
                    try {
                        rangeData.json.putOpt("end", rangeEnd);
                    } catch (Exception e) {
                    }
                    JSONObject range = rangeData.json;
                    try {
                        builder.json.putOpt("range", range);
                    } catch (Exception e) {
                    }
                    String data = builder.buildString();
                    RecceUIManagerUtils.getRecceEventDispatcher(view)
                            .dispatchEvent(ViewRecceEvent.createWithData(view.getId(),
                                    1027,
                                    "onTextInput", data));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not gated by the disable flag, so the snapshot stays current even across
                // programmatic updates.
                mPreviousText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private static void updateStagedInputTypeFlag(RecceEditText editText, int flagsToUnset, int flagsToSet) {
        // Clears, then sets, so a bit in both masks ends up set. For example, staged 0x21 with
        // unset TYPE_MASK_CLASS (0xF) and set 0x2 gives 0x22. Only the staged value changes; the
        // view sees it when commitStagedInputType runs.
        editText.setStagedInputType((editText.getStagedInputType() & ~flagsToUnset) | flagsToSet);
    }

}
