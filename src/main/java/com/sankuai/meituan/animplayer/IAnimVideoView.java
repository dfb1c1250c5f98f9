/*
 * Declares what a video view for animation playback must offer: taking a SurfaceTexture and its
 * listener, receiving start, end, completion and error events, and capturing a Bitmap.
 */
package com.sankuai.meituan.animplayer;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.Map;

interface IAnimVideoView {
    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener);

    void onComplete(Map<String, Object> map);

    void onVideoStart(int frame);

    void onVideoEnd(int frame);

    void onError(boolean fromPlayer, Map<String, Object> extraInfo);

    Bitmap captureScreen(int sampleRate, int duration);
}
