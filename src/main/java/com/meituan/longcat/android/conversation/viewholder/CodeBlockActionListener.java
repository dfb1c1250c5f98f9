/*
 * Handles a tap on a code block's action button, with variant choosing between two actions:
 * copying codeText to the system clipboard and showing a short toast, or opening
 * CodeViewerActivity with the code passed as an intent extra. Variants 0 and 2 copy, while 1 and
 * every other value open the viewer.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.meituan.longcat.android.conversation.CodeViewerActivity;

public final class CodeBlockActionListener implements View.OnClickListener {
    /**
     * This is the exact text both actions hand on, and it is neither trimmed nor checked for null
     * here.
     */
    public final String codeText;
    public final int variant;

    public CodeBlockActionListener(String codeText, int variant) {
        this.variant = variant;
        this.codeText = codeText;
    }

    @Override
    public final void onClick(View view) {
        // For example, variant 2 takes the copy path and variant 5 falls to default, which opens
        // the viewer.
        switch (this.variant) {
            case 0:
                ((ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Code", this.codeText));
                Toast.makeText(view.getContext(), "代码已复制", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Intent intent = new Intent(view.getContext(), CodeViewerActivity.class);
                // The viewer reads the code back under the "code_content" key, so both viewer
                // branches must use that same key.
                intent.putExtra("code_content", this.codeText);
                view.getContext().startActivity(intent);
                return;
            case 2:
                ((ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Code", this.codeText));
                Toast.makeText(view.getContext(), "代码已复制", Toast.LENGTH_SHORT).show();
                return;
            default:
                Intent viewerIntent = new Intent(view.getContext(), CodeViewerActivity.class);
                viewerIntent.putExtra("code_content", this.codeText);
                view.getContext().startActivity(viewerIntent);
                return;
        }
    }
}
