// Stands in for Recce's generated prop table of text inputs: their own props by index, in name order (visitAllowFontScaling ... visitTextContentType).
package com.meituan.android.recce.views.input.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;

public class PropVisitorAcceptIndex {
    @SuppressWarnings("unchecked")
    public static boolean accept(int index, View view, BinReader reader, PropVisitor visitor) {
        switch (index) {
            case 0:
                visitor.visitAllowFontScaling(view, reader.getBool());
                return true;
            case 1:
                visitor.visitAutoCapitalize(view, reader.getInt());
                return true;
            case 2:
                visitor.visitAutoCorrect(view, reader.getBool());
                return true;
            case 3:
                visitor.visitAutoFocus(view, reader.getBool());
                return true;
            case 4:
                visitor.visitBlurOnSubmit(view, reader.getBool());
                return true;
            case 5:
                visitor.visitCaretHidden(view, reader.getBool());
                return true;
            case 6:
                visitor.visitContextMenuHidden(view, reader.getBool());
                return true;
            case 7:
                visitor.visitCursorColor(view, reader.getInt());
                return true;
            case 8:
                visitor.visitDefaultText(view, reader.getString());
                return true;
            case 9:
                visitor.visitDisableFullscreenUI(view, reader.getBool());
                return true;
            case 10:
                visitor.visitEditable(view, reader.getBool());
                return true;
            case 11:
                visitor.visitEnablesReturnKeyAutomatically(view, reader.getBool());
                return true;
            case 12:
                visitor.visitFocus(view, reader.getBool());
                return true;
            case 13:
                visitor.visitKeyboardType(view, reader.getInt());
                return true;
            case 14:
                visitor.visitMaxLength(view, reader.getFloat());
                return true;
            case 15:
                visitor.visitMultiline(view, reader.getBool());
                return true;
            case 16:
                visitor.visitOnBlur(view);
                return true;
            case 17:
                visitor.visitOnChangeText(view);
                return true;
            case 18:
                visitor.visitOnContentSizeChange(view);
                return true;
            case 19:
                visitor.visitOnEndEditing(view);
                return true;
            case 20:
                visitor.visitOnFocus(view);
                return true;
            case 21:
                visitor.visitOnKeyPress(view);
                return true;
            case 22:
                visitor.visitOnScroll(view);
                return true;
            case 23:
                visitor.visitOnSelectionChange(view);
                return true;
            case 24:
                visitor.visitOnSubmitEditing(view);
                return true;
            case 25:
                visitor.visitOnTextInput(view);
                return true;
            case 26:
                visitor.visitPlaceholder(view, reader.getString());
                return true;
            case 27:
                visitor.visitPlaceholderTextColor(view, reader.getInt());
                return true;
            case 28:
                visitor.visitReturnKeyType(view, reader.getInt());
                return true;
            case 29:
                visitor.visitSecureTextEntry(view, reader.getBool());
                return true;
            case 30:
                visitor.visitSelectTextOnFocus(view, reader.getBool());
                return true;
            case 31:
                visitor.visitSelectionColor(view, reader.getInt());
                return true;
            case 32:
                visitor.visitShowSoftInputOnFocus(view, reader.getBool());
                return true;
            case 33:
                visitor.visitTextContentType(view, reader.getInt());
                return true;
            default:
                return false;
        }
    }
}
