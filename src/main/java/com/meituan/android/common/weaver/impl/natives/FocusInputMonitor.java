/*
 * Watches one EditText and, on its first text change, tells the owning end point that the user
 * interacted, then detaches. Removing the watcher is posted to the view, while editText is cleared
 * at once, so later unbind calls do nothing.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

public class FocusInputMonitor {

    public final NativeEndPoint endPoint;

    @Nullable
    public EditText editText;

    public FocusInputMonitor(NativeEndPoint endPoint) {
        this.endPoint = endPoint;
    }

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // The end point is notified before unbinding, and removal is posted rather than done
            // here because this runs inside the watcher's own callback.
            endPoint.onUserTouch();
            unbindEditText();
        }
    };

    @MainThread
    public final void unbindEditText() {
        if (this.editText != null) {
            final EditText editText = this.editText;
            // 通过view的post异步移除监听
            editText.post(new Runnable() {
                @Override
                public final void run() {
                    editText.removeTextChangedListener(textWatcher);
                }
            });

            // 移除监听之后，editText就没有用了，置为null
            this.editText = null;
        }
    }

}
