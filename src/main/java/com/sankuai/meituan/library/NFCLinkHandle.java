package com.sankuai.meituan.library;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * @Desc NFC相关
 */
public interface NFCLinkHandle {

    /**
     * 处理redirect，重新进入MainActivity处理
     * NFC赠票动态码呼起执行次方法->>进入MainAcitivity的领取后处理
     * @param uri
     */
    boolean onNFCConsume(@Nullable Uri uri);
}
