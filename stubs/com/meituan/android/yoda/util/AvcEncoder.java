// Stand-in for yoda's H.264 encoder of recorded face frames: holds the state its encoding loop reads.
package com.meituan.android.yoda.util;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.List;

public class AvcEncoder {
    public volatile boolean running;
    public volatile boolean pending;
    public volatile boolean inputFinished;
    public int width;
    public int height;
    public int frameSize;
    public int frameRate = 30;
    public int frameCount;
    public int readFrameIndex;
    public int colorFormat = 21;
    public RandomAccessFile frameFile;
    public MediaCodec mediaCodec;
    public List<Long> timestamps;
    public byte[] configBytes;
    public MuxerThread muxerThread = new MuxerThread();
    public EncodeListener encodeListener;

    public interface EncodeListener {
        void onEncodeComplete(String outputPath);
    }

    public static class MuxerThread {
        public int videoTrackIndex = -1;
        public MediaFormat videoFormat;

        public synchronized void addTrack(MediaFormat format) {
            videoFormat = format;
            videoTrackIndex = 0;
        }

        public void writeSampleData(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        }
    }

    public int getColorFormat() {
        return colorFormat;
    }
}
