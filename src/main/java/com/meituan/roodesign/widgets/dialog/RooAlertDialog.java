/*
 * An AppCompatDialog subclass with a protected constructor and final overrides of its creation,
 * key and title hooks. onCreate and setTitle run the base behaviour first, and each of the four
 * overrides then ends with throw null, raising a NullPointerException.
 */
package com.meituan.roodesign.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDialog;

public class RooAlertDialog extends AppCompatDialog {

    protected RooAlertDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw null;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        throw null;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        throw null;
    }

    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        throw null;
    }

    public static class Builder {

    }
}
