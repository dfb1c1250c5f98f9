/*
 * Holds the code text view and the copy and expand controls of a recycled Markwon adapter item,
 * looked up by id once in the constructor so that binding can fill and wire them without repeated
 * searches.
 */
package com.meituan.longcat.android.common.markdown;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.longcat.android.R;

import io.noties.markwon.recycler.MarkwonAdapter;

public class CodeBlockViewHolder extends MarkwonAdapter.Holder {
  public  TextView title;
    public TextView content;
    public     View btnCopy;
    public     View btnExpand;

    public CodeBlockViewHolder(@NonNull View itemView) {
        super(itemView);
        content = itemView.findViewById(R.id.code_content);
        btnCopy = itemView.findViewById(R.id.img_copy);
        btnExpand = itemView.findViewById(R.id.img_expand);
    }
}
