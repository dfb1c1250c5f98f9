/*
 * Declares a Dialog subclass with a nested Builder that groups listener types for list item
 * clicks, check-group changes and view clicks.
 */
package com.meituan.android.common.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.android.common.ui.dialog.view.MtDialogCheckGroup;

public class MtCommonDialog extends Dialog
{
    protected MtCommonDialog()
    {
        super(null);
    }

    public static class Builder
    {
        /**
         * Handles list item selection through AdapterView's item click callback.
         */
        static class ItemClickListener implements AdapterView.OnItemClickListener
        {
            public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
            {
                throw null;
            }
        }

        /**
         * Two separate check-group listeners are declared, each with an empty onChange body.
         */
        static class CheckGroupChangeListener implements MtDialogCheckGroup.OnChangeListener
        {
            public final void onChange(AdapterView<?> adapterview, View view, int i)
            {
            }
        }

        static class OtherCheckGroupChangeListener implements MtDialogCheckGroup.OnChangeListener
        {
            public final void onChange(AdapterView<?> adapterview, View view, int i)
            {
            }
        }

        /**
         * Handles plain view clicks through View's click callback.
         */
        static class ClickListener implements android.view.View.OnClickListener
        {
            public final void onClick(View view)
            {
                throw null;
            }
        }
    }
}
