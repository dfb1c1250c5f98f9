/*
 * Full-screen page that shows one code string passed in an Intent extra and offers a copy button.
 * Callers start it through open, which stores the text under the private extra key. onCreate reads
 * the text back and shows it, leaving the view's layout text when the extra is absent. Copying
 * reads the text from the shown TextView rather than from the intent, and the toolbar's up arrow
 * just finishes the page.
 */
package com.meituan.longcat.android.common.markdown;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meituan.longcat.android.R;

/**
 * 代码块全文展示页面
 */
public class CodeBlockActivity extends AppCompatActivity {
    
    private static final String EXTRA_CODE_CONTENT = "code_content";
    
    private ScrollView scrollView;
    private TextView codeTextView;
    
    /**
     * 启动全文展示页面
     */
    public static void open(Context context, String codeContent) {
        Intent intent = new Intent(context, CodeBlockActivity.class);
        intent.putExtra(EXTRA_CODE_CONTENT, codeContent);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_code_block);
        
        // 设置工具栏
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("代码块");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        // 初始化视图
        scrollView = findViewById(R.id.scroll_view);
        codeTextView = findViewById(R.id.code_text_view);
        
        // 获取代码内容
        String codeContent = getIntent().getStringExtra(EXTRA_CODE_CONTENT);
        // When the extra is missing, the TextView keeps whatever the layout gives it, and copying
        // then copies that.
        if (codeContent != null) {
            codeTextView.setText(codeContent);
        }
        
        // 设置复制按钮点击事件
        findViewById(R.id.btn_copy).setOnClickListener(this::onCopyButtonClick);
    }
    
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // android.R.id.home is the item the up arrow enabled in onCreate reports.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void onCopyButtonClick(View view) {
        copyCode();
    }
    
    private void copyCode() {
        String codeContent = codeTextView.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, nothing is copied and no toast appears.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("code", codeContent);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "代码已复制", Toast.LENGTH_SHORT).show();
        }
    }
}
