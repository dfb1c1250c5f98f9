/*
 * Contract for code that reacts to album selection: it receives activity results and chosen photos
 * and reports how many pictures it accepts.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.content.Intent;

import com.meituan.android.privacy.interfaces.MtContentResolver;

public interface IAlbumActionHandler {

    /**
     * Activity的onActivityResult回调
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 选择照片操作
     */
    void onChoosePhoto(Intent data, int mediaIndex, int pictureCount, MtContentResolver mtContentResolver);

    /**
     * Number of pictures the handler takes per selection.
     */
    int pictureCount();
}
