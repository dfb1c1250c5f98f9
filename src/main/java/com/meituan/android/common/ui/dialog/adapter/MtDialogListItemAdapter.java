/*
 * Adapter for a dialog's text list that recycles row views through a ViewHolder stored in each
 * view's tag.
 */
package com.meituan.android.common.ui.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.android.common.ui.R;

public class MtDialogListItemAdapter extends BaseAdapter
{

    public MtDialogListItemAdapter()
    {
    }

    public final int getCount()
    {
        throw null;
    }

    public final Object getItem(int i)
    {
        throw null;
    }

    public final long getItemId(int i)
    {
        // Each item's id is simply its position.
        return (long)i;
    }

    public final android.view.View getView(int i, View view, ViewGroup viewgroup)
    {
        // With no recycled view, the row layout is inflated and gets a new holder as its tag.
        if (view == null)
        {
            view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.commonui_dialog_list_textview, null);
            view.setTag(new ViewHolder(view));
        } else
        {
            // A recycled view brings back the holder attached when it was first inflated.
            ViewHolder viewholder = (ViewHolder)view.getTag();
        }
        throw null;
    }

    public class ViewHolder
    {

        public ViewHolder(View view)
        {
            // Looks up the row's text view by R.id.text.
            TextView text = (TextView)view.findViewById(R.id.text);
        }

    }

}
