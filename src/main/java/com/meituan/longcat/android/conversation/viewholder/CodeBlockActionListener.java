package com.meituan.longcat.android.conversation.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.meituan.longcat.android.conversation.CodeViewerActivity;

public final class CodeBlockActionListener implements View.OnClickListener {
    public final String codeText;
    public final int variant;

    /**
     * Variants 0 and 2 copy codeText to the clipboard. Variant 1 and any other value open
     * CodeViewerActivity with it.
     */
    public CodeBlockActionListener(String str, int i) {
        this.variant = i;
        this.codeText = str;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                String str = this.codeText;
                ((ClipboardManager) view.getContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Code", str));
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(view.getContext(), "代码已复制", 0).show();
                return;
            case 1:
                String str2 = this.codeText;
                Intent intent = new Intent(view.getContext(), CodeViewerActivity.class);
                // The code is carried to the viewer only through the code_content extra.
                intent.putExtra("code_content", str2);
                view.getContext().startActivity(intent);
                return;
            case 2:
                String str3 = this.codeText;
                ((ClipboardManager) view.getContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Code", str3));
                Toast.makeText(view.getContext(), "代码已复制", 0).show();
                return;
            default:
                String str4 = this.codeText;
                Intent intent2 = new Intent(view.getContext(), CodeViewerActivity.class);
                intent2.putExtra("code_content", str4);
                view.getContext().startActivity(intent2);
                return;
        }
    }
}
