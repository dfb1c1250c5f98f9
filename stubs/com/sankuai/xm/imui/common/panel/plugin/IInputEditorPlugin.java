// Stands in for the IM UI kit's text input plugin of the send panel.
package com.sankuai.xm.imui.common.panel.plugin;

import android.widget.EditText;

public interface IInputEditorPlugin {
    EditText getEditText();
}
