/*
 * Plain Android EditText subclass that can be built either from a given Context or from the
 * context held in ApiPortalGlobalEnv.
 */
package com.meituan.msi.api.component.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.EditText;

import com.meituan.msi.ApiPortalGlobalEnv;

@SuppressLint("AppCompatCustomView")
public class MSIEdiText extends EditText {

    public MSIEdiText(Context context) {
        super(context);
    }

    /**
     * Needs ApiPortalGlobalEnv.context to be set before it is called.
     */
    public MSIEdiText() {
        this(ApiPortalGlobalEnv.context);
    }
}
