package com.dianping.animated.base;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AnimatedImageDecoder {
    /**
     * Source-only marker, so these are plain int codes; getStatus() and both read() methods return
     * them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AnimatedImageDecodeStatus {
        int STATUS_OK = 0;
        /**
         * File read status: Error decoding file (may be partially decoded)
         */
        int STATUS_FORMAT_ERROR = 1;
        /**
         * File read error
         */
        int STATUS_OPEN_ERROR = 2;
    }

    /**
     * 移进去到下一帧
     */
    void advance();

    /**
     * Index last moved to by advance(); resetFrameIndex() sets it back without freeing resources.
     */
    int getCurrentFrameIndex();

    int getFrameCount();

    /**
     * 获取指定帧的延时
     */
    int getDelay(int n);

    /**
     * 获取下一帧延时，当前帧的延时可调用 advance() 使指针向前移动一位。
     */
    int getNextDelay();

    /**
     * 根据对应的字节数组解析webp
     *
     * @param data the array containing the data for the webp image
     * @return read status code (see above statuses)
     */
    int read(byte[] data);

    /**
     * 根据对应的InputStream解析webp
     *
     * @param inputStream the array containing the resource for the webp image
     * @param contentLength  the total size of the InputStream
     * @return read status code (see above statuses)
     */
    int read(InputStream inputStream, int contentLength);

    /**
     * Frees decoded data; a new read() is needed before more frames can be produced.
     */
    void clear();

    Bitmap getNextFrame();
    /**
     * 获取webp的宽度，解析后的时候调用有效
     */
    int getWidth();
    /**
     * 获取webp的高度，解析后的时候调用有效
     */
    int getHeight();

    int getStatus();

    /**
     * 重置指针 左并没有清除资源
     */
    void resetFrameIndex();

    /**
     * 获取webpLoopCount，默认为0
     */
    int getLoopCount();
}
