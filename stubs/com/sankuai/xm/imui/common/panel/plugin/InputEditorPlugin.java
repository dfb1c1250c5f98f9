// Stands in for the IM UI kit's text input plugin of the send panel: the edit text the message is typed in.
package com.sankuai.xm.imui.common.panel.plugin;

import android.widget.EditText;

public class InputEditorPlugin implements IInputEditorPlugin {
    public EditText editText;

    @Override
    public EditText getEditText() {
        return editText;
    }
}
