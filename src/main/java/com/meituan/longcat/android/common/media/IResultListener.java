package com.meituan.longcat.android.common.media;

import java.util.List;

/** Result of picking images (album) or taking a photo (camera): the files' paths, or why not. */
public interface IResultListener {
    void onSucceed(List<String> paths);

    void onFail(String message);
}
