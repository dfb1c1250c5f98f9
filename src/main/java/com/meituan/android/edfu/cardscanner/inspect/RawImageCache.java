/*
 * Holds the single reusable frame copy that cacheInput overwrites in place.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

public class RawImageCache {
   // 这个image存储的是原始传入的image对象的拷贝，对原始输入不作任何改变
    public RawImage image;
}
