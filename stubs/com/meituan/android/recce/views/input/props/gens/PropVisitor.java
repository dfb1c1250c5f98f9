// Stands in for Recce's generated prop visitor of text inputs: the props only they have.
package com.meituan.android.recce.views.input.props.gens;

public interface PropVisitor<T> {
    void visitAllowFontScaling(T view, boolean value);

    void visitAutoCapitalize(T view, int value);

    void visitAutoCorrect(T view, boolean value);

    void visitAutoFocus(T view, boolean value);

    void visitBlurOnSubmit(T view, boolean value);

    void visitCaretHidden(T view, boolean value);

    void visitContextMenuHidden(T view, boolean value);

    void visitCursorColor(T view, int value);

    void visitDefaultText(T view, String value);

    void visitDisableFullscreenUI(T view, boolean value);

    void visitEditable(T view, boolean value);

    void visitEnablesReturnKeyAutomatically(T view, boolean value);

    void visitFocus(T view, boolean value);

    void visitKeyboardType(T view, int value);

    void visitMaxLength(T view, float value);

    void visitMultiline(T view, boolean value);

    void visitOnBlur(T view);

    void visitOnChangeText(T view);

    void visitOnContentSizeChange(T view);

    void visitOnEndEditing(T view);

    void visitOnFocus(T view);

    void visitOnKeyPress(T view);

    void visitOnScroll(T view);

    void visitOnSelectionChange(T view);

    void visitOnSubmitEditing(T view);

    void visitOnTextInput(T view);

    void visitPlaceholder(T view, String value);

    void visitPlaceholderTextColor(T view, int value);

    void visitReturnKeyType(T view, int value);

    void visitSecureTextEntry(T view, boolean value);

    void visitSelectTextOnFocus(T view, boolean value);

    void visitSelectionColor(T view, int value);

    void visitShowSoftInputOnFocus(T view, boolean value);

    void visitTextContentType(T view, int value);
}
