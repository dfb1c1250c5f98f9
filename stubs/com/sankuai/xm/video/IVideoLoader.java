// Stands in for the IM SDK's short-video transfer contract, its callbacks and an upload's result.
package com.sankuai.xm.video;

public interface IVideoLoader {
    interface DownloadCallback {
        void onProgress(int progress);

        void onSuccess(int code, String savePath);

        void onFailure(int code, String message);
    }

    interface UploadCallback {
        void onProgress(int progress);

        void onSuccess(int code, String videoUrl, String coverUrl);

        void onFailure(int code, String message);
    }

    /** A finished upload: code 0 with the video and cover addresses, or an error code and message. */
    class UploadVideoResult {
        public final int code;
        public final String message;
        public final String videoUrl;
        public final String coverUrl;

        public UploadVideoResult(String videoUrl, String coverUrl) {
            this.code = 0;
            this.message = null;
            this.videoUrl = videoUrl;
            this.coverUrl = coverUrl;
        }

        public UploadVideoResult(int code, String message) {
            this.code = code;
            this.message = message;
            this.videoUrl = null;
            this.coverUrl = null;
        }
    }

    void download(String videoUrl, String cachePath, DownloadCallback callback);

    UploadVideoResult uploadSyn(String token, String filePath, long duration, long bitRate, int width, int height,
            UploadCallback callback);

    void upload(String token, String filePath, long duration, long bitRate, int width, int height, UploadCallback callback);
}
