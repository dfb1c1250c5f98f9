// Stands in for the pay common library's list adapter base: a list of items shown by position.
package com.meituan.android.paycommon.lib.assist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PayBaseAdapter<T> extends BaseAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    public List<T> data;

    public PayBaseAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public PayBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data != null ? data : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
