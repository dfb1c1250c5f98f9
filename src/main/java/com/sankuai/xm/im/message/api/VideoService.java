/*
 * Declares video operations: compressing a file to a new path, reading its properties into a map,
 * and writing a thumbnail.
 */
package com.sankuai.xm.im.message.api;

import androidx.annotation.NonNull;

import java.util.Map;

public interface VideoService {

    int compressVideo(String oldPath, String newPath);

    @NonNull
    Map<String, String> getVideoInfo(String videoPath);

    void generateThumb(String videoPath, String thumbPath);
}
