/*
 * Shows, full screen, the code text passed in the "code_content" extra. A back button closes the
 * screen, and a copy button puts the whole text on the clipboard as plain text labelled "code",
 * then shows a short toast.
 */
package com.meituan.longcat.android.conversation;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meituan.longcat.android.R;

/**
 * 全屏代码查看器Activity
 */
public class CodeViewerActivity extends AppCompatActivity {

    public String codeContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_viewer);

        // 设置返回按钮
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // 获取代码内容
        codeContent = getIntent().getStringExtra("code_content");
        TextView codeText = findViewById(R.id.full_code_text);
        // A missing extra leaves the layout's default text in the view.
        if (codeContent != null) {
            codeText.setText(codeContent);
        }

        // 复制按钮
        findViewById(R.id.btn_copy).setOnClickListener(v -> {
            // With no content, tapping copy does nothing and shows no toast.
            if (codeContent != null) {
                android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("code", codeContent);
                clipboard.setPrimaryClip(clip);
                android.widget.Toast.makeText(this, "代码已复制到剪贴板", android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }
}
